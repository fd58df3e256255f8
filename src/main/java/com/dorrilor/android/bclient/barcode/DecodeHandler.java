/*
 * Runs on the decode thread. Each DECODE message carries one preview frame with its width and
 * height. The frame is cropped to the framing rectangle, binarised and passed to a
 * MultiFormatReader set up with the hints from CaptureActivityHandler. The outcome goes back to
 * that handler as DECODE_SUCCEEDED, with the result and a cropped bitmap, or as DECODE_FAILED, and
 * QUIT ends the thread's looper.
 */
package com.dorrilor.android.bclient.barcode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * 在解码线程里把一帧预览数据交给zxing识别，结果发回CaptureActivityHandler
 */
final class DecodeHandler extends Handler {

    private final Handler resultHandler;
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(Looper looper, Handler resultHandler, Map<DecodeHintType, Object> hints) {
        super(looper);
        this.resultHandler = resultHandler;
        // One reader is reused for every frame, and only this thread uses it.
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case CaptureActivityHandler.DECODE:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case CaptureActivityHandler.QUIT:
                // Ends the decode thread's loop, so the thread finishes and the join in
                // CaptureActivityHandler.quit returns.
                Looper.myLooper().quit();
                break;
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // decodeWithState reuses the hints set in the constructor instead of setting them
            // again for each frame.
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // 这一帧没有识别出来，继续取下一帧
        } finally {
            // Clears the reader's state after each frame, whether or not a code was found.
            multiFormatReader.reset();
        }
        if (rawResult != null) {
            Message message = Message.obtain(resultHandler, CaptureActivityHandler.DECODE_SUCCEEDED, rawResult);
            Bundle bundle = new Bundle();
            // The bitmap shows only the cropped framing area that was decoded.
            bundle.putParcelable(CaptureActivityHandler.BARCODE_BITMAP, source.renderCroppedBitmap());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            // A failure still sends a message back, so the main handler can ask for the next
            // frame.
            Message.obtain(resultHandler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
        }
    }
}
