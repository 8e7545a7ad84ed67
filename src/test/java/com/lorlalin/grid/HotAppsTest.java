/*
 * Robolectric tests of the hot-apps promotion. The app fetches a JSON list of apps over HTTP from
 * the URL in promotion_hot_apps_url, keeps it in PromotionHelper's static hotApps and shows it in
 * PromotionHotAppsFragment as a list or a three-column grid. Each test starts from an empty
 * hotApps. Where a test needs other replies, it frees the URL's port by stopping HotAppsServer and
 * binds its own loopback HttpServer there, which records each request. tearDown restarts
 * HotAppsServer on that port and destroys the ImageLoader, so every test begins alike. The page
 * indicator is tested apart, on a bare ViewPager.
 */
package com.lorlalin.grid;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltevio.promotion.PromotionConfig;
import com.jaltevio.promotion.PromotionHelper;
import com.jaltevio.promotion.fragment.PromotionHotAppsFragment;
import com.jaltevio.promotion.support.ImageLoaderHelper;
import com.jaltevio.promotion.widget.PageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cut.grid.R;
import standin.HotAppsServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotAppsTest {
    /**
     * Each entry is an app name followed by its icon width, as rows() reports it; width 48 shows
     * the served icon has replaced the 96 px placeholder.
     */
    private static final List<String> SERVED = Arrays.asList("Sample Notes 48", "Sample Timer 48", "Sample Weather 48");
    /**
     * Prefix of each app's store link; the app's own suffix follows it.
     */
    private static final String PLAY = "https://play.google.com/store/apps/details?id=com.example.";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Port of the configured list URL, read in setUp so serve() can take it over.
     */
    private int port;

    @Before
    public void setUp() throws Exception {
        Host.installStandIns(app);
        port = Uri.parse(app.getString(R.string.promotion_hot_apps_url)).getPort();
        // hotApps is static and outlives a test, so it is reset to an empty array.
        ReflectionHelpers.setStaticField(PromotionHelper.class, "hotApps", new JSONArray());
    }

    @After
    public void tearDown() throws IOException {
        // Restarts HotAppsServer on the port that serve() may have taken, then destroys
        // ImageLoader so the next test finds it uninitialised.
        HotAppsServer.start(port);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /** Serves the body in the stand-in's place, noting each request with its user agent and app headers. */
    private HttpServer serve(String body, List<String> asked) throws IOException {
        HotAppsServer.stop();
        // Binds the same loopback port the app calls; backlog 0 leaves the queue length to the
        // system.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            // Records the path, User-Agent and the three app headers, separated by spaces; a
            // missing header shows as null.
            asked.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("User-Agent") + " "
                    + exchange.getRequestHeaders().getFirst("app_package_name") + " "
                    + exchange.getRequestHeaders().getFirst("access_version_name") + " "
                    + exchange.getRequestHeaders().getFirst("access_version_code"));
            // The content length is given up front from the body's length.
            exchange.sendResponseHeaders(200, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Clicks the button and settles; the fragment must then fill android.R.id.content, and its
     * list view is returned.
     */
    private static RecyclerView showHotApps(FragmentActivity activity, View button) {
        button.performClick();
        Host.settle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(shown instanceof PromotionHotAppsFragment);
        return (RecyclerView) shown.getView().findViewById(R.id.rcv_promotion_hot_apps);
    }

    /** Each app's name and icon width: the served icons are 48 px, the placeholder 96. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView icon = (ImageView) row.findViewById(R.id.img_promotion_icon);
            rows.add(((TextView) row.findViewById(R.id.tv_promotion_name)).getText() + " "
                    + (icon.getDrawable() == null ? 0 : icon.getDrawable().getIntrinsicWidth()));
        }
        return rows;
    }

    private static void assertServed(RecyclerView list) {
        // Waits until the icons have loaded, then asserts again so that a timeout fails showing
        // the rows that were seen.
        Host.idleUntil(() -> SERVED.equals(rows(list)));
        assertEquals(SERVED, rows(list));
    }

    private static MainActivity launchWithTheList() {
        MainActivity main = AlbumsTest.launch();
        // The list has arrived once hotApps holds as many entries as SERVED.
        assertTrue(Host.idleUntil(() -> PromotionHelper.getHotApps().length() == SERVED.size()));
        return main;
    }

    @Test
    public void splashFillsTheConfigAndFetchesTheListWithTheAppsHeaders() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        // One entry with an empty icon and link is enough to see the fetch complete.
        HttpServer server = serve("[{\"name\": \"Only\", \"icon\": \"\", \"link\": \"\"}]", asked);
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            assertTrue(Host.idleUntil(() -> PromotionHelper.getHotApps().length() == 1));
        } finally {
            // Stopped in finally so tearDown can bind the port again even when the wait fails.
            server.stop(0);
        }
        assertEquals("cut.grid", PromotionConfig.packageName);
        assertEquals("1.0", PromotionConfig.versionName);
        assertEquals(1, PromotionConfig.versionCode);
        // Splash set up ImageLoader with the helper's configuration object, the very same
        // instance.
        assertSame(ImageLoaderHelper.getLoaderConfig(app), ReflectionHelpers.getField(ImageLoader.getInstance(), "configuration"));
        // The path, the user agent "android", then the package, version name and version code
        // headers.
        assertEquals("/hot_apps.json android cut.grid 1.0 1", asked.get(0));
    }

    @Test
    public void hotAppsShowOverTheAlbumListAndAnAlbumAsAListThenAGrid() throws Exception {
        // An album named Beach with one image gives the album list a row to open later.
        TestImages.inAlbum("Beach", "a.png", 0xff0000ff);
        MainActivity main = launchWithTheList();
        RecyclerView list = showHotApps(main, main.findViewById(R.id.btn_hot_app));
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertServed(list);
        // The list form puts a 1 px bottom decoration under each row.
        assertEquals("divider", 1, list.getLayoutManager().getBottomDecorationHeight(list.getChildAt(0)));

        ((PromotionHotAppsFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content)).switchLayout(false);
        Host.settle();
        // switchLayout(false) swapped in a grid layout manager of 3 spans on the same
        // RecyclerView.
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        assertEquals(3, grid.getSpanCount());
        assertServed(list);
        // Items 0 and 2 share a top, so three apps sit in one row.
        assertEquals(list.getChildAt(0).getTop(), list.getChildAt(2).getTop());
        // The last app fills what its row has left.
        JSONArray served = PromotionHelper.getHotApps();
        // Spans per item for 4 and 5 apps: with 4, the last app is alone in its row and takes all
        // 3; with 5, index 3 takes 1 of the second row and the last app takes the 2 left.
        for (String spans : new String[]{"1113", "11112"}) {
            JSONArray apps = new JSONArray();
            StringBuilder got = new StringBuilder();
            for (int i = 0; i < spans.length(); i++) {
                apps.put(new JSONObject());
            }
            // The span lookup reads hotApps directly, so swapping the static array changes its
            // answers; the served list is put back after the loop.
            ReflectionHelpers.setStaticField(PromotionHelper.class, "hotApps", apps);
            for (int i = 0; i < spans.length(); i++) {
                got.append(grid.getSpanSizeLookup().getSpanSize(i));
            }
            assertEquals(spans, got.toString());
        }
        ReflectionHelpers.setStaticField(PromotionHelper.class, "hotApps", served);

        // Back on the album list, opening the first album shows its fragment, whose own hot-apps
        // button must give the same list.
        main.onBackPressed();
        Host.settle();
        ((RecyclerView) main.findViewById(R.id.rcv_photo_group)).getChildAt(0).performClick();
        Host.settle();
        Fragment album = main.getSupportFragmentManager().findFragmentById(R.id.fragment_photo);
        assertServed(showHotApps(main, album.getView().findViewById(R.id.btn_hot_app)));
    }

    @Test
    public void tappingAnAppOpensItsPlayLinkInTheStore() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // With the store package installed, the tap's intent is addressed to it.
        shadowOf(app.getPackageManager()).installPackage(store);
        MainActivity main = launchWithTheList();
        RecyclerView list = showHotApps(main, main.findViewById(R.id.btn_hot_app));
        list.getChildAt(0).performClick();
        // The first tap starts its activity once the main looper runs.
        shadowOf(main.getMainLooper()).idle();
        Intent notes = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.vending", notes.getPackage());
        // Each row links to its own store page: the first app to notes, the third to weather.
        assertEquals(PLAY + "notes", notes.getDataString());

        list.getChildAt(2).performClick();
        // The third app's tap is waited on until it has started an activity.
        assertTrue(Host.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(PLAY + "weather", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutAListTheScreenOpensEmpty() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        // An HTML reply is not a JSON array, so no list is stored.
        HttpServer server = serve("<html>Busy</html>", asked);
        MainActivity main;
        try {
            main = AlbumsTest.launch();
            // Waits for the request to arrive, then settles so the reply is handled before the
            // server stops.
            assertTrue(Host.idleUntil(() -> !asked.isEmpty()));
            Host.settle();
        } finally {
            server.stop(0);
        }
        // The fragment still opens, with no items.
        assertEquals(0, showHotApps(main, main.findViewById(R.id.btn_hot_app)).getAdapter().getItemCount());
        main.onBackPressed();

        // A new launch finds the server down (its retries move Robolectric's clock: it may never hand over).
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Nothing answers on the port now, because the server was stopped and HotAppsServer only
        // starts again in tearDown.
        Host.settle();
        assertEquals(0, showHotApps(main, main.findViewById(R.id.btn_hot_app)).getAdapter().getItemCount());
    }

    @Test
    public void pageIndicatorDotsFollowThePagerAndWrap() {
        ViewPager pager = new ViewPager(app);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 5;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        LinearLayout dots = new LinearLayout(app);
        // 3 dots for 5 pages.
        new PageIndicator(pager, dots, 3);
        StringBuilder seen = new StringBuilder();
        for (int page : new int[]{0, 2, 4}) {
            pager.setCurrentItem(page);
            for (int i = 0; i < dots.getChildCount(); i++) {
                seen.append(dots.getChildAt(i).isSelected() ? 'o' : '.');
            }
            seen.append(' ');
        }
        // The selected dot is the page modulo 3: pages 0, 2 and 4 light dots 0, 2 and 1.
        assertEquals("o.. ..o .o. ", seen.toString());
    }
}
