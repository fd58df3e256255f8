/*
 * Process-wide holder of the single camera used for barcode scanning. init creates the holder,
 * openCamera opens the camera and records its preview size, and startPreview, stopPreview and
 * closeCamera then follow in that order. requestPreviewFrame and requestAutoFocus each deliver one
 * result to a Handler and must be called again for the next one, and stopPreview drops both
 * handlers. The framing rectangle is a centred square on screen, cached until the camera is
 * reopened and scaled into preview coordinates, so buildLuminanceSource gives zxing only the
 * pixels inside it.
 */
package com.dorrilor.android.bclient.barcode;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 摄像头管理：打开/关闭摄像头，预览，取一帧预览数据，自动对焦，扫码框的位置
 */
public final class CameraManager {

    /** 自动对焦的间隔 */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
    /**
     * Bounds on the side of the framing square in screen pixels. The minimum is itself limited to
     * the shorter screen side.
     */
    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 720;

    /**
     * The single instance; get returns null until init has been called.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    /**
     * Lets startPreview run only when the preview is stopped, and stopPreview only when it is
     * running.
     */
    private boolean previewing;
    private int previewWidth;
    private int previewHeight;
    private Rect framingRect;
    private Rect framingRectInPreview;

    /**
     * Set by the request methods and cleared once their one result is sent, or cleared by
     * stopPreview.
     */
    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    public static void init(Context context) {
        // Later calls keep the first context.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * 打开摄像头并把预览显示到holder上；没有摄像头或没有权限时抛出异常
     */
    public void openCamera(SurfaceHolder holder) throws IOException {
        // Does nothing when a camera is already open.
        if (camera == null) {
            // Camera.open returns null when the device has no back-facing camera.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("没有可用的摄像头");
            }
            camera.setPreviewDisplay(holder);
            // The preview size read here fills arg1 and arg2 of every frame message and scales the
            // framing rectangle.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            // Cleared so that both rectangles are recomputed for this camera's preview size.
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public void closeCamera() {
        if (camera != null) {
            // Stops the preview first, which also drops any pending frame or focus handler.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Removing the callback before stopping keeps a last frame from reaching a handler.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /**
     * 下一帧预览数据交给handler，消息的obj为数据，arg1、arg2为预览的宽高
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            // One-shot: only the next frame is delivered, so each further frame needs another
            // call.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            // onAutoFocus posts the result after AUTO_FOCUS_INTERVAL_MS, so a receiver that asks
            // for focus again gets it every 1.5 seconds at most.
            camera.autoFocus(autoFocusCallback);
        }
    }

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (previewHandler != null) {
                previewHandler.obtainMessage(previewMessage, previewWidth, previewHeight, data).sendToTarget();
                // Cleared so the same request cannot be answered twice.
                previewHandler = null;
            }
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (autoFocusHandler != null) {
                // The message's obj is the boxed success flag.
                autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage, success),
                        AUTO_FOCUS_INTERVAL_MS);
                autoFocusHandler = null;
            }
        }
    };

    /**
     * 屏幕上扫码框的位置（居中的正方形），摄像头未打开时为null
     */
    public Rect getFramingRect() {
        if (camera == null) {
            return null;
        }
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // For example, a 1080 x 1920 screen gives 810, which is capped to 720, and the square
            // then sits at left 180, top 600. A 300 x 300 screen gives 225, which is raised to
            // 240.
            int size = Math.min(screenWidth, screenHeight) * 3 / 4;
            size = Math.max(Math.min(size, MAX_FRAME_SIZE), Math.min(MIN_FRAME_SIZE, Math.min(screenWidth, screenHeight)));
            int left = (screenWidth - size) / 2;
            int top = (screenHeight - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /**
     * 扫码框换算到预览数据中的位置
     */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            if (frame == null) {
                return null;
            }
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            Rect rect = new Rect();
            // Scales screen coordinates by the preview-to-screen ratio, using integer division.
            // For example, with a 640 x 480 preview the 1080 x 1920 square above maps to left 106,
            // right 533, top 150 and bottom 330.
            rect.left = frame.left * previewWidth / dm.widthPixels;
            rect.right = frame.right * previewWidth / dm.widthPixels;
            rect.top = frame.top * previewHeight / dm.heightPixels;
            rect.bottom = frame.bottom * previewHeight / dm.heightPixels;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * 只取扫码框内的亮度数据交给zxing
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Requires an open camera, because the rectangle is null otherwise.
        Rect rect = getFramingRectInPreview();
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height());
    }
}
