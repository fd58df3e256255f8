/*
 * Turns double taps into a stepped zoom and single taps into photo or view callbacks, all through
 * the shared attacher field. That field can be swapped or cleared with setAttacher at any time,
 * and both handlers read it on every event. While it is null, double taps return false and single
 * taps do nothing.
 */
package com.dorrilor.android.bclient.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Default double tap listener for a {@link PhotoViewAttacher}
 */
public class DefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    /**
     * A null value disables both gestures.
     */
    private PhotoViewAttacher attacher;

    public DefaultOnDoubleTapListener(PhotoViewAttacher photoViewAttacher) {
        setAttacher(photoViewAttacher);
    }

    /**
     * Allows to change the attacher this listener works on
     *
     * @param newAttacher new PhotoViewAttacher to be set
     */

    public void setAttacher(PhotoViewAttacher newAttacher) {
        this.attacher = newAttacher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (attacher == null)
            return false;

        try {
            // For example, with medium 2 and maximum 3: a scale of 1 goes to 2, a scale of 2 goes
            // to 3, and a scale of 3 or more goes back to the minimum.
            float scale = attacher.getScale();
            float x = ev.getX();
            float y = ev.getY();

            // Step through minimum -> medium -> maximum scale, then back to minimum
            if (scale < attacher.getMediumScale()) {
                attacher.setScale(attacher.getMediumScale(), x, y, true);
            } else if (scale >= attacher.getMediumScale() && scale < attacher.getMaximumScale()) {
                attacher.setScale(attacher.getMaximumScale(), x, y, true);
            } else {
                attacher.setScale(attacher.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        // The double tap counts as handled even when the scale change threw
        // ArrayIndexOutOfBoundsException.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent ev) {
        // Wait for the confirmed onDoubleTap() instead
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (attacher != null) {
            ImageView imageView = attacher.getImageView();
            if (null != attacher.getOnPhotoTapListener()) {
                RectF displayRect = attacher.getDisplayRect();

                if (null != displayRect) {
                    final float x = event.getX(), y = event.getY();

                    // Check to see if the user tapped on the photo
                    if (displayRect.contains(x, y)) {

                        // Maps the tap to a fraction of the displayed image, e.g. left 100, width
                        // 400 and x 300 give 0.5.
                        float xResult = (x - displayRect.left)
                                / displayRect.width();
                        float yResult = (y - displayRect.top)
                                / displayRect.height();

                        attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
                        // A photo tap consumes the event, so the view listener is skipped. Taps
                        // outside the rect fall through to it with raw view coordinates.
                        return true;
                    }
                }
            }
            if (null != attacher.getOnViewTapListener()) {
                attacher.getOnViewTapListener().onViewTap(imageView, event.getX(), event.getY());
            }
        }
        // Returns false even after the view listener has run.
        return false;
    }

}
