/*
 * Shows a bitmap through an image matrix and overlays a crop box with edge handles and a grid,
 * which the user drags to move or resize. The box is kept in bitmap pixels in cropRectF. At every
 * draw it is mapped through the current image matrix into view pixels in cropRect, so touch code
 * works in view pixels and converts drags back to bitmap units. The image matrix is baseMatrix,
 * which fits the bitmap into the view, followed by supplementMatrix, which holds zoom and pan.
 * setImageBitmap rebuilds both matrices and the box, and defers the matrix work to onLayout while
 * the view has no width. Lifting the finger may start a zoom toward the box, which ZoomAnimator
 * steps on the handler.
 */
package com.lorlalin.grid.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.common.matrix.MatrixUtils;

import cut.grid.R;

public class CropImageView extends ImageView {

    /**
     * Pixel distance, in view coordinates, within which a touch counts as hitting an edge of the
     * drawn box.
     */
    private static final int HANDLETOLERANCE = 20;
    /**
     * Smallest width or height, in bitmap pixels, that resizing may leave.
     */
    private static final int MINSIZE = 15;
    /**
     * Handle codes are bit flags combined with OR. getHandleAt keeps GROW_NONE's bit set under any
     * edge flags, so code tests edges by mask and compares whole codes with ==.
     */
    private static final int GROW_NONE = 1;
    private static final int GROW_LEFT_EDGE = 2;
    private static final int GROW_RIGHT_EDGE = 4;
    private static final int GROW_TOP_EDGE = 8;
    private static final int GROW_BOTTOM_EDGE = 16;
    private static final int MOVE = 32;
    /**
     * Fit-to-view transform from computeFitMatrix; supplementMatrix holds zoom and pan on top of
     * it.
     */
    private Matrix baseMatrix = new Matrix();
    private Matrix supplementMatrix = new Matrix();
    /**
     * Scratch matrix reused by getImageViewMatrix, so each call overwrites what the previous call
     * returned.
     */
    private Matrix combinedMatrix = new Matrix();
    Handler handler;
    /**
     * Upper bound on the supplement scale in scaleAt.
     */
    float maxScale;
    /**
     * Set when setupMatrix runs before the view has a width; onLayout runs it once.
     */
    private Runnable pendingAction = null;
    private Bitmap bitmap;
    /**
     * These stay -1 until the first layout; autoZoom divides them by the box size.
     */
    private int viewWidth = -1;
    private int viewHeight = -1;
    private DragMode dragMode = DragMode.None;
    private Drawable leftHandle;
    private Drawable rightHandle;
    private Drawable topHandle;
    private Drawable bottomHandle;
    /**
     * Crop box in view pixels, rebuilt from cropRectF by syncCropRect.
     */
    private Rect cropRect;
    /**
     * The bitmap's own pixel rectangle; resizing and moving keep the box inside it.
     */
    private RectF imageBounds;
    private RectF cropRectF;
    private float lastX;
    private float lastY;
    private int touchHandle;
    /**
     * Set during corner drags by isCornerCloser; it flips whether a locked-ratio corner grows or
     * shrinks.
     */
    private boolean mirrored;
    private Paint outlinePaint;
    private Paint gridPaint;
    /**
     * Width-to-height ratio used for locked resizing. aspectX and aspectY also set the grid
     * divisions and the starting box shape, while setRatio changes only this value.
     */
    private float aspectRatio;
    private int aspectX;
    private int aspectY;
    private boolean maintainAspectRatio;

