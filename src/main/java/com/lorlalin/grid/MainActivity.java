/*
 * The home screen, which lists photo groups and passes a chosen photo or camera shot to the crop
 * screen. It takes events from the event bus. A PhotoGroupEvent swaps in a fragment of that
 * group's items on the back stack, and a PhotoItemEvent opens CropActivity with the file's Uri.
 * The camera tile asks PhotoPicker to take a photo into OutputFiles.cacheFile. Activity results go
 * back to the picker together with OutputFiles.originalFile.
 */
package com.lorlalin.grid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.common.image.picker.PhotoPicker;
import com.common.util.LogUtils;
import com.common.image.OnImageSelectListener;
import com.common.store.AdUtils;
import com.lorlalin.grid.events.PhotoGroupEvent;
import com.lorlalin.grid.events.PhotoItemEvent;
import com.lorlalin.grid.fragment.FragmentPhotoGroup;
import com.lorlalin.grid.fragment.FragmentPhotoGroupItems;
import com.lorlalin.grid.task.OutputFiles;
import com.google.android.gms.ads.AdView;

import cut.grid.R;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseAdmobActivity implements OnImageSelectListener {
    private final String tag = "MainActivity";

    PhotoPicker photoPicker;

    @Override
    protected boolean registerEventBus() {
        // Opts in to event bus registration, which the @Subscribe handlers below need.
        return true;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initVariable(Bundle savedInstanceState) {
        adView = (AdView) findViewById(R.id.adView);
        // The activity acts both as the picker's host and as its selection listener.
        photoPicker = new PhotoPicker(this, this);

        // A recreated activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            FragmentPhotoGroup fragmentPhotoGroup = new FragmentPhotoGroup();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_photo, fragmentPhotoGroup)
                    .commitAllowingStateLoss();
        }

        AdUtils.loadBanner(adView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its requestCode.
        photoPicker.onActivityResult(requestCode, resultCode, data, OutputFiles.originalFile);
    }

    @Override
    public void onPickCancelled() {

    }

    @OnClick(R.id.fl_take_photo_from_camera)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_take_photo_from_camera:
                this.photoPicker.takePhoto(OutputFiles.cacheFile);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(PhotoGroupEvent event) {
        LogUtils.log("TAG", "onEventMainThread(EventShowPhotoItems event)");
        // The items fragment replaces the group list; addToBackStack lets back return to the list,
        // using the pop animations.
        FragmentPhotoGroupItems itemFragment = new FragmentPhotoGroupItems();
        itemFragment.setPhotoGroup(event.photoGroup);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_enter, R.anim.anim_exit, R.anim.anim_pop_enter, R.anim.anim_pop_exit)
                .replace(R.id.fragment_photo, itemFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Subscribe
    public void onEventMainThread(PhotoItemEvent event) {
        this.openCropper(event.filePath);
    }

    /**
     * 打开图片裁剪器
     */
    @Override
    public void openCropper(String path) {
        // The context only names the component; this activity starts the intent.
        Intent intent = new Intent(getApplicationContext(), CropActivity.class);
        // A file Uri, which CropActivity reads back through getData.
        intent.setData(Uri.fromFile(new File(path)));
        startActivity(intent);
    }

}
