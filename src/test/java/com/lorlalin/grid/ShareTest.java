/*
 * Robolectric tests of the share screen, which shows the 3 x n tiles in OutputFiles.cropFiles and
 * sends them on one at a time. open() writes the tiles and sets OutputFiles' static columns and
 * rows before starting the activity. Each tile gets its own red value, so a shown image can be
 * matched to its file. The tests cover the numbered grid, saving copies to a DCIM folder, sending
 * each tile to the com.instagram.android package starting from the last, and the rating dialog
 * after the last send. They also cover store pages opened through com.android.vending or a
 * chooser, and the Home and Back buttons.
 */
package com.lorlalin.grid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalin.grid.entity.PhotoGroup;
import com.lorlalin.grid.prefs.SharedPrefs;
import com.lorlalin.grid.task.OutputFiles;
import com.lorlalin.grid.task.PhotoLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cut.grid.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class ShareTest {
    /**
     * Store page URL prefix, completed by a package name.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";

    /** Also runs what a click left queued (butterknife re-enabling clicks), whether the test passed or not. */
    @After
    public void tearDown() {
        // PhotoLoader.groups is static, and the home test fills it.
        PhotoLoader.groups.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The 3 x n tiles as cropping leaves them, each of its own colour. */
    static ShareActivity open(int n) throws Exception {
        // Cropping normally sets these statics; here they are set directly.
        OutputFiles.columns = 3;
        OutputFiles.rows = n;
        for (int i = 0; i < 3 * n; i++) {
            // Red i * 15 reaches 210 for the last of 15 tiles, so every tile stays distinct.
            TestImages.solid(OutputFiles.cropFiles[i], 30, 30, Color.rgb(i * 15, 100, 200));
        }
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        Host.settle();
        return activity;
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Asserts the view has a click listener, then settles.
     */
    static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        Host.settle();
    }

    /**
     * Presses one of the newest dialog's buttons, then settles so the work its handler starts can
     * finish.
     */
    static void press(int button) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Host.settle();
    }

    static String title() {
        // The newest dialog's title text.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString();
    }

    /** Each tile's number and colour (g green, o orange, d dark), in grid order; each shows its image. */
    static List<String> tiles(ShareActivity activity) {
        RecyclerView grid = activity.recyclerView;
        // Lays the grid out again so every position has a bound holder to read.
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View tile = grid.findViewHolderForAdapterPosition(i).itemView;
            ImageView image = (ImageView) tile.findViewById(R.id.img_share);
            // Position i must show tile i: the image's corner has that tile's red value.
            assertEquals(Color.rgb(i * 15, 100, 200), ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
            TextView number = (TextView) tile.findViewById(R.id.tv_number);
            int color = ((ColorDrawable) number.getBackground()).getColor();
            // The number text plus a letter for the label's background colour; any other colour
            // gives "?".
            tiles.add(number.getText() + (color == 0x962ce070 ? "g" : color == 0x96fe7d1e ? "o" : color == 0x96000000 ? "d" : "?"));
        }
        return tiles;
    }

    /**
     * Sends all three tiles of a 3 x 1 grid, answering each share with RESULT_OK as if it had been
     * posted.
     */
    static void sendAll(ShareActivity activity) {
        for (int i = 0; i < 3; i++) {
            click(activity, R.id.fl_share);
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            Host.settle();
        }
    }

    /** The store page of a package, through the store app or else a chooser. */
    static void assertStorePage(Intent intent, String packageName, boolean storeApp) {
        // Without the store app, the view intent is wrapped in a chooser and names no package.
        if (!storeApp) {
            assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(storeApp ? "com.android.vending" : null, intent.getPackage());
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(STORE + packageName), intent.getData());
    }

    @Test
    public void showsTheTilesNumberedDownWithTheNextOneGreen() throws Exception {
        ShareActivity activity = open(3);
        // Three columns whatever n is.
        assertEquals(3, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        // Positions count down from 9: tile 1 is last and is the next to send, so it alone is
        // green.
        assertEquals(Arrays.asList("9d", "8d", "7d", "6d", "5d", "4d", "3d", "2d", "1g"), tiles(activity));
    }

    @Test
    public void saveCopiesEachTileThenScansAndToastsTheFolder() throws Exception {
        ShareActivity activity = open(5);
        // Copies go to InstaGrid under DCIM; a file already there is left out when comparing.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "InstaGrid");
        TestImages.solid(new File(folder, "old.png"), 4, 4, Color.RED);

        // Done is reported through the main looper: the dialog stays up until then.
        assertTrue(activity.findViewById(R.id.fl_save).performClick());
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        List<String> tiles = new ArrayList<>(), copies = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            // Tiles and copies are compared by content after sorting, so the copies may have any
            // names and order.
            tiles.add(Arrays.toString(Files.readAllBytes(OutputFiles.cropFiles[i].toPath())));
        }
        for (File copy : folder.listFiles((dir, name) -> !name.equals("old.png"))) {
            copies.add(Arrays.toString(Files.readAllBytes(copy.toPath())));
        }
        tiles.sort(null);
        copies.sort(null);
        assertEquals(tiles, copies);
        // The first broadcast asks the media scanner to scan the folder.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(folder), scan.getData());
        // The toast is the string resource followed by the folder's absolute path.
        assertEquals(activity.getString(R.string.str_folder_of_saving_photos) + folder.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsEachTileToInstagramLastFirstThenAsksForARating() throws Exception {
        install("com.instagram.android");
        ShareActivity activity = open(2);
        // For n = 2 the six tiles are sent from cropFiles[5] down to cropFiles[0].
        for (int i = 5; i >= 0; i--) {
            click(activity, R.id.fl_share);
            ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
            Intent it = sent.intent;
            assertEquals("30600 " + Intent.ACTION_SEND + " image/* com.instagram.android " + Uri.fromFile(OutputFiles.cropFiles[i]) + " " + STORE + "cut.grid",
                    sent.requestCode + " " + it.getAction() + " " + it.getType() + " " + it.getPackage() + " " + it.getParcelableExtra(Intent.EXTRA_STREAM) + " " + it.getStringExtra(Intent.EXTRA_TEXT));
            if (i == 3) {
                // Once cropFiles[5] and [4] are sent, positions 5 and 4 show numbers 1 and 2 in
                // orange, and number 3 is green as the next to send.
                assertEquals(Arrays.asList("6d", "5d", "4d", "3g", "2o", "1o"), tiles(activity));
            }
            // No dialog appears while tiles remain.
            assertNull(ShadowDialog.getLatestDialog());
            shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null);
            Host.settle();
        }
        // The result of the last send brings up the rating dialog.
        assertEquals(activity.getString(R.string.str_rate_this_app), title());
    }

    @Test
    public void withoutInstagramTheDialogOpensItsStorePage() throws Exception {
        install("com.android.vending");
        ShareActivity activity = open(1);
        click(activity, R.id.fl_share);
        // Only the store app is installed, so sharing shows a dialog and starts nothing until its
        // positive button is pressed.
        assertEquals(activity.getString(R.string.str_instgram_not_found), title());
        assertNull(shadowOf(activity).getNextStartedActivity());

        press(AlertDialog.BUTTON_POSITIVE);
        assertStorePage(shadowOf(activity).getNextStartedActivity(), "com.instagram.android", true);
    }

    @Test
    public void eachAnswerToTheRatingDialogEndsTheAsking() throws Exception {
        install("com.instagram.android");
        // way 0 presses negative, way 1 cancels, way 2 presses positive.
        for (int way = 0; way < 3; way++) {
            ShareActivity activity = open(1);
            sendAll(activity);
            if (way == 1) {
                ShadowDialog.getLatestDialog().cancel();
                Host.settle();
            } else {
                press(way == 0 ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE);
            }
            // Only the positive answer stores hasClickRating as true.
            assertEquals(way == 2, SharedPrefs.getBoolean(activity, "hasClickRating"));
            if (way == 2) {
                // The store app is not installed in this test, so this app's page opens through a
                // chooser.
                assertStorePage(shadowOf(activity).getNextStartedActivity(), "cut.grid", false);
            }
            // Resets toasts so the next check sees only this tap's toast.
            ShadowToast.reset();
            click(activity, R.id.fl_share);
            // Any answer ends the asking: a further share tap, with all tiles sent, only shows a
            // toast.
            assertEquals(activity.getString(R.string.str_all_images_uploaded), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theAlbumListsRateButtonOpensThisAppsStorePage() throws Exception {
        install("com.android.vending");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        click(main, R.id.btn_rate);
        assertStorePage(shadowOf(main).getNextStartedActivity(), "cut.grid", true);
    }

    @Test
    public void homeGoesToTheAlbumsWhenLoadedElseToTheSplashAndBackLeaves() throws Exception {
        // With no album groups loaded, Home restarts from the splash in a new task.
        PhotoLoader.groups.clear();
        ShareActivity activity = open(1);
        click(activity, R.id.btn_home);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());

        PhotoLoader.groups.add(new PhotoGroup("Beach"));
        click(activity, R.id.btn_home);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // With a group loaded, Home returns to MainActivity and clears the activities above it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());

        click(activity, R.id.btn_back);
        assertTrue(activity.isFinishing());
    }
}
