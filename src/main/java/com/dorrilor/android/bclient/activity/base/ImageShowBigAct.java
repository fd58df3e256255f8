/*
 * Shows the image named by the "big_pic" intent extra in a plain ImageView using Universal Image
 * Loader; initArgs is never called, so the inherited dialog and network fields stay null.
 */
package com.dorrilor.android.bclient.activity.base;

import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilor.android.bclient.R;

public class ImageShowBigAct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_show_big_image);
        String big_img = getIntent().getStringExtra("big_pic");
        ImageView imageView = (ImageView) findViewById(R.id.iv_big_image);
        ImageLoader.getInstance().displayImage(big_img, imageView);
    }
}
