/*
 * An activity base that calls MobclickAgent.onResume and onPause with the lifecycle, each after
 * the superclass call, so subclasses need not report sessions themselves.
 */
package com.umeng.activity;

import com.common.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens the analytics session while the activity is in front.
 */
public abstract class BaseUmengActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
