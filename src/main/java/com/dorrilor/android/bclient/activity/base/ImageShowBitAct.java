/*
 * Shows the image named by the "pic_url" intent extra in a zoomable PhotoView. onCreate sets the
 * layout, runs initArgs and then initView. initView attaches a PhotoViewAttacher and starts the
 * load through Universal Image Loader, whose completion callback hands the bitmap to the view.
 */
package com.dorrilor.android.bclient.activity.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.photoview.PhotoView;
import com.dorrilor.android.bclient.photoview.PhotoViewAttacher;

public class ImageShowBitAct extends BaseActivity {
    PhotoView photoView;
    PhotoViewAttacher attacher;

    @Override
    public void initView() {
        super.initView();
        photoView = (PhotoView) findViewById(R.id.pv_photo);
        // The attacher is created before the load starts, so it already exists when the completion
        // callback calls update.
        attacher = new PhotoViewAttacher(photoView);
        String url = getIntent().getStringExtra("pic_url");
        ImageLoader.getInstance().displayImage(url, photoView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Sets the loaded bitmap again and calls update so the attacher is refreshed for
                // the new image. On failure or cancellation the view is left as it is.
                photoView.setImageBitmap(loadedImage);
                attacher.update();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_show_bit_image);
        initArgs();
        this.initView();
    }
}
