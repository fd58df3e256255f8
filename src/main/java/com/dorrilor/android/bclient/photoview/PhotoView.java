package com.dorrilor.android.bclient.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The zoomable picture view of the viewers; the zooming itself is done by a
 * {@link PhotoViewAttacher} attached to it.
 */
public class PhotoView extends ImageView implements IPhotoView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
