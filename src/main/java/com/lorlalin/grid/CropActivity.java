/*
 * The screen where the user crops a photo to one of five grid ratios. initVariable binds the
 * banner, selects the default 3:3 ratio, reads the image Uri from the intent or saved state and
 * decodes it into the crop view. It finishes the activity when the Uri or the bitmap is missing.
 * Ratio buttons set both the crop view's aspect and the static column and row counts in
 * OutputFiles. The next button shows a progress dialog and runs CropSaveTask on a new thread, and
 * handler wraps a CropDoneHandler.
 */
package com.lorlalin.grid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.common.util.bitmap.BitmapUtils;
import com.common.store.AdUtils;
import com.common.widget.v4.SimpleProgressDialog;
import com.lorlalin.grid.task.OutputFiles;
import com.lorlalin.grid.widget.CropImageView;
import com.google.android.gms.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import cut.grid.R;

public class CropActivity extends BaseAdmobActivity implements View.OnClickListener {
    @Bind(R.id.cropImageView)
    CropImageView cropImageView;

    public static String TAG = CropActivity.class.getSimpleName();
    /**
     * The Bundle key under which imageUri survives recreation.
     */
    public static String inputKey = "input";
    private Uri imageUri;

    SimpleProgressDialog progressDialog;
    Handler handler;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_crop;
    }

    @Override
    protected void initVariable(Bundle savedInstanceState) {
        adView = (AdView) findViewById(R.id.adView);

        // Aspect locking is turned on before the first ratio is applied.
        cropImageView.setMaintainAspectRatio(true);
        // A null view makes selectRatio mark the 3:3 button, giving a 3-column, 3-row default.
        selectRatio(null, 3, 3);
        handler = new Handler(new CropDoneHandler(this));
        // finish() does not end this method, so loadImage and the banner load still run after
        // readImageUri has finished the activity.
        readImageUri(savedInstanceState);
        loadImage();
        AdUtils.loadBanner(adView);
    }

    private void readImageUri(Bundle savedInstanceState) {
        // A fresh start reads the Uri from the launching intent; a recreated activity reads it
        // from the saved state.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent == null) {
                finish();
                return;
            }
            imageUri = intent.getData();
        } else {
            imageUri = savedInstanceState.getParcelable(inputKey);
        }

        if (imageUri == null) {
            finish();
        }
    }

    private void loadImage() {
        Bitmap bitmap = null;
        try {
            // Decoded with 1024 by 1024 passed as limits; any exception or a null bitmap closes
            // the screen.
            bitmap = BitmapUtils.decodeUri(getContentResolver(), imageUri, 1024, 1024);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        if (bitmap == null) {
            finish();
        } else {
            cropImageView.setImageBitmap(bitmap);
        }
    }

    @OnClick({R.id.tv_3_1, R.id.tv_3_2, R.id.tv_3_3, R.id.tv_3_4, R.id.tv_3_5, R.id.btn_back, R.id.btn_next})
    public void onClick(View view) {
        // Back and next act directly; each ratio button applies its ratio and logs its own
        // analytics event.
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_next:
                startCrop();
                break;
            case R.id.tv_3_1:
                // Tapping the ratio already selected skips the reset but still logs the event.
                if (!view.isSelected()) {
                    selectRatio(view, 3, 1);
                }
                MobclickAgent.onEvent(this, "btn_scale_3_1");
                break;
            case R.id.tv_3_2:
                if (!view.isSelected()) {
                    selectRatio(view, 3, 2);
                }
                MobclickAgent.onEvent(this, "btn_scale_3_2");
                break;
            case R.id.tv_3_3:
                if (!view.isSelected()) {
                    selectRatio(view, 3, 3);
                }
                MobclickAgent.onEvent(this, "btn_scale_3_3");
                break;
            case R.id.tv_3_4:
                if (!view.isSelected()) {
                    selectRatio(view, 3, 4);
                }
                MobclickAgent.onEvent(this, "btn_scale_3_4");
                break;
            case R.id.tv_3_5:
                if (!view.isSelected()) {
                    selectRatio(view, 3, 5);
                }
                MobclickAgent.onEvent(this, "btn_scale_3_5");
                break;
        }
    }

    private void selectRatio(View view, int aspectX, int aspectY) {
        // All five buttons are cleared first, so exactly one ends up selected.
        findViewById(R.id.tv_3_1).setSelected(false);
        findViewById(R.id.tv_3_2).setSelected(false);
        findViewById(R.id.tv_3_3).setSelected(false);
        findViewById(R.id.tv_3_4).setSelected(false);
        findViewById(R.id.tv_3_5).setSelected(false);

        if (view == null) {
            findViewById(R.id.tv_3_3).setSelected(true);
        } else {
            view.setSelected(true);
        }

        // columns takes aspectX and rows aspectY, so 3:5 gives 3 columns and 5 rows.
        OutputFiles.columns = aspectX;
        OutputFiles.rows = aspectY;
        cropImageView.setAspectRatio(aspectX, aspectY);
    }

    @Override
    protected void onDestroy() {
        // Only a BitmapDrawable has a bitmap to recycle before teardown.
        Drawable drawable = cropImageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            BitmapUtils.recycleBitmap(bitmap);
        }
        super.onDestroy();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets readImageUri restore the same image after recreation.
        outState.putParcelable(inputKey, imageUri);
    }

    private void startCrop() {
        progressDialog = new SimpleProgressDialog();
        progressDialog.setCancelable(false);
        try {
            // show can throw, for example once state has been saved; the error is logged and the
            // crop thread starts anyway.
            progressDialog.show(getSupportFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cropping and saving run off the main thread while the dialog is shown.
        new Thread(new CropSaveTask(this)).start();
    }
}
