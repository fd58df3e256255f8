/*
 * Shared helpers for activities that take a photo, pick one from the gallery or crop one. Each
 * launcher starts a system activity with startActivityForResult and the caller's request code, so
 * the subclass's onActivityResult receives the outcome. takePhtoto leaves the target file name in
 * the "temp" preferences, and getPathFromIntent turns the Uri that a gallery pick returns into a
 * file path.
 */
package com.dorrilor.android.bclient.activity.base;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照、相册选图、裁剪的公共方法
 */
public class PhotoBaseActivity extends BaseActivity {

    /**
     * 拍照，照片存到外部存储根目录下的fileName；文件名记在"temp"的"tempName"里，
     * 相机不回传Intent时子类据此找到照片
     */
    public void takePhtoto(String fileName, int requestCode) {
        // commit() writes synchronously, so the name is already stored when the camera app starts.
        getSharedPreferences("temp", Context.MODE_PRIVATE).edit().putString("tempName", fileName).commit();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName)));
        startActivityForResult(intent, requestCode);
    }

    /**
     * 从相册选图
     */
    public void getLocalPic(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪图片，结果以"data"返回
     */
    public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // The bitmap that comes back in the result Intent is outputX by outputY, at the 1:1 aspect
        // set above.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 相册返回的Uri转为文件路径
     */
    public String getPathFromIntent(Intent data) {
        // data must not be null. A file Uri already holds the path, while a content Uri is looked
        // up in the media store's DATA column.
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            // An empty cursor falls back to the Uri's own path. The finally block closes the
            // cursor even when getColumnIndexOrThrow throws because the column is missing.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : uri.getPath();
        } finally {
            cursor.close();
        }
    }
}
