/*
 * Main-thread side of the barcode scan. Constructing it starts a "decode" thread with a
 * DecodeHandler, starts the camera preview and asks for the first frame and the first focus.
 * Frames go from CameraManager to the decode thread, whose result comes back here as
 * DECODE_SUCCEEDED or DECODE_FAILED. A failure asks for another frame and a focus result asks for
 * another focus, but only while the state is PREVIEW. A success moves to SUCCESS and hands the
 * result to the activity, and quit moves to DONE and shuts the thread down.
 */
package com.dorrilor.android.bclient.barcode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.dorrilor.android.bclient.activity.base.MipcaActivityCapture;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码界面的消息处理：开启预览和解码线程，取帧、对焦，识别成功后交给界面的handleDecode
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * Message codes shared with DecodeHandler, which handles DECODE and QUIT; the other codes come
     * back to this handler.
     */
    static final int AUTO_FOCUS = 1;
    static final int DECODE = 2;
    static final int DECODE_SUCCEEDED = 3;
    static final int DECODE_FAILED = 4;
    static final int QUIT = 5;
    static final String BARCODE_BITMAP = "barcode_bitmap";

    /**
     * PREVIEW keeps requesting frames and focus; SUCCESS and DONE stop both.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final MipcaActivityCapture activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        // Bound to the main looper, so handleMessage, and with it handleDecode, runs on the UI
        // thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        // 没有指定格式时识别常见的商品条码和二维码
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.EAN_13);
            decodeFormats.add(BarcodeFormat.EAN_8);
            decodeFormats.add(BarcodeFormat.UPC_A);
            decodeFormats.add(BarcodeFormat.UPC_E);
            decodeFormats.add(BarcodeFormat.CODE_128);
            decodeFormats.add(BarcodeFormat.CODE_39);
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // zxing calls this callback with candidate points while decoding; it is built from the
        // activity's viewfinder view.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
                new ViewfinderResultPointCallback(activity.getViewfinderView()));
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // DecodeHandler runs on the new thread's looper and sends its results back to this
        // handler.
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, hints);
        state = State.PREVIEW;
        // CameraManager must already be initialised, with the camera opened, before this handler
        // is created.
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                // 预览中就一直对焦
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                // DecodeHandler attaches the cropped bitmap under BARCODE_BITMAP; when it is
                // absent, null is passed.
                Bitmap barcode = message.getData() == null ? null
                        : (Bitmap) message.getData().getParcelable(BARCODE_BITMAP);
                activity.handleDecode((Result) message.obj, barcode);
                break;
            case DECODE_FAILED:
                // 没识别出来，再取一帧
                if (state == State.PREVIEW) {
                    CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                }
                break;
        }
    }

    /**
     * 停止预览和解码线程
     */
    public void quit() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // QUIT makes DecodeHandler quit its looper, which ends the thread this join waits on for
        // at most 500 ms.
        Message.obtain(decodeHandler, QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // 继续退出
        }
        // Drops results already queued, so handleDecode is not called after quitting.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(AUTO_FOCUS);
    }
}
