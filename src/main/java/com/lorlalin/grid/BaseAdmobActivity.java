/*
 * A base activity that ties an optional banner AdView to the activity lifecycle. Subclasses assign
 * adView, and it is then paused, resumed and destroyed along with the activity. Each call is
 * skipped while adView is null.
 */
package com.lorlalin.grid;

import com.google.android.gms.ads.AdView;
import com.umeng.activity.BaseUmengActivity;

public abstract class BaseAdmobActivity extends BaseUmengActivity {
    protected AdView adView;

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