    private void init() {
        mirrored = false;
        aspectRatio = 1;
        maintainAspectRatio = false;
        // These defaults give a 3 by 3 grid, a square starting box and free resizing.
        aspectX = 3;
        aspectY = 3;

        // The MATRIX scale type makes the view draw with whatever matrix is passed to
        // setImageMatrix.
        super.setScaleType(ScaleType.MATRIX);

        final Resources resources = getResources();
        leftHandle = resources.getDrawable(R.drawable.selector_camera_crop_horizontal);
        rightHandle = resources.getDrawable(R.drawable.selector_camera_crop_horizontal);
        topHandle = resources.getDrawable(R.drawable.selector_camera_crop_vertical);
        bottomHandle = resources.getDrawable(R.drawable.selector_camera_crop_vertical);

        cropRect = new Rect();
        imageBounds = new RectF();
        cropRectF = new RectF();

        outlinePaint = new Paint();
        outlinePaint.setStrokeWidth(4);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(getResources().getColor(R.color.boundingColor));

        gridPaint = new Paint();
        gridPaint.setStrokeWidth(1);
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(getResources().getColor(R.color.boundingColor));

        handler = new Handler();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public void setOutLinePaint(Paint paint) {
        this.outlinePaint = paint;
    }

    public void setDrawableLeft(int resId) {
        leftHandle = getResources().getDrawable(resId);
    }

    public void setDrawableRight(int resId) {
        rightHandle = getResources().getDrawable(resId);
    }

    public void setDrawableTop(int resId) {
        topHandle = getResources().getDrawable(resId);
    }

    public void setDrawableBottom(int resId) {
        bottomHandle = getResources().getDrawable(resId);
    }

    public void setRatio(float ratio) {
        this.aspectRatio = ratio;
    }

    public void setMaintainAspectRatio(boolean maintain) {
        this.maintainAspectRatio = maintain;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // cropRect is rebuilt first because the image matrix may have changed since the last
        // frame; touch handling later reads this drawn box.
        syncCropRect();
        drawCropGrid(canvas);
        drawHandles(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = right - left;
        viewHeight = bottom - top;
        // A bitmap set before layout left its matrix setup parked here; it runs once now that
        // sizes are known, then is dropped.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(event);
                // After each move, this pans the image if the drawn box has left the view.
                keepInBounds();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handleTouchUp(event);
                break;
            default:
                break;
        }
        // Returning true for every action keeps the whole gesture, including moves and the final
        // up, coming to this view.
        return true;
    }

    public Bitmap createCroppedBitmap(int outWidth, int outHeight) {
        final Rect outRect = new Rect(0, 0, outWidth, outHeight);

        // Expects a bitmap to have been set. The box is truncated to whole bitmap pixels, so
        // (300.7, 50.2, 700.9, 450.0) becomes (300, 50, 700, 450), and that area is then scaled to
        // the output size.
        final Rect cRect = new Rect((int) cropRectF.left, (int) cropRectF.top, (int) cropRectF.right, (int) cropRectF.bottom);
        // RGB_565 stores no alpha.
        final Bitmap output = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(output);
        canvas.drawBitmap(bitmap, cRect, outRect, null);
        return output;
    }

    private void handleTouchMove(MotionEvent event) {
        // Deltas are in view pixels since the previous event, because lastX and lastY move forward
        // after each step.
        final float dx = event.getX() - lastX;
        final float dy = event.getY() - lastY;

        final float moveX = event.getX();
        final float moveY = event.getY();

        if (touchHandle != MOVE || touchHandle != GROW_NONE) {
            // Decides, from the box as last drawn, whether this step moves away from the opposite
            // corner.
            mirrored = isCornerCloser(touchHandle, lastX, lastY, moveX, moveY);
        }

        dragHandle(touchHandle, dx, dy);

        lastX = moveX;
        lastY = moveY;
    }

    /**
     * Crops the bitmap to the crop bounds at their own size.
     */
    public Bitmap getCroppedBitmap() {
        // Truncates, so a box 400.9 wide gives a 400-pixel bitmap.
        int width = (int) cropRectF.width();
        int height = (int) cropRectF.height();
        return createCroppedBitmap(width, height);
    }

    private float distance(float xPos1, float yPos1, float xPos2, float yPos2) {
        return (float) Math.sqrt((xPos1 - xPos2) * (xPos1 - xPos2) + (yPos1 - yPos2) * (yPos1 - yPos2));
    }

    // True when the pointer moves away from the corner opposite the dragged one.
    private boolean isCornerCloser(int handle, float lastX, float lastY, float moveX, float moveY) {
        if ((handle & (GROW_LEFT_EDGE | GROW_TOP_EDGE)) == (GROW_LEFT_EDGE | GROW_TOP_EDGE)) {
            float cropHandleX = cropRect.right;
            float cropHandleY = cropRect.bottom;

            if (distance(cropHandleX, cropHandleY, lastX, lastY) < distance(cropHandleX, cropHandleY, moveX, moveY)) {
                return true;
            }
        }

        if ((handle & (GROW_LEFT_EDGE | GROW_BOTTOM_EDGE)) == (GROW_LEFT_EDGE | GROW_BOTTOM_EDGE)) {
            float cropHandleX = cropRect.right;
            float cropHandleY = cropRect.top;
            if (distance(cropHandleX, cropHandleY, lastX, lastY) < distance(cropHandleX, cropHandleY, moveX, moveY)) {
                return true;
            }
        }

        if ((handle & (GROW_RIGHT_EDGE | GROW_TOP_EDGE)) == (GROW_RIGHT_EDGE | GROW_TOP_EDGE)) {
            float cropHandleX = cropRect.left;
            float cropHandleY = cropRect.bottom;
            if (distance(cropHandleX, cropHandleY, lastX, lastY) < distance(cropHandleX, cropHandleY, moveX, moveY)) {
                return true;
            }
        }
        if ((handle & (GROW_RIGHT_EDGE | GROW_BOTTOM_EDGE)) == (GROW_RIGHT_EDGE | GROW_BOTTOM_EDGE)) {
            float cropHandleX = cropRect.left;
            float cropHandleY = cropRect.top;
            if (distance(cropHandleX, cropHandleY, lastX, lastY) < distance(cropHandleX, cropHandleY, moveX, moveY)) {
                return true;
            }
        }
        return false;
    }

    private void dragHandle(int handle, float dx, float dy) {
        // Copy of the drawn box, used only for its size.
        final Rect r = new Rect(cropRect);

        if (handle == GROW_NONE) {
            return;
        }
        if (handle == MOVE) {
            // Drags in view pixels are scaled into bitmap pixels by the box's bitmap-to-view size
            // ratio. A box 400 bitmap pixels wide, drawn 800 pixels wide, turns a 10-pixel drag
            // into 5.
            moveCropRect(dx * (cropRectF.width() / r.width()), dy * (cropRectF.height() / r.height()));
        } else {
            final boolean xMoved = (handle & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) != 0;
            final boolean yMoved = (handle & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) != 0;

            // Zeroes the axis the grabbed handle does not move, so dragging a side edge changes
            // only the width.
            dx = xMoved ? dx : 0;
            dy = yMoved ? dy : 0;

            resizeCrop(handle, dx * (cropRectF.width() / r.width()), dy * (cropRectF.height() / r.height()));
        }
    }

    public int getHandleAt(float pX, float pY) {
        final Rect r = new Rect(cropRect);

        // Expand the trigger rect a bit.
        final boolean yExpanded = pY >= r.top - HANDLETOLERANCE && pY <= r.bottom + HANDLETOLERANCE;
        final boolean xExpanded = pX >= r.left - HANDLETOLERANCE && pX <= r.right + HANDLETOLERANCE;

        int result = GROW_NONE;

        // With the ratio locked, an edge grab also takes the perpendicular edge on the touched
        // half and becomes a corner, the only kind resizeCrop acts on in that mode. A touch on the
        // left edge below centre gives GROW_NONE|GROW_LEFT_EDGE|GROW_BOTTOM_EDGE.
        if (Math.abs(r.left - pX) < HANDLETOLERANCE && yExpanded) {
            result |= GROW_LEFT_EDGE;
            if (maintainAspectRatio) {
                result |= pY > r.centerY() ? GROW_BOTTOM_EDGE : GROW_TOP_EDGE;
            }
        }
        if (Math.abs(r.right - pX) < HANDLETOLERANCE && yExpanded) {
            result |= GROW_RIGHT_EDGE;
            if (maintainAspectRatio) {
                result |= pY > r.centerY() ? GROW_BOTTOM_EDGE : GROW_TOP_EDGE;
            }
        }
        if (Math.abs(r.top - pY) < HANDLETOLERANCE && xExpanded) {
            result |= GROW_TOP_EDGE;
            if (maintainAspectRatio) {
                result |= pX > r.centerX() ? GROW_RIGHT_EDGE : GROW_LEFT_EDGE;
            }
        }
        if (Math.abs(r.bottom - pY) < HANDLETOLERANCE && xExpanded) {
            result |= GROW_BOTTOM_EDGE;
            if (maintainAspectRatio) {
                result |= pX > r.centerX() ? GROW_RIGHT_EDGE : GROW_LEFT_EDGE;
            }
        }
        // A move is chosen only when no edge was hit and the touch is inside the box.
        if (result == GROW_NONE && r.contains((int) pX, (int) pY)) {
            result = MOVE;
        }
        return result;
    }

    private void handleTouchDown(MotionEvent event) {
        // A touch that hits nothing leaves GROW_NONE and dragMode unchanged, so later moves do not
        // change the box.
        touchHandle = GROW_NONE;
        lastX = event.getX();
        lastY = event.getY();
        final int h = getHandleAt(lastX, lastY);

        if (h != GROW_NONE) {
            touchHandle = h;
            dragMode = (touchHandle == MOVE) ? DragMode.Move : DragMode.Grow;
            invalidate();
        }
    }

    private void autoZoom() {
        final float currentX = cropRect.width();
        final float currentY = cropRect.height();
        final float ratioX = (float) viewWidth / currentX;
        final float ratioY = (float) viewHeight / currentY;
        // Aims for the box to fill half of the view's tighter axis, scaled by the current zoom and
        // never below 1. With a 1080x1920 view, a 200x200 box and supplement scale 1, the ratios
        // are 5.4 and 9.6, so the target is 2.7.
        float finalZoom = Math.min(ratioX, ratioY) * 0.5f;
        finalZoom = Math.max(1, finalZoom * MatrixUtils.getScaleX(supplementMatrix));
        final float diff = finalZoom - MatrixUtils.getScaleX(supplementMatrix);
        final float changePercentage = Math.abs(diff / finalZoom);
        // Changes under 10 percent of the target are skipped. Going from 1 to 2.7 is a change of
        // about 63 percent, so it animates over 300 ms about the box centre.
        if (changePercentage > 0.1) {
            final float[] coords = new float[2];
            coords[0] = cropRectF.centerX();
            coords[1] = cropRectF.centerY();
            // The pivot must be in view pixels, so the box centre in bitmap space is mapped
            // through the image matrix.
            getImageMatrix().mapPoints(coords);
            animateZoom(finalZoom, coords[0], coords[1], 300);
        }
    }

    private void syncCropRect() {
        final RectF rf = new RectF(cropRectF);
        getImageMatrix().mapRect(rf);
        // Rounds to the nearest pixel.
        final int left = Math.round(rf.left);
        final int top = Math.round(rf.top);
        final int right = Math.round(rf.right);
        final int bottom = Math.round(rf.bottom);
        cropRect.set(left, top, right, bottom);
    }

    private void keepInBounds() {
        // Shifts needed to bring the box back inside the view; an overflow on the left or top wins
        // over the opposite side. A box at left -12 gives a 12-pixel pan to the right.
        final int dx = Math.max(0, -cropRect.left);
        final int dxx = Math.min(0, getWidth() - cropRect.right);

        final int dy = Math.max(0, -cropRect.top);
        final int dyy = Math.min(0, getHeight() - cropRect.bottom);

        final int xDiff = dx == 0 ? dxx : dx;
        final int yDiff = dy == 0 ? dyy : dy;

        if (xDiff != 0 || yDiff != 0) {
            // Pans the image rather than the box; the box follows because cropRect is derived from
            // the matrix at the next draw.
            translateBy(xDiff, yDiff);
        }
    }

    private Matrix getImageViewMatrix() {
        // The base matrix is applied first, then the supplement.
        combinedMatrix.set(baseMatrix);
        combinedMatrix.postConcat(supplementMatrix);
        return combinedMatrix;
    }

    void setupMatrix(Bitmap bitmap) {
        // Without a width the fit cannot be computed, so the work waits for onLayout.
        if (getWidth() <= 0) {
            pendingAction = new DeferredBitmapSetter(this, bitmap);
            return;
        }

        if (bitmap != null) {
            computeFitMatrix(bitmap, baseMatrix);
        } else {
            baseMatrix.reset();
        }
        // Any previous zoom or pan is dropped.
        supplementMatrix.reset();
        setImageMatrix(getImageViewMatrix());
    }

    final float computeMaxScale() {
        if (bitmap == null) {
            return 1.0f;
        }
        // Allows four times the larger bitmap-to-view size ratio; a 4000x3000 bitmap in a
        // 1000x1500 view gives max(4, 2) x 4 = 16.
        return Math.max((float) (bitmap.getWidth() * 1.0 / getWidth()), (float) (bitmap.getHeight() * 1.0 / getHeight())) * 4.0F;
    }

    private void drawHandles(Canvas canvas) {

        // Small offsets nudge the handles onto the drawn outline.
        final int left = cropRect.left + 1;
        final int right = cropRect.right + 1;
        final int top = cropRect.top + 4;
        final int bottom = cropRect.bottom + 3;

        // Side handles are centred on the midpoints of the left and right edges, and the other two
        // on the midpoints of the top and bottom edges; both of those use topHandle's size.
        final int halfSideWidth = leftHandle.getIntrinsicWidth() / 2;
        final int halfSideHeight = leftHandle.getIntrinsicHeight() / 2;
        final int halfTopWidth = topHandle.getIntrinsicWidth() / 2;
        final int halfTopHeight = topHandle.getIntrinsicHeight() / 2;

        final int xMiddle = cropRect.left + ((cropRect.right - cropRect.left) / 2);
        final int yMiddle = cropRect.top + ((cropRect.bottom - cropRect.top) / 2);

        // No handles are drawn while the box is dragged whole.
        if (dragMode == DragMode.Move) {
            return;
        }

        // At rest every handle is drawn unpressed; during a resize only the grabbed edges are
        // drawn, in the pressed state.
        if ((dragMode == DragMode.None) || ((touchHandle & GROW_LEFT_EDGE) == GROW_LEFT_EDGE)) {
            leftHandle.setBounds(left - halfSideWidth, yMiddle - halfSideHeight, left + halfSideWidth, yMiddle + halfSideHeight);
            if ((touchHandle & GROW_LEFT_EDGE) == GROW_LEFT_EDGE) {
                leftHandle.setState(PRESSED_ENABLED_STATE_SET);
            } else {
                leftHandle.setState(EMPTY_STATE_SET);
            }

            leftHandle.draw(canvas);
        }
        if ((dragMode == DragMode.None) || ((touchHandle & GROW_RIGHT_EDGE) == GROW_RIGHT_EDGE)) {
            rightHandle.setBounds(right - halfSideWidth, yMiddle - halfSideHeight, right + halfSideWidth, yMiddle + halfSideHeight);
            if ((touchHandle & GROW_RIGHT_EDGE) == GROW_RIGHT_EDGE) {
                rightHandle.setState(PRESSED_ENABLED_STATE_SET);
            } else {
                rightHandle.setState(EMPTY_STATE_SET);
            }
            rightHandle.draw(canvas);
        }
        if ((dragMode == DragMode.None) || ((touchHandle & GROW_TOP_EDGE) == GROW_TOP_EDGE)) {
            topHandle.setBounds(xMiddle - halfTopWidth, top - halfTopHeight, xMiddle + halfTopWidth, top + halfTopHeight);
            if ((touchHandle & GROW_TOP_EDGE) == GROW_TOP_EDGE) {
                topHandle.setState(PRESSED_ENABLED_STATE_SET);
            } else {
                topHandle.setState(EMPTY_STATE_SET);
            }
            topHandle.draw(canvas);
        }
        if ((dragMode == DragMode.None) || ((touchHandle & GROW_BOTTOM_EDGE) == GROW_BOTTOM_EDGE)) {
            bottomHandle.setBounds(xMiddle - halfTopWidth, bottom - halfTopHeight, xMiddle + halfTopWidth, bottom + halfTopHeight);
            if ((touchHandle & GROW_BOTTOM_EDGE) == GROW_BOTTOM_EDGE) {
                bottomHandle.setState(PRESSED_ENABLED_STATE_SET);
            } else {
                bottomHandle.setState(EMPTY_STATE_SET);
            }
            bottomHandle.draw(canvas);
        }
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        // Values below 1 become 1, which also keeps later divisions by aspectX and aspectY
        // nonzero.
        aspectX = aspectX < 1 ? 1 : aspectX;
        aspectY = aspectY < 1 ? 1 : aspectY;

        this.aspectX = aspectX;
        this.aspectY = aspectY;
        // For example, 16 and 9 give about 1.78.
        this.aspectRatio = (aspectX * 1.0f) / (aspectY * 1.0f);

        if (bitmap != null) {
            // Setting the bitmap again rebuilds the matrix and recentres a box of the new shape.
            setImageBitmap(bitmap);
        }
    }

    private void computeFitMatrix(Bitmap bitmap, Matrix m) {
        int drawableWidth = bitmap.getWidth();
        int drawableHeight = bitmap.getHeight();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float widthScale = viewWidth * 1.0F / drawableWidth;
        float heightScale = viewHeight * 1.0F / drawableHeight;
        // Fit-centre scaling: a 2000x1000 bitmap in a 1000x1000 view scales by 0.5 and shifts down
        // by 250.
        float scale = Math.min(widthScale, heightScale);
        float dx = (viewWidth - drawableWidth * scale) / 2.0F;
        float dy = (viewHeight - drawableHeight * scale) / 2.0F;
        m.reset();
        m.postScale(scale, scale);
        m.postTranslate(dx, dy);
    }

    private void drawCropGrid(Canvas canvas) {
        canvas.drawRect(cropRect, outlinePaint);

        // Cell size uses integer division; a box 400 wide at 3 gives 133, with lines at 133 and
        // 266.
        int w = cropRect.width() / aspectX;
        int h = cropRect.height() / aspectY;

        // Draws aspectX minus one inner vertical lines and aspectY minus one inner horizontal
        // lines.
        for (int i = 1; i < aspectX; ++i) {
            canvas.drawLine(cropRect.left + i * w, cropRect.top, cropRect.left + i * w, cropRect.bottom, gridPaint);
        }

        for (int i = 1; i < aspectY; ++i) {
            canvas.drawLine(cropRect.left, cropRect.top + i * h, cropRect.right, cropRect.top + i * h, gridPaint);
        }
    }

    /**
     * Centres a box of the aspect ratio spanning four fifths of the limiting bitmap dimension. A
     * 1000x500 bitmap at 3:3 gives a 400x400 box at (300, 50); no bitmap gives an empty box.
     */
    private void resetCropRect(Bitmap bitmap) {

        int w = bitmap != null ? bitmap.getWidth() : 0;
        int h = bitmap != null ? bitmap.getHeight() : 0;

        // The box is bounded by the bitmap's own pixel area.
        imageBounds.set(0F, 0F, w, h);

        int outWidth;
        int outHeight;
        // Chooses the limiting side; a tie takes the width branch.
        if ((w * 1.0f / aspectX) > (h * 1.0F / aspectY)) {
            outHeight = (h * 4) / 5;
            outWidth = (outHeight * aspectX) / aspectY;
        } else {
            outWidth = (w * 4) / 5;
            outHeight = (outWidth * aspectY) / aspectX;
        }

        int l = (w - outWidth) / 2;
        int t = (h - outHeight) / 2;
        cropRectF.set(l, t, outWidth + l, outHeight + t);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // We assume that the current matrix is combined from a fit-to-screen matrix
        // stored in baseMatrix and a supplemental matrix in supplementMatrix.
        super.setImageBitmap(bm);
        // The field is set before setupMatrix, which may defer with it, and before the box is
        // reset from it.
        bitmap = bm;
        final Drawable d = getDrawable();
        if (d != null) {
            // Dithering softens banding when the bitmap is drawn scaled.
            d.setDither(true);
        }
        setupMatrix(bitmap);
        resetCropRect(bm);
        invalidate();
    }

    private void animateZoom(final float finalZoom, final float zoomX, final float zoomY, final float durationMs) {
        // Scale change per millisecond; going from 1 to 2.7 over 300 ms is about 0.0057.
        final float incrementPerMs = (finalZoom - MatrixUtils.getScaleX(supplementMatrix)) / durationMs;
        final float oldScale = MatrixUtils.getScaleX(supplementMatrix);
        final long startTime = System.currentTimeMillis();

        // The first frame runs on a later turn of the handler, and ZoomAnimator reposts itself
        // until the duration ends.
        handler.post(new ZoomAnimator(this, durationMs, startTime, oldScale, incrementPerMs, zoomX, zoomY));
    }

    private void resizeCrop(int handle, float dx, float dy) {
        // Locked mode moves a corner by d times the ratio horizontally and by d vertically. With
        // ratio 1, a (3, 4) drag gives d = 5 / 2 = 2.5.
        final float d = (float) Math.sqrt(dx * dx + dy * dy) / (aspectRatio + 1);

        float l = cropRectF.left;
        float r = cropRectF.right;
        float t = cropRectF.top;
        float b = cropRectF.bottom;

        // Locked mode scales the width minimum by the ratio; heights still use MINSIZE.
        float minSize = maintainAspectRatio ? MINSIZE * aspectRatio : MINSIZE;

        if (maintainAspectRatio) {
            if ((handle & (GROW_LEFT_EDGE | GROW_TOP_EDGE)) == (GROW_LEFT_EDGE | GROW_TOP_EDGE)) {
                // Direction comes from mirrored, not from the sign of the drag. Unmirrored, the
                // corner moves inward and the box shrinks; mirrored, it moves outward.
                float x = mirrored ? -d * aspectRatio : d * aspectRatio;
                float y = mirrored ? -d : d;
                boolean isInBounds = l + x > imageBounds.left && t + y > imageBounds.top;
                // The whole step is skipped if the corner would leave the bitmap or the box would
                // fall below the minimum size.
                if (isInBounds && ((r - (l + x)) > minSize) && ((b - (t + y)) > MINSIZE)) {
                    l += x;
                    t += y;
                }
            }

            if ((handle & (GROW_LEFT_EDGE | GROW_BOTTOM_EDGE)) == (GROW_LEFT_EDGE | GROW_BOTTOM_EDGE)) {

                float x = mirrored ? -d * aspectRatio : d * aspectRatio;
                float y = mirrored ? d : -d;
                boolean isInBounds = l + x > imageBounds.left && b + y < imageBounds.bottom;
                if (isInBounds && ((r - (l + x)) > minSize) && ((b - (t + y)) > MINSIZE)) {
                    l += x;
                    b += y;
                }
            }

            if ((handle & (GROW_RIGHT_EDGE | GROW_TOP_EDGE)) == (GROW_RIGHT_EDGE | GROW_TOP_EDGE)) {
                float x = mirrored ? d * aspectRatio : -d * aspectRatio;
                float y = mirrored ? -d : d;
                boolean isInBounds = t + y > imageBounds.top && r + x < imageBounds.right;

                if (isInBounds && (((r + x) - l) > minSize) && ((b - (t + y)) > MINSIZE)) {
                    t += y;
                    r += x;
                }
            }

            if ((handle & (GROW_RIGHT_EDGE | GROW_BOTTOM_EDGE)) == (GROW_RIGHT_EDGE | GROW_BOTTOM_EDGE)) {
                float x = mirrored ? d * aspectRatio : -d * aspectRatio;
                float y = mirrored ? d : -d;
                boolean isInBounds = b + y < imageBounds.bottom && r + x < imageBounds.right;
                if (isInBounds && (((r + x) - l) > minSize) && ((b + y - t) > MINSIZE)) {
                    b += y;
                    r += x;
                }
            }

        } else {
            // Free mode moves each grabbed edge by its own delta. An edge is skipped if it would
            // cross the bitmap edge or leave less than the minimum size. A left edge at 100, with
            // the right edge at 400 and dx -20, moves to 80.
            if (((handle & GROW_LEFT_EDGE) == GROW_LEFT_EDGE) && ((r - (l + dx)) > minSize) && ((l + dx) > imageBounds.left)) {
                l += dx;
            }

            if (((handle & GROW_RIGHT_EDGE) == GROW_RIGHT_EDGE) && (((r + dx) - l) > minSize) && ((r + dx) < imageBounds.right)) {
                r += dx;
            }

            if (((handle & GROW_TOP_EDGE) == GROW_TOP_EDGE) && ((b - (t + dy)) > MINSIZE) && ((t + dy) > imageBounds.top)) {
                t += dy;
            }

            if (((handle & GROW_BOTTOM_EDGE) == GROW_BOTTOM_EDGE) && ((b + dy) - t > MINSIZE) && ((b + dy) < imageBounds.bottom)) {
                b += dy;
            }

        }
        cropRectF.set(l, t, r, b);

        // Shifts the box back inside the bitmap, left and top first, then right and bottom.
        cropRectF.offset(Math.max(0F, imageBounds.left - cropRectF.left),
                Math.max(0F, imageBounds.top - cropRectF.top));
        cropRectF.offset(Math.min(0F, imageBounds.right - cropRectF.right),
                Math.min(0F, imageBounds.bottom - cropRectF.bottom));

        invalidate();
    }

    private void handleTouchUp(MotionEvent event) {
        // Ends any drag, on cancel as well as on up, so the handles draw at rest again.
        dragMode = DragMode.None;
        touchHandle = GROW_NONE;
        // autoZoom reads cropRect as last drawn.
        autoZoom();
        invalidate();
    }

    private void moveCropRect(float dx, float dy) {

        final Rect invalRect = new Rect(cropRect);
        // Moves in bitmap pixels, then clamps; a box pushed to left -5 is shifted back right by 5.
        cropRectF.offset(dx, dy);

        cropRectF.offset(Math.max(0F, imageBounds.left - cropRectF.left), Math.max(0F, imageBounds.top - cropRectF.top));

        cropRectF.offset(Math.min(0F, imageBounds.right - cropRectF.right),
                Math.min(0F, imageBounds.bottom - cropRectF.bottom));

        invalRect.union(cropRect);
        // Widens the repaint area by a handle size so that handles drawn across the edges are
        // redrawn.
        invalRect.inset(-leftHandle.getIntrinsicWidth(), -topHandle.getIntrinsicHeight());

        invalidate(invalRect);
    }

    public void centerImage(boolean centerX, boolean centerY) {
        if (bitmap == null) {
            return;
        }

        final Matrix m = getImageViewMatrix();
        // The bitmap's bounds mapped into view pixels.
        final RectF rect = new RectF(imageBounds);
        m.mapRect(rect);

        final float height = rect.height();
        final float width = rect.width();

        float deltaX = 0;
        float deltaY = 0;

        if (centerY) {
            final int viewHeight = getHeight();
            // A smaller image is centred; a larger one is only pulled to close a gap at an edge.
            // An image 800 high with its top at 50, in a view 1000 high, moves down 50 so its top
            // is at 100.
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }

        if (centerX) {
            final int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }

        translateImage(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    private void translateImage(float deltaX, float deltaY) {
        // Changes only the supplement; callers must push the combined matrix with setImageMatrix.
        supplementMatrix.postTranslate(deltaX, deltaY);
    }

    protected void scaleAt(final float scale, final float px, final float py) {
        float s = scale;

        // scale is an absolute supplement scale, capped at maxScale.
        if (s > maxScale) {
            s = maxScale;
        }

        float oldScale = MatrixUtils.getScaleX(supplementMatrix);
        // Converted to a relative factor: going from 2 to a target of 3 posts a 1.5 scale about
        // the pivot.
        float dScale = s / oldScale;

        supplementMatrix.postScale(dScale, dScale, px, py);
        setImageMatrix(getImageViewMatrix());
        // The zoom is followed by recentring and then by panning the box back into view.
        centerImage(true, true);
        keepInBounds();
    }

    protected void translateBy(float x, float y) {
        translateImage(x, y);
        setImageMatrix(getImageViewMatrix());
    }
}
