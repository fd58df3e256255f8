/*
 * Draws the camera scanning overlay: a mask outside the framing rectangle taken from
 * CameraManager, green corner brackets, a moving scan line, a hint string and dots for candidate
 * result points. addPossibleResultPoint collects points into a set; each onDraw that finds the set
 * non-empty swaps in a fresh set, draws those points full size and keeps them as the previous
 * batch, which the next draw shows at half size and half alpha. While no result bitmap is set,
 * onDraw schedules another redraw of the frame area after 10 ms, which animates the scan line;
 * clearResultBitmap drops the bitmap and requests a redraw.
 */
package com.dorrilor.android.bclient.barcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.dorrilor.android.bclient.R;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {
  /**
   * Static, so every newly constructed view overwrites it; it scales the bracket length, the text
   * size and the text offset below the frame.
   */
  private static float density;
  private static final int  cornerDipLength= 20;
  private static final int POINT_SIZE = 6;

  private Paint paint;
  private Bitmap resultBitmap;
  private final int maskColor;
  private final int resultColor;
  private final int pointColor;
  //扫码结果点
  private Collection<ResultPoint> possibleResultPoints;
  private Collection<ResultPoint> lastResultPoints;
  /**
   * Set on the first draw that gets a non-null frame, so scanLineY starts at frame.top only once
   * and later draws keep advancing it.
   */
  boolean frameInitialized;
  private int cornerLength;
  private int frameBottom;
  /**
   * Current y of the scan line in view pixels, advanced by each animated draw.
   */
  private int scanLineY;
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    density = context.getResources().getDisplayMetrics().density;
      // Converts the 20 dp bracket arm length to pixels, e.g. density 2.0 gives 40 px.
      cornerLength = (int) (cornerDipLength*density);
    paint = new Paint();
    Resources resources = getResources();
    maskColor = resources.getColor(R.color.viewfinder_mask);
    resultColor = resources.getColor(R.color.result_view);
    pointColor = resources.getColor(R.color.possible_result_points);

    // Replaced with a new empty set each time a batch of points is drawn.
    possibleResultPoints = new HashSet<>(5);
  }
  
  public void clearResultBitmap() {
    resultBitmap = null;
    invalidate();
  }
  
  /**
   * Points accumulate here until the next onDraw takes them; nothing is drawn until then.
   */
  public void addPossibleResultPoint(ResultPoint point) {
    possibleResultPoints.add(point);
  }
  
  @Override
  public void onDraw(Canvas canvas) {
    try{
        // With no framing rectangle the view draws nothing and schedules no further redraw.
        Rect frame = CameraManager.get().getFramingRect();
        if (frame == null) {
            return;
        }
        if (!frameInitialized) {
            frameInitialized = true;
            scanLineY = frame.top;
            frameBottom = frame.bottom;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The four rectangles cover everything outside the frame; the right and bottom strips
        // start one pixel past frame.right and frame.bottom, e.g. frame (100,200,500,600) leaves x
        // 100..500 and y 200..600 unmasked.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            paint.setAlpha(255);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            paint.setColor(0xFF00FF00);
            // Thickness in pixels of each bracket arm; half of it also insets the scan line from
            // the frame sides.
            int backDelta = 10;
            canvas.drawRect(frame.left, frame.top, frame.left+cornerLength, frame.top + backDelta, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + backDelta, frame.top+cornerLength, paint);

            canvas.drawRect(frame.right- cornerLength, frame.top, frame.right, frame.top + backDelta, paint);
            canvas.drawRect(frame.right - backDelta, frame.top,  frame.right, frame.top+cornerLength, paint);

            canvas.drawRect(frame.left, frame.bottom - backDelta,  frame.left + cornerLength, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - cornerLength,  frame.left + backDelta, frame.bottom, paint);

            canvas.drawRect(frame.right- cornerLength, frame.bottom - backDelta,  frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - backDelta , frame.bottom - cornerLength, frame.right, frame.bottom, paint);

            // 扫描线每帧下移5像素，到底部后回到顶部
            scanLineY += 5;
            // Wraps the line back to the top, e.g. with top 200 and bottom 600 it reaches 600
            // after 80 draws and restarts at 200.
            if(scanLineY >= frame.bottom){
                scanLineY = frame.top;
            }
            // The line is 6 px tall, from scanLineY - 3 to scanLineY + 3.
            canvas.drawRect(frame.left + backDelta/2, scanLineY-3, frame.right-backDelta/2, scanLineY + 3, paint);

            paint.setColor(Color.WHITE);
            // Text is 16 dp high and its baseline sits 30 dp below the frame bottom.
            paint.setTextSize(16 * density);
            paint.setAlpha(0x40);
            paint.setTypeface(Typeface.create("System", Typeface.BOLD));
            canvas.drawText(getResources().getString(R.string.scan_text), frame.left, frame.bottom + 30 * density, paint);

            // Both collections are captured before the fields are reassigned, so this draw uses
            // the batches that existed when it started.
            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastResultPoints;
            if (currentPossible.isEmpty()) {
                // With no new points the previous batch is dropped, but currentLast still holds
                // it, so faded dots show for one more draw after reports stop.
                lastResultPoints = null;
            } else {//测量点
                possibleResultPoints = new HashSet<>(5);
                lastResultPoints = currentPossible;
                paint.setAlpha(255);
                paint.setColor(pointColor);
                for (ResultPoint point : currentPossible) {
                    // Point coordinates are offset by frame.left and frame.top, so they are
                    // treated as relative to the frame.
                    canvas.drawCircle(frame.left + point.getX(), frame.top+point.getY(), POINT_SIZE, paint);
                }
            }//描绘上次扫描结果
            if (currentLast != null) {
                paint.setColor(pointColor);
                paint.setAlpha(127);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top+ point.getY(), POINT_SIZE/2, paint);
                }
            }
            // Only the frame area is redrawn; this is skipped while a result bitmap is shown, so
            // the animation stops then.
            postInvalidateDelayed(10, frame.left, frame.top, frame.right, frame.bottom);
        }
    }catch(Exception e){
      // Any exception ends this draw; if it is thrown before the delayed redraw is posted, no next
      // draw is scheduled from here.
      return;
    }
  }

}
