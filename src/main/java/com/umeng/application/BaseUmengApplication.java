/*
 * An application base that sets up ScreenUtils at startup and requires subclasses to supply the
 * push notification icon.
 */
package com.umeng.application;

import android.app.Application;

import com.common.screen.ScreenUtils;

public abstract class BaseUmengApplication extends Application {

    /**
     * The small icon of push notifications.
     */
    protected abstract int getDefaultPushIconResId();

    @Override
    public void onCreate() {
        super.onCreate();
        // DimenUtils reads the density that this sets.
        ScreenUtils.init(this);
    }
}
