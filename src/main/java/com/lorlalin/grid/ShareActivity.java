/*
 * The final screen, which shows the cropped tiles in a three-column grid and lets the user save
 * them or post them one at a time to Instagram. Each share sends
 * OutputFiles.cropFiles[adapter.currentIndex] through startActivityForResult. On return the
 * adapter moves its position, and once no tiles remain a rating prompt appears. Save runs
 * MediaScanTask behind a progress dialog and then shows a folder toast. An interstitial is shown
 * at most once per splash launch, guarded by the static adShown flag.
 */
package com.lorlalin.grid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.common.util.ToastHelper;
import com.common.util.app.PackageUtils;
import com.common.store.AdUtils;
import com.common.store.GooglePlayUtils;
import com.lorlalin.grid.adapter.ShareAdapter;
import com.lorlalin.grid.prefs.SharedPrefs;
import com.lorlalin.grid.task.OutputFiles;
import com.lorlalin.grid.task.PhotoLoader;
import com.lorlalin.grid.task.ProgressHelper;
import com.lorlalin.grid.widget.GridDividerDecoration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.channel.GoogleAdEnableCheckUtils;

import cut.grid.R;

import java.io.File;

public class ShareActivity extends BaseAdmobActivity {
    @Bind(R.id.rcv_share)
    RecyclerView recyclerView;

    private ShareAdapter adapter;
    private ProgressHelper photoSaver;
    /**
     * Checked together with the stored hasClickRating preference to decide whether to prompt for a
     * rating.
     */
    boolean hasRated = false;
    /**
     * Static, so it outlives single ShareActivity instances; SplashActivity resets it on each
     * launch.
     */
    public static boolean adShown = false;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initVariable(Bundle savedInstanceState) {
        adapter = new ShareAdapter(getApplicationContext());
        recyclerView.setAdapter(adapter);
        // The span count and the divider decoration both use 3 columns and must agree.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recyclerView.addItemDecoration(new GridDividerDecoration(getApplicationContext(), 3));
        photoSaver = new ProgressHelper();
        AdUtils.loadBanner(adView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any returned activity, whatever requestCode or resultCode it carries.
        adapter.moveToPrevious();

        if (!adapter.hasRemaining()) {
            showRateDialog();
        }
    }

    @OnClick({R.id.fl_save, R.id.fl_share, R.id.btn_back, R.id.btn_home})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_home:
                MobclickAgent.onEvent(this, "btn_share_activity_home");
                // With photo groups still loaded, clear back to the existing MainActivity;
                // otherwise restart from the splash screen, which loads the groups again.
                if (PhotoLoader.groups.size() > 0) {
                    Intent intent = new Intent(this, MainActivity.class); //你要转向的Activity
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SplashActivity.class); //你要转向的Activity
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.fl_save:
                MobclickAgent.onEvent(this, "btn_save_photos");
                photoSaver.showProgress(getSupportFragmentManager(), new MediaScanTask(this), new ShowSavedFolderToast(this));
                break;
            case R.id.fl_share:
                MobclickAgent.onEvent(this, "btn_share_photos");
                if (adapter.hasRemaining()) {
                    // Shares only if Instagram is installed; otherwise a dialog offers it through
                    // InstagramOpenListener.
                    if (PackageUtils.isPackageInstalled(getApplicationContext(), "com.instagram.android")) {
                        shareToInstagram(this, OutputFiles.cropFiles[adapter.currentIndex]);
                    } else {
                        new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.str_instgram_not_found))
                                .setMessage(getString(R.string.str_download_instagram))
                                .setPositiveButton(getString(R.string.str_ok), new InstagramOpenListener(this))
                                .setNegativeButton(getString(R.string.str_cancel), null)
                                .show();
                    }
                } else {
                    // Every tile is shared, so show a toast if the user has rated here or before,
                    // else prompt for a rating.
                    if (SharedPrefs.getBoolean(getApplicationContext(), "hasClickRating") || hasRated) {
                        ToastHelper.show(getApplicationContext(), getString(R.string.str_all_images_uploaded));
                    } else {
                        showRateDialog();
                    }
                }
                break;
        }
    }

    private void showRateDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.str_rate_this_app))
                .setMessage(getString(R.string.str_rate_this_app_content))
                .setPositiveButton(getString(R.string.str_rate_now), new RatingClickListener(this))
                .setNegativeButton(getString(R.string.str_remind_later), new RemindLaterListener(this))
                .setOnDismissListener(new ShareDismissListener(this)).show();
    }

    public void shareToInstagram(Activity activity, File filePath) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(filePath));
            shareIntent.putExtra(Intent.EXTRA_TEXT, GooglePlayUtils.getStoreUrl(activity));
            shareIntent.setPackage("com.instagram.android");
            // Request code 30600 brings control back to onActivityResult; a failure to start is
            // caught and logged.
            activity.startActivityForResult(shareIntent, 30600);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adShown is set whenever an interstitial is ready, even when the ad check blocks showing
        // it, so there is no retry in this launch.
        if (!adShown) {
            if (AdUtils.isInterstitialReady()) {
                if (GoogleAdEnableCheckUtils.isShowAd(getApplicationContext())) {
                    AdUtils.showInterstitial();
                }
                adShown = true;
            }
        }
    }
}
