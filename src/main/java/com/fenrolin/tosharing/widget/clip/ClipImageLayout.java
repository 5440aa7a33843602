/*
 * Hosts one matrix-scaled ImageView and paints a dimmed mask with a square outline over it in
 * dispatchDraw. loadImage decodes a down-sampled bitmap and fitToFrame scales it to cover the
 * frame; onSizeChanged repeats that fit once the view has a size, because fitToFrame does nothing
 * at width zero. Touch drags add translations to the shared matrix. clip() renders the ImageView
 * into a view-sized bitmap and cuts out the frame square, so the result matches what is seen
 * inside the outline.
 */
package com.fenrolin.tosharing.widget.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenrolin.tosharing.util.ImageUtils;

/**
 * Picture under a centred square crop frame. Dragging moves the picture; clip() returns the framed part.
 */
public class ClipImageLayout extends FrameLayout {

    private final ImageView imageView;
    /**
     * Shared transform of the picture: fitToFrame resets it to a scale plus centring, and each
     * drag adds a translation on top.
     */
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Gap in pixels between the frame and the shorter view edge: 20dp converted by display
     * density, e.g. density 3 gives 60.
     */
    private final int framePadding;
    private Bitmap bitmap;
    /**
     * Previous touch point, so each move translates by the distance since the last event.
     */
    private float lastX, lastY;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePadding = (int) (20 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Decodes the file sampled down to about the view (or screen) size. Camera shots are turned
     * upright from their EXIF orientation; album pictures are shown as stored.
     */
    public void loadImage(String path, Boolean fromAlbum) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Before layout the view has zero size, so the screen size is the sampling target instead.
        int reqW = getWidth() > 0 ? getWidth() : dm.widthPixels;
        int reqH = getHeight() > 0 ? getHeight() : dm.heightPixels;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving once more still leaves both sides at least the target.
        // E.g. a 4000x3000 file for a 1000x800 target: at sample 1, 2000x1500 passes, so the
        // sample becomes 2; then 1000x750 fails on height, so decoding uses 2.
        while (options.outWidth / (sample * 2) >= reqW && options.outHeight / (sample * 2) >= reqH) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        bitmap = BitmapFactory.decodeFile(path, options);
        // If the file cannot be decoded, the field is left null and the method returns before the
        // ImageView is touched.
        if (bitmap == null) {
            return;
        }
        // A null flag is treated like a camera shot, so the EXIF rotation is applied.
        if (fromAlbum == null || !fromAlbum) {
            bitmap = ImageUtils.rotateBitmap(bitmap, ImageUtils.readExifRotation(path));
        }
        imageView.setImageBitmap(bitmap);
        fitToFrame();
    }

    /**
     * Scales the picture so it covers the frame and centres it in the view.
     */
    private void fitToFrame() {
        // Width zero means the view is not laid out yet; onSizeChanged calls back here once it is.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        float side = frameSide();
        // The larger ratio makes the shorter picture side equal the frame side, so the frame is
        // fully covered. E.g. a 600 frame over a 1200x800 picture gives max(0.5, 0.75) = 0.75,
        // which scales it to 900x600.
        float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
        matrix.setScale(scale, scale);
        // Centres the scaled picture in the whole view, which also centres it on the frame, since
        // the frame is centred too.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
        imageView.setImageMatrix(matrix);
    }

    private int frameSide() {
        // Zero or negative when the view is smaller than twice the padding; dispatchDraw and clip
        // check for that.
        return Math.min(getWidth(), getHeight()) - 2 * framePadding;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToFrame();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Up, cancel and other actions go to the default handling. Returning true for down is what
        // makes this view receive the moves that follow.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return super.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // postTranslate applies the drag delta after the existing scale, so the offset is in
            // view pixels, not picture pixels.
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            imageView.setImageMatrix(matrix);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the mask and outline lie on top of the picture.
        super.dispatchDraw(canvas);
        int side = frameSide();
        if (side <= 0) {
            return;
        }
        RectF frame = new RectF((getWidth() - side) / 2f, (getHeight() - side) / 2f,
                (getWidth() + side) / 2f, (getHeight() + side) / 2f);
        // Dims everything outside the frame, then outlines the frame in white.
        Path outside = new Path();
        // With even-odd filling the inner rectangle cancels the outer one, leaving a clear hole
        // where the frame is.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        // Black with alpha 0x99, so the picture stays partly visible outside the frame.
        paint.setColor(0x99000000);
        canvas.drawPath(outside, paint);
        paint.setStyle(Paint.Style.STROKE);
        // A 2dp stroke converted to pixels.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
    }

    /**
     * Returns the part of the picture inside the frame. Before the view has a size, the centred
     * square of the picture is returned instead; null when no picture was loaded.
     */
    public Bitmap clip() {
        int side = frameSide();
        // Without a laid-out frame there is nothing on screen to copy, so the centred square of
        // the decoded bitmap is cut instead. E.g. 1200x800 gives an 800 square starting at x 200.
        if (getWidth() == 0 || getHeight() == 0 || side <= 0) {
            if (bitmap == null) {
                return null;
            }
            int s = Math.min(bitmap.getWidth(), bitmap.getHeight());
            return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - s) / 2, (bitmap.getHeight() - s) / 2, s, s);
        }
        // Only the ImageView is drawn, not this layout, so the mask and outline stay out of the
        // result while the scale and drag offset carry over.
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(whole));
        // Same rectangle as the drawn frame, rounded down to whole pixels. The result is side by
        // side pixels at view resolution, not source resolution.
        return Bitmap.createBitmap(whole, (getWidth() - side) / 2, (getHeight() - side) / 2, side, side);
    }
}
