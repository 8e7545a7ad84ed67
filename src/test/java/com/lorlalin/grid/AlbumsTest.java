package com.lorlalin.grid;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorlalin.grid.fragment.FragmentPhotoGroup;
import com.lorlalin.grid.fragment.FragmentPhotoGroupItems;
import com.lorlalin.grid.task.PhotoLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cut.grid.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumsTest {

    @Before
    public void setUp() throws Exception {
        Host.installStandIns(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The process-wide ImageLoader is destroyed so its state does not reach the next test.
        ImageLoader.getInstance().destroy();
    }

    /**
     * Shared with CameraTest. Fails unless the splash starts the next screen within its 9 ticks
     * and finishes itself; the closing settle gives MainActivity's loading threads real time to
     * deliver before rows are read.
     */
    static MainActivity launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = Host.runSplash(splash);
        assertNotNull("the splash hands over", next);
        assertTrue(splash.get().isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Host.settle();
        return main;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read, so rows off screen would be missing; each row reads as
        // the album name, a space and the photo count.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_photo_group_name)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.tv_photo_group_item_count)).getText());
        }
        // Sorted so the adapter's album order does not matter.
        java.util.Collections.sort(rows);
        return rows;
    }

    @Test
    public void launchListsEachAlbumWithItsPhotoCount() throws Exception {
        TestImages.inAlbum("Beach", "a.png", Color.BLUE);
        TestImages.inAlbum("Beach", "b.png", Color.YELLOW);
        TestImages.inAlbum("Family", "c.png", Color.RED);

        MainActivity main = launch();

        RecyclerView list = (RecyclerView) main.findViewById(R.id.rcv_photo_group);
        // Beach holds a.png and b.png, so "Beach 2"; Family holds c.png, so "Family 1".
        assertEquals(java.util.Arrays.asList("Beach 2", "Family 1"), rows(list));
    }

    @Test
    public void theSplashHandsOverOnceLoadedAndUnderSixSecondsRemain() throws Exception {
        TestImages.inAlbum("Beach", "a.png", Color.BLUE);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits in real time for the load while the looper clock stays at setup time.
        assertTrue(Host.idleUntil(() -> SplashActivity.photosLoaded));

        // The first tick ran at setup, so under 6 s remain three ticks later.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Two simulated seconds on, loading is done but the splash has not yet handed over.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Two more seconds, four after setup, and MainActivity is started.
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedLoadingShowsTheExitDialogAfterNineSeconds() {
        // Takes over the media store for this test, so the splash's photo query gets no cursor and
        // loading fails.
        Robolectric.setupContentProvider(NoCursorProvider.class, "media");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Gives the failure real time to be reported before the clock moves.
        Host.settle();
        shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS);
        // Eight seconds in there is no dialog; by ten the exit dialog is showing and nothing was
        // started, so the dialog comes between the two.
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // The positive button finishes the splash.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void loadingThatEndsAfterTheLastTickStillHandsOver() {
        Robolectric.setupContentProvider(NoCursorProvider.class, "media");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Host.settle();
        // Past the eighth second, with loading still failed, a success is reported by hand, as a
        // late load would report it.
        shadowOf(Looper.getMainLooper()).idleFor(8500, TimeUnit.MILLISECONDS);
        new SplashLoadCallback(splash.get()).onComplete(true);

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // One second later the splash hands over and never shows the exit dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A media store whose query gives no cursor. */
    public static class NoCursorProvider extends MatrixCursorProvider {
        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }
    }

    /** A media store that still lists a photo whose file is gone. */
    public static class StaleRowProvider extends MatrixCursorProvider {
        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each row gives an id, an album name and a file path, under the media store's column
            // names.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "bucket_display_name", "_data"});
            File here = new File(android.os.Environment.getExternalStorageDirectory(), "Here/a.png");
            cursor.addRow(new Object[]{1L, "Here", here.getAbsolutePath()});
            // The Gone row names a path that does not exist.
            cursor.addRow(new Object[]{2L, "Gone", "/nowhere/b.png"});
            return cursor;
        }
    }

    /**
     * Leaves only query to subclasses; the other operations do nothing, and onCreate returning
     * true marks the provider as loaded.
     */
    public abstract static class MatrixCursorProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void rowsWhoseFileIsGoneAreLeftOut() throws Exception {
        TestImages.inAlbum("Here", "a.png", Color.GREEN);
        Robolectric.setupContentProvider(StaleRowProvider.class, "media");

        MainActivity main = launch();

        // Only the Here row is kept; the Gone row's file does not exist.
        assertEquals(java.util.Arrays.asList("Here 1"), rows((RecyclerView) main.findViewById(R.id.rcv_photo_group)));
    }

    @Test
    public void tappingAnAlbumShowsItsPhotosAndBackReturns() throws Exception {
        TestImages.inAlbum("Beach", "a.png", Color.BLUE);
        TestImages.inAlbum("Beach", "b.png", Color.YELLOW);
        TestImages.inAlbum("Beach", "c.png", Color.CYAN);
        TestImages.inAlbum("Beach", "d.png", Color.GRAY);
        MainActivity main = launch();

        RecyclerView list = (RecyclerView) main.findViewById(R.id.rcv_photo_group);
        // The only album, Beach, is the first row.
        list.getChildAt(0).performClick();
        Host.settle();

        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_photo);
        assertTrue(shown instanceof FragmentPhotoGroupItems);
        RecyclerView photos = (RecyclerView) main.findViewById(R.id.rcv_photo_items);
        assertEquals(4, photos.getAdapter().getItemCount());
        // All four photos are listed, in a grid three columns wide.
        assertEquals(3, ((GridLayoutManager) photos.getLayoutManager()).getSpanCount());

        // The back button returns to the album list fragment.
        main.findViewById(R.id.btn_back).performClick();
        Host.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_photo) instanceof FragmentPhotoGroup);
    }

    @Test
    public void aRecreatedAlbumKeepsItsPhotos() throws Exception {
        TestImages.inAlbum("Beach", "a.png", Color.BLUE);
        TestImages.inAlbum("Beach", "b.png", Color.YELLOW);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, Host.runSplash(splash)).setup();
        Host.settle();
        ((RecyclerView) controller.get().findViewById(R.id.rcv_photo_group)).getChildAt(0).performClick();
        Host.settle();

        // recreate destroys and rebuilds the activity; the restored album still lists its two
        // photos.
        controller.recreate();
        Host.settle();

        RecyclerView photos = (RecyclerView) controller.get().findViewById(R.id.rcv_photo_items);
        assertEquals(2, photos.getAdapter().getItemCount());
    }

    @Test
    public void pickingAPhotoOpensTheCropScreenOnIt() throws Exception {
        File photo = TestImages.inAlbum("Beach", "a.png", Color.BLUE);
        MainActivity main = launch();
        ((RecyclerView) main.findViewById(R.id.rcv_photo_group)).getChildAt(0).performClick();
        Host.settle();

        ((RecyclerView) main.findViewById(R.id.rcv_photo_items)).getChildAt(0).performClick();
        Host.settle();

        // Tapping the only photo starts CropActivity with the photo's file URI.
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), crop.getData());
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        assertFalse(activity.isFinishing());
        // The crop screen stays open with the photo decoded into its image view, and PhotoLoader's
        // static groups hold the one album.
        assertNotNull(activity.cropImageView.getDrawable());
        assertEquals(PhotoLoader.groups.size(), 1);
    }
}
