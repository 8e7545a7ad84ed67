/*
 * Gives the launcher icon to the base application as the default push notification icon.
 */
package com.lorlalin.grid;

import com.umeng.application.BaseUmengApplication;

import cut.grid.R;

public class SimpleApplication extends BaseUmengApplication {

    @Override
    protected int getDefaultPushIconResId() {
        return R.mipmap.ic_launcher;
    }
}
