/*
 * Robolectric tests of the crop screen with native graphics. Each test writes an image to external
 * storage, opens CropActivity on its file URI and reads the crop box from CropImageView's private
 * cropRectF, which is kept in the shown bitmap's pixels. Touches are fed as real MotionEvents with
 * a frame drawn before each one, because the view takes its on-screen box while drawing. Ratio
 * buttons pick 3 columns by 1 to 5 rows. The tests check the button selection, the box, the grid
 * lines drawn, the cropped bitmap and the tiles written to OutputFiles.cropFiles after Next, and
 * gradient images let a tile's pixel be traced back to where it came from.
 */
package com.lorlalin.grid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorlalin.grid.task.OutputFiles;
import com.lorlalin.grid.widget.CropImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import cut.grid.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    /**
     * The five ratio buttons in order: index n - 1 gives 3 columns by n rows, so the box's width
     * to height is 3 : n.
     */
    static final int[] RATIOS = {R.id.tv_3_1, R.id.tv_3_2, R.id.tv_3_3, R.id.tv_3_4, R.id.tv_3_5};

    @Before
    public void setUp() {
        // Tiles are written next to cropFiles[0], so that folder must exist before a crop runs.
        OutputFiles.cropFiles[0].getParentFile().mkdirs();
    }

    /** Runs what a click left queued (butterknife re-enabling clicks), whether the test passed or not. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File file(String name) {
        // Every test image lives in the emulated external storage root.
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    /** Red grows with x and green with y, so a pixel tells where it came from. */
    static File image(int w, int h) throws Exception {
        // For w = 600, x = 299 gives red 299 * 255 / 599 = 127 by integer division, and red * (w -
        // 1) / 255 recovers x to within a few pixels. Both w and h must be above 1.
        return TestImages.write(file("a.png"), w, h, (x, y) -> Color.rgb(x * 255 / (w - 1), y * 255 / (h - 1), 0));
    }

    static ActivityController<CropActivity> open(File file) {
        // setup() runs create, start and resume, so the image is loaded and the box is placed by
        // the time this returns.
        return Robolectric.buildActivity(CropActivity.class, new Intent().setData(Uri.fromFile(file))).setup();
    }

    static void click(View view) {
        // performClick returns false when the view has no click listener, so this also checks the
        // button is wired; idling then runs what the click posted.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RectF box(CropImageView view) throws Exception {
        // Reads the private field by reflection and returns a copy, so later moves of the view's
        // box leave the returned rect unchanged.
        Field field = CropImageView.class.getDeclaredField("cropRectF");
        field.setAccessible(true);
        return new RectF((RectF) field.get(view));
    }

    static void assertBox(float l, float t, float r, float b, RectF box) {
        // Sums the distance over all four edges, so the whole box must match within 0.05 px, not
        // each edge alone.
        assertTrue(box.toString(), Math.abs(box.left - l) + Math.abs(box.top - t) + Math.abs(box.right - r) + Math.abs(box.bottom - b) < 0.05f);
    }

    static RectF onScreen(CropImageView view) throws Exception {
        RectF rect = box(view);
        // Maps the box from bitmap pixels to view pixels through the drawable's matrix, since
        // touches are given in view pixels.
        view.getImageMatrix().mapRect(rect);
        return rect;
    }

    /** Draws a frame as the screen does; the view takes its on-screen box from it. */
    static Bitmap frame(CropImageView view) {
        // A view that is not laid out has no size and createBitmap would throw, so this fails with
        // a plain assertion instead.
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A finger drag in two moves, a frame drawn before each event. */
    static void drag(CropImageView view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // part is 0, 0.5, 1, 1 for DOWN, MOVE, MOVE, UP: the finger lands at (x, y), stops
            // halfway, reaches (x + dx, y + dy) and lifts there.
            float part = Math.min(i, 2) / 2f;
            frame(view);
            // Events are 20 ms apart; the last argument is the meta state, 0 for none.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], x + dx * part, y + dy * part, 0));
        }
        Host.settle();
    }

    @Test
    public void opensOnTheImageShrunkWithACentredSquareBox() throws Exception {
        CropActivity activity = open(TestImages.solid(file("big.png"), 1600, 800, Color.BLUE)).get();
        Bitmap shown = ((BitmapDrawable) activity.cropImageView.getDrawable()).getBitmap();
        // The 1600 x 800 image is shown scaled down to 1024 x 512, keeping its 2 : 1 shape.
        assertEquals("1024x512", shown.getWidth() + "x" + shown.getHeight());
        for (int id : RATIOS) {
            assertEquals(id == R.id.tv_3_3, activity.findViewById(id).isSelected());
        }
        // The 3 : 3 box is a centred square of 0.8 of the shorter side: 0.8 * 512 = 409.6 wide,
        // with left (1024 - 409.6) / 2 = 307.2 and top (512 - 409.6) / 2 = 51.2.
        assertBox(307, 51, 716, 460, box(activity.cropImageView));

        // Clearing the image leaves an empty box.
        activity.cropImageView.setImageBitmap(null);
        assertBox(0, 0, 0, 0, box(activity.cropImageView));
        // Drawing must still work with no image set.
        frame(activity.cropImageView);
    }

    @Test
    public void aMissingOrUnreadableImageClosesTheScreen() throws Exception {
        Files.write(file("note.png").toPath(), "not an image".getBytes());
        // A file that is not an image, a file that does not exist and an intent with no data all
        // end the activity during setup.
        assertTrue(open(file("note.png")).get().isFinishing());
        assertTrue(open(file("gone.png")).get().isFinishing());
        assertTrue(Robolectric.buildActivity(CropActivity.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void eachRatioButtonSetsBoxGridAndOutput() throws Exception {
        CropActivity activity = open(TestImages.solid(file("black.png"), 600, 400, Color.BLACK)).get();
        CropImageView view = activity.cropImageView;
        for (int n = 1; n <= 5; n++) {
            click(activity.findViewById(RATIOS[n - 1]));
            for (int id : RATIOS) {
                assertEquals(id == RATIOS[n - 1], activity.findViewById(id).isSelected());
            }
            // Each ratio also sets the static OutputFiles columns and rows that cutting and
            // sharing read.
            assertEquals(3 + "x" + n, OutputFiles.columns + "x" + OutputFiles.rows);
            Bitmap cropped = view.getCroppedBitmap();
            // Cross-multiplied so no division is needed: the cropped bitmap is 3 : n, for example
            // 480 x 800 for n = 5.
            assertEquals(cropped.getWidth() * n, cropped.getHeight() * 3);
            // Grid lines: 2 across a row of cells, n - 1 down a column of cells.
            Bitmap frame = frame(view);
            RectF r = onScreen(view);
            // x is the centre of the first column of cells (a cell is a third of the width) and y
            // is the centre of the first row (a cell is 1/n of the height), so scanning from these
            // centres to the last cells' centres crosses only the inner grid lines.
            int x = (int) (r.left + r.width() / 6), y = (int) (r.top + r.height() / (2 * n));
            assertEquals(2, lines(frame, x, (int) (r.right - r.width() / 6), y, true));
            // For n = 1 the column scan starts and ends on the same pixel, so it finds no line.
            assertEquals(n - 1, lines(frame, y, (int) (r.bottom - r.height() / (2 * n)), x, false));
        }
    }

    /**
     * Counts rising edges of green above 60 from 'from' to 'to' inclusive, along a row or down a
     * column. The test image is black, so only drawn lines pass the threshold, and a line several
     * pixels wide counts once.
     */
    static int lines(Bitmap frame, int from, int to, int at, boolean alongRow) {
        int count = 0;
        for (int i = from, was = 0; i <= to; i++) {
            int line = Color.green(alongRow ? frame.getPixel(i, at) : frame.getPixel(at, i)) > 60 ? 1 : 0;
            count += line > was ? 1 : 0;
            was = line;
        }
        return count;
    }

    @Test
    public void draggingInsideTheBoxMovesItButNotOutOfTheImage() throws Exception {
        CropImageView view = open(image(600, 400)).get().cropImageView;
        RectF start = box(view), screen = onScreen(view);
        // Screen pixels per bitmap pixel, so a drag of 16 screen pixels should move the box 16 /
        // scale in the bitmap.
        float scale = screen.width() / start.width();

        drag(view, screen.centerX(), screen.centerY(), 16, -8);
        RectF moved = box(view);
        assertEquals(start.left + 16 / scale, moved.left, 1f);
        assertEquals(start.top - 8 / scale, moved.top, 1f);
        assertEquals(start.width(), moved.width(), 0.01f);

        // far takes -600 and then 600, enough to push the 320 px square into the top-left and then
        // the bottom-right corner of the 600 x 400 image, where it is clamped; its left edge there
        // is 600 - 320 = 280.
        for (int far = -600; far <= 600; far += 1200) {
            screen = onScreen(view);
            drag(view, screen.centerX(), screen.centerY(), far, far);
            assertBox(far < 0 ? 0 : 280, far < 0 ? 0 : 80, far < 0 ? 320 : 600, far < 0 ? 320 : 400, box(view));
        }

        // Tapping the ratio already chosen keeps the box; another ratio resets it.
        click(view.getRootView().findViewById(R.id.tv_3_3));
        assertBox(280, 80, 600, 400, box(view));
        click(view.getRootView().findViewById(R.id.tv_3_1));
        // The 3 : 1 box is 0.8 of the width, 480 x 160, centred at left 60 and top (400 - 160) / 2
        // = 120.
        assertBox(60, 120, 540, 280, box(view));
    }

    @Test
    public void draggingACornerOrEdgeResizesAtTheRatioWithinTheImage() throws Exception {
        CropImageView view = open(image(600, 400)).get().cropImageView;
        for (int corner = 0; corner < 4; corner++) {
            // corner 0 to 3 means top-left, top-right, bottom-left, bottom-right.
            int right = corner % 2, bottom = corner / 2;
            // Picking 3 : 3 first makes 3 : 2 a change of ratio, so the box is reset before each
            // corner is tried.
            click(view.getRootView().findViewById(R.id.tv_3_3));
            click(view.getRootView().findViewById(R.id.tv_3_2));
            RectF start = box(view), b = start;
            for (int step = 0; step < 12; step++) {
                RectF s = onScreen(view);
                // Grabs the chosen corner 1 px inside it vertically and drags 8 screen px outwards
                // on both axes, since right * 16 - 8 is +8 or -8.
                drag(view, right == 1 ? s.right : s.left, bottom == 1 ? s.bottom - 1 : s.top + 1, right * 16 - 8, bottom * 16 - 8);
                b = box(view);
                assertTrue(b.toString(), b.left >= 0 && b.top >= 0 && b.right <= 600 && b.bottom <= 400);
                assertEquals(1.5f, b.width() / b.height(), 0.01f);
                // The opposite corner stays.
                assertEquals(right == 1 ? start.left : start.right, right == 1 ? b.left : b.right, 0.01f);
                assertEquals(bottom == 1 ? start.top : start.bottom, bottom == 1 ? b.top : b.bottom, 0.01f);
            }
            // After 12 steps the growing box has reached the image within 15 px on at least one of
            // its moving sides.
            assertTrue(b.toString(), Math.min(right == 1 ? 600 - b.right : b.left, bottom == 1 ? 400 - b.bottom : b.top) < 15);
        }
        // The right edge below the middle takes the bottom-right corner; inwards shrinks the box.
        click(view.getRootView().findViewById(R.id.tv_3_5));
        RectF start = box(view), screen = onScreen(view);
        // A point on the right edge 5 px below the middle picks the bottom-right handle, so the
        // top-left corner stays, and moving 10 px left shrinks the box.
        drag(view, screen.right, screen.centerY() + 5, -10, 0);
        RectF shrunk = box(view);
        assertTrue(shrunk.width() < start.width() - 5);
        // Width follows height at 3 : 5, so right = left + 0.6 * height.
        assertBox(start.left, start.top, start.left + 0.6f * shrunk.height(), shrunk.bottom, shrunk);
    }

    @Test
    public void nextCutsTheTilesThenSharesAndBackLeaves() throws Exception {
        CropActivity activity = open(image(600, 1000)).get();
        // n is 3 and then 5: the square ratio and the tallest one.
        for (int n = 3; n <= 5; n += 2) {
            click(activity.findViewById(n == 3 ? R.id.tv_3_3 : R.id.tv_3_5));
            RectF box = box(activity.cropImageView);
            // In the 600 x 1000 image both boxes are 480 wide (0.8 * 600); the square sits at top
            // (1000 - 480) / 2 = 260 and the 480 x 800 box at top 100.
            assertBox(60, n == 3 ? 260 : 100, 540, n == 3 ? 740 : 900, box);
            // Done is reported through the main looper: the dialog stays up until then.
            assertTrue(activity.findViewById(R.id.btn_next).performClick());
            // Shows the progress dialog fragment now rather than on a later looper turn.
            activity.getSupportFragmentManager().executePendingTransactions();
            assertTrue(activity.progressDialog.getDialog().isShowing());
            assertTrue(Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
            assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // The activity drops its dialog field once cutting is done.
            assertNull(activity.progressDialog);
            assertTiles(box, 600, 1000, n);
        }
        click(activity.findViewById(R.id.btn_back));
        assertTrue(activity.isFinishing());
    }

    /** Tile i is a square cut from its place (i % 3, i / 3) in the box. */
    static void assertTiles(RectF box, int w, int h, int n) throws Exception {
        // side is the mean of a cell's width and height, truncated: for the 480 x 480 box with n =
        // 3 both are 160, and so they are for 480 x 800 with n = 5.
        int side = (int) (box.width() / 3 + box.height() / n) / 2;
        for (int i = 0; i < 3 * n; i++) {
            Bitmap tile;
            try (FileInputStream is = new FileInputStream(OutputFiles.cropFiles[i])) {
                tile = BitmapFactory.decodeStream(is);
            }
            assertEquals("tile " + i, side + "x" + side, tile.getWidth() + "x" + tile.getHeight());
            // p takes 0 and then side - 1, checking each tile's top-left and bottom-right pixels.
            for (int p = 0; p < side; p += side - 1) {
                int pixel = tile.getPixel(p, p);
                // Recovers the source x from red as image() wrote it. The 12 px tolerance covers
                // the 8-bit step, about 599 / 255 = 2.35 px of x per step of red, and resampling.
                assertEquals("tile " + i, box.left + i % 3 * side + p, Color.red(pixel) * (w - 1) / 255f, 12);
                assertEquals("tile " + i, box.top + i / 3 * side + p, Color.green(pixel) * (h - 1) / 255f, 12);
            }
        }
    }

    @Test
    public void theImageSurvivesRecreation() throws Exception {
        ActivityController<CropActivity> controller = open(image(300, 200));
        // recreate() runs the full destroy and create cycle.
        controller.recreate();
        Bitmap shown = ((BitmapDrawable) controller.get().cropImageView.getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        // At (299, 0) image() gives red 255 and green 0, so the pixel is exactly red, and the 300
        // px image is shown at full size.
        assertEquals(Color.RED, shown.getPixel(299, 0));
    }
}
