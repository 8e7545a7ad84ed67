/*
 * Sets up a shared activity lifecycle: onCreate optionally goes fullscreen, sets the subclass
 * layout, binds views with ButterKnife, calls initVariable, optionally registers with EventBus
 * and, when app indexing is enabled, builds a GoogleApiClient. onStart and onStop then start and
 * end an App Indexing view action around that client, and onDestroy releases the bindings.
 * Subclasses provide the layout and the initialisation. They opt in to fullscreen, EventBus and
 * indexing by overriding the boolean hooks, which are read again at each stage and so must keep
 * returning the same value.
 */
package com.common.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.common.utils.intent.ExtraUtils;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to false at the start of onStart and to true in onStop before the superclass call, so
     * subclasses can check whether the activity is currently stopped.
     */
    protected boolean isStop = false;

    protected GoogleApiClient googleApiClient;

    public static final String WEB_URL = "web_url";
    public static final String APP_URL = "app_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature has to be requested before setContentView adds content, so this block
        // must stay ahead of it.
        if (isFullScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getContentViewResId());

        // Binding after setContentView lets ButterKnife find the inflated views, and initVariable
        // runs after it so subclasses can use them.
        ButterKnife.bind(this);

        initVariable(savedInstanceState);

        if (registerEventBus()) {
            EventBus.getDefault().register(this);
        }

        FirebaseAnalytics.getInstance(this);
        if (isAppIndexEnable()) {
            // The client is only built here, so onStart and onStop depend on isAppIndexEnable
            // giving the same answer it gives now.
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(AppIndex.API).build();
        }

    }

    protected abstract int getContentViewResId();

    protected abstract void initVariable(Bundle savedInstanceState);

    protected String getWebUrl() {
        return ExtraUtils.getExtra(this, WEB_URL);
    }

    protected String getAppUrl() {
        return ExtraUtils.getExtra(this, APP_URL);
    }

    protected String getActivityTitle() {
        return "";
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean registerEventBus() {
        return false;
    }

    protected boolean isSupportAppIndexing(){
        return false;
    }

    /**
     * Indexing needs the subclass opt-in plus a non-empty web URL, app URL and title. Because
     * getActivityTitle returns an empty string by default, a subclass must override it as well.
     */
    protected boolean isAppIndexEnable() {
        return isSupportAppIndexing() &&!TextUtils.isEmpty(getWebUrl()) && !TextUtils.isEmpty(getAppUrl()) && !TextUtils.isEmpty(getActivityTitle());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (registerEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onStart() {
        isStop = false;
        if (isAppIndexEnable()) {
            // onStop builds the action from the same title and URLs, so its end call matches this
            // start, and it disconnects only after ending.
            googleApiClient.connect();
            Action viewAction = Action.newAction(
                    "http://schema.org/ViewAction",
                    getActivityTitle(),
                    Uri.parse(getWebUrl()),
                    Uri.parse(getAppUrl())
            );
            AppIndex.AppIndexApi.start(googleApiClient, viewAction);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (isAppIndexEnable()) {
            Action viewAction = Action.newAction(
                    "http://schema.org/ViewAction",
                    getActivityTitle(),
                    Uri.parse(getWebUrl()),
                    Uri.parse(getAppUrl())
            );
            AppIndex.AppIndexApi.end(googleApiClient, viewAction);
            googleApiClient.disconnect();
        }
        isStop = true;
        super.onStop();
    }
}
