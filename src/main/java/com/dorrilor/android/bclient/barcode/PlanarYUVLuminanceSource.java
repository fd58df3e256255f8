package com.dorrilor.android.bclient.barcode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * 封装数据源的裁剪矩形
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {

  /**
   * The crop is taken from this array in place. Only the first dataWidth*dataHeight bytes, the
   * luminance rows, are read.
   */
  private final byte[] data;
  private final int dataWidth;
  private final int dataHeight;
  private final int left;
  private final int top;

  /**
   * 数据,宽，高，左距离，上距离，裁剪宽，裁剪高
   */
  public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
                                  int width, int height) {
    super(width, height);

    // Only the right and bottom edges are checked. For a 640x480 frame, left 100 with width 540
    // passes, but width 541 throws.
    if (left + width > dataWidth || top + height > dataHeight) {
      throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
    }

    this.data = yuvData;
    this.dataWidth = dataWidth;
    this.dataHeight = dataHeight;
    this.left = left;
    this.top = top;
  }

  /**
   * 将裁剪的框中的数据，绘制成一个位图
   * @return 灰度位图
   */
  public Bitmap renderCroppedBitmap() {
    int width = getWidth();
    int height = getHeight();
    int[] pixels = new int[width*height];
    byte[] yuv = data;
    // Index of the crop's top-left byte, given rows of dataWidth bytes each. For top 10, left 20
    // and dataWidth 640, the index is 10*640+20 = 6420.
    int inputOffset = top * dataWidth + left;
    int outputOffset = 0;
    for (int y=0; y<height; y++) {
      for (int x=0; x<width; x++) {
        int grey = yuv[inputOffset + x] & 0xff;
        // Copies the luminance into R, G and B with full alpha. For example, grey 0x80 becomes
        // 0xFF808080.
        pixels[outputOffset + x] = 0xFF000000 |
          ((grey * 0x010101));
      }
      // Steps a whole data row, not the crop width, to reach the same column on the next line.
      inputOffset += dataWidth;
      outputOffset += width;
    }
    Bitmap newBitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
    newBitmap.setPixels(pixels, 0 , width, 0 , 0 , width, height);
    return newBitmap ;
  }

  @Override
  public byte[] getMatrix() {
    int width = getWidth();
    int height = getHeight();

    // If the caller asks for the entire underlying image, save the copy and give them the
    // original data. The docs specifically warn that result.length must be ignored.
    if (width == dataWidth && height == dataHeight) {
      return data;
    }

    int area = width * height;
    byte[] matrix = new byte[area];
    int inputOffset = top * dataWidth + left;

    // If the width matches the full width of the underlying data, perform a single copy.
    if (width == dataWidth) {
      // Rows are contiguous only when the crop spans the full data width, so one copy of
      // width*height bytes is enough.
      System.arraycopy(data, inputOffset, matrix, 0, area);
      return matrix;
    }

    // Otherwise copy one cropped row at a time.
    byte[] yuv = data;
    for (int y = 0; y < height; y++) {
      int outputOffset = y * width;
      System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
      inputOffset += dataWidth;
    }
    return matrix;
  }

  /**
   * 是否支持裁剪
   * @return true
   */
  @Override
  public boolean isCropSupported() {
    return true;
  }

  @Override
  public byte[] getRow(int y, byte[] row) {
    if (y < 0 || y >= getHeight()) {
      throw new IllegalArgumentException("Requested row is outside the image: " + y);
    }
    int width = getWidth();
    // A caller's buffer is reused if it is long enough. Bytes past width are left as they were.
    if (row == null || row.length < width) {
      row = new byte[width];
    }
    // y counts from the top of the crop, so top is added to reach the data row.
    int offset = (y + top) * dataWidth + left;
    System.arraycopy(data, offset, row, 0, width);
    return row;
  }

}
