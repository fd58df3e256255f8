/*
 * Makes an ImageView zoomable and draggable by driving its image matrix. The drawn matrix is
 * baseMatrix, which fits the picture centred into the padded view and is rebuilt by update,
 * followed by suppMatrix, which holds the user's zoom and pan. apply() recomputes the on-screen
 * rectangle, shifts suppMatrix so the picture stays centred or covers the edges, then sets the
 * product on the view. Touches go to a ScaleGestureDetector for pinching and to a GestureDetector
 * for dragging and double taps. A global layout listener refits whenever the view size changes,
 * which also resets the zoom.
 */
package com.dorrilor.android.bclient.photoview;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Pinch, double-tap zoom and drag for an ImageView: the picture is fitted to the view, then scaled
 * and moved through the view's image matrix.
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    /**
     * This matrix fits the picture's intrinsic size into the view; it is rebuilt by update and
     * never changed by gestures.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * This matrix holds the user's zoom and pan relative to the fitted picture, so a getScale of
     * 1.0 means exactly fitted.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * This matrix is overwritten on every getDrawMatrix call, so callers must not keep the
     * returned reference.
     */
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    /**
     * These scale limits are relative to the fitted size; this class never reads midScale except
     * through getMediumScale.
     */
    private float minScale = 1.0f, midScale = 1.75f, maxScale = 3.0f;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * These hold the last seen view size. Both start at 0, so the first layout with a non-zero
     * size triggers a refit.
     */
    private int lastWidth, lastHeight;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Dragging is skipped while a pinch is in progress, so two moving fingers only
                // zoom.
                if (!scaleDetector.isInProgress()) {
                    // onScroll's distances are the previous position minus the current one, so
                    // they are negated to move the picture with the finger.
                    suppMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
        gestureDetector.setOnDoubleTapListener(new DefaultOnDoubleTapListener(this));
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The resulting scale is clamped to the min–max range and then turned back into
                // the factor still allowed. For example, at scale 2.8 a pinch factor of 1.2 wants
                // 3.36, which is clamped to 3.0, so the applied factor is 3.0/2.8, about 1.071.
                float target = Math.max(minScale, Math.min(maxScale, getScale() * factor));
                factor = target / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        // This fits at once in case the view already has a size and a picture; otherwise
        // baseMatrix stays identity until onGlobalLayout refits.
        update();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public float getMinimumScale() {
        return minScale;
    }

    public float getMediumScale() {
        return midScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    public float getScale() {
        // The scale is the length of the first column (scaleX, skewY), which is also correct for a
        // rotated matrix. For example, MSCALE_X 2 with skew 0 gives 2.
        suppMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /** No viewer sets a tap listener, so there is none. */
    public OnPhotoTapListener getOnPhotoTapListener() {
        return null;
    }

    public OnViewTapListener getOnViewTapListener() {
        return null;
    }

    /** The picture's rectangle on screen, or null with no picture. */
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // The picture's intrinsic bounds are mapped through base, then supp, to get its rectangle
        // in view coordinates.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    public void setScale(final float scale, final float focalX, final float focalY, boolean animate) {
        // Out-of-range values throw instead of being clamped, so callers must pass a value within
        // the limits.
        if (scale < minScale || scale > maxScale) {
            throw new IllegalArgumentException("Scale must be within the minimum and maximum scale");
        }
        if (!animate) {
            zoomTo(scale, focalX, focalY);
            return;
        }
        // The zoom animates from the current scale over 200 ms. Each frame zooms to the animated
        // value around the same focal point, while apply keeps the picture in bounds.
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                zoomTo((Float) animation.getAnimatedValue(), focalX, focalY);
            }
        });
        animator.start();
    }

    /** Fits the current picture to the view again and resets the zoom. */
    public void update() {
        Drawable d = imageView.getDrawable();
        // Both matrices are reset, so any zoom or pan is lost on a refit.
        baseMatrix.reset();
        suppMatrix.reset();
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // A missing picture, a non-positive intrinsic size, or a view with no room inside its
        // padding leaves baseMatrix as identity.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // CENTER keeps the aspect ratio and centres the picture. For example, a 1000x500
            // picture in a 500x800 area scales by 0.5 to 500x250 and moves down by 275.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    @Override
    public void onGlobalLayout() {
        // Fit again only when the view's size has changed, so a layout pass keeps the zoom.
        if (imageView.getWidth() != lastWidth || imageView.getHeight() != lastHeight) {
            lastWidth = imageView.getWidth();
            lastHeight = imageView.getHeight();
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no picture, the touch is left to the view (false); otherwise every event is
        // consumed.
        if (imageView.getDrawable() == null) {
            return false;
        }
        // The scale detector sees each event first, so isInProgress is already current when the
        // gesture detector's onScroll runs.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void zoomTo(float scale, float focalX, float focalY) {
        // This converts an absolute target scale into a factor relative to supp. For example, at
        // scale 1.5 a target of 3.0 posts a factor of 2.0.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focalX, focalY);
        apply();
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // Post-concatenating applies supp after the fit, so the user's zoom and pan act in view
        // coordinates.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** Keeps the picture on screen (centred when smaller than the view) and shows the matrix. */
    private void apply() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float vw = imageView.getWidth(), vh = imageView.getHeight();
            // A picture no wider than the view is centred, and a wider one is pulled back so no
            // gap shows at either edge. For example, in a 500-wide view a 300-wide picture at left
            // 0 gets dx 100. A 1000-wide picture at left 50 gets dx -50, and one at left -600
            // (right 400) gets dx 100.
            float dx = rect.width() <= vw ? (vw - rect.width()) / 2 - rect.left
                    : rect.left > 0 ? -rect.left : rect.right < vw ? vw - rect.right : 0;
            // The same rule applies vertically, using the view height.
            float dy = rect.height() <= vh ? (vh - rect.height()) / 2 - rect.top
                    : rect.top > 0 ? -rect.top : rect.bottom < vh ? vh - rect.bottom : 0;
            // The correction is folded into supp, so later gestures start from the clamped
            // position.
            suppMatrix.postTranslate(dx, dy);
        }
        // The view draws with this product because the constructor set ScaleType.MATRIX.
        imageView.setImageMatrix(getDrawMatrix());
    }
}
