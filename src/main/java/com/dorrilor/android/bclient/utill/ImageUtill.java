/*
 * Shrinks and re-encodes image files, decodes down-sampled bitmaps, turns a bitmap into a PNG
 * stream, and deletes a named file from a directory when external storage is mounted.
 * decodeSampledBitmapFromFile reads the image bounds first and passes them to
 * calculateInSampleSize before the real decode. compressOldBitmap does its own bounds read, a
 * fixed half-size decode and a matrix scale, then writes JPEG bytes. The singleton constructor
 * discards the context, so the shared instance holds no state and its methods depend only on their
 * arguments.
 */
package com.dorrilor.android.bclient.utill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtill {
	private static ImageUtill imageUtill;
	
	private ImageUtill(Context context){
	}
	
	public static ImageUtill getImageUtill(Context context){
		if(imageUtill==null){
			imageUtill = new ImageUtill(context);
		}
		return imageUtill;
	}
	
	/**
	 * Picks a whole-number sample factor from the longer side only, truncating the ratio: a
	 * 4000x3000 image with reqWidth 800 gives 4000/800 = 5, and a 1500-wide image gives 1500/800 =
	 * 1. Square images, and images whose longer side already fits, keep 1, which means no
	 * down-sampling.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,int reqWidth,int reqHeight){
		//源图片的高度和宽度
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		
		if(width > height && width > reqWidth){
			//计算出实际宽度和目标宽度的比率
			int widthRatio = width/reqWidth;
			inSampleSize = widthRatio;
		}else if(width < height && height > reqHeight){
			//计算出实际高度和目标高度的比率
			int heightRatio = height/reqHeight;
			inSampleSize = heightRatio;
		}
		return inSampleSize;
		
	}
	
	/**
	 * 压缩 旧 文件
	 * @param filePath
	 * @param savePath 如果为null则将原文件覆盖
	 */
	public void compressOldBitmap(String filePath,String savePath,int reqWidth,int reqHeight){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		int width=opts.outWidth;
		int height=opts.outHeight;
		
		// Nothing is written unless both dimensions differ from the target; an image that already
		// has the target width or the target height is left untouched.
		if(width!=reqWidth&&height!=reqHeight){ //判断图片尺寸
			//下面这些是进行压缩
			opts.inSampleSize = 2;// 表示对图片的宽和高都进行1/2的缩放，缩放后的图片占用的内存大小是原图片的1/4
			opts.inJustDecodeBounds = false;
			Bitmap mBitmap = BitmapFactory.decodeFile(filePath, opts);
			
			if(mBitmap!=null){
				//获得压缩以后的图片的宽和高
				int mWidth=mBitmap.getWidth();
				int mHeight=mBitmap.getHeight();

				float sx=1;
				float sy=1;
				// Only the longer side is fitted: a 4000x3000 file is decoded to 2000x1500, then
				// sx = 800/2000 = 0.4 gives 800x600. Square or already small images keep a factor
				// of 1 and are saved at the half size from the decode.
				if(mWidth>mHeight&&mWidth>reqWidth){  //比较图片的宽 和高
					//计算出实际宽度和目标宽度的比率
					sx=((float)reqWidth)/((float)mWidth); //宽高使用同一比例，确保图片不会变形
					sy=sx;
				}else if(mWidth<mHeight&&mHeight>reqHeight){
					//计算出实际高度和目标高度的比率
					sy=((float)reqHeight)/((float)mHeight);
					sx=sy;
				}

				Matrix matrix = new Matrix();
				matrix.postScale(sx, sy); //长和宽放大缩小的比例
				Bitmap resizedBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mWidth, mHeight, matrix,true);
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] bytes = baos.toByteArray();
				
				// Both bitmaps are freed once their JPEG bytes are in memory, so the write below
				// works only from the byte array.
				resizedBitmap.recycle();
				mBitmap.recycle();
				boolean overwrite = savePath==null; //未指定保存路径时覆盖原文件
				if(overwrite){ //先写入临时文件，写入成功后才替换原图片
					savePath=filePath+".tmp";
				}
				// Write errors are only printed, so the caller gets no signal that the file was
				// not written; when overwriting, the original is then kept.
				FileOutputStream fos=null;
				try {
					fos = new FileOutputStream(new File(savePath));
					fos.write(bytes);
					fos.flush();
					fos.close();
					if(overwrite){ //删除原图片，临时文件改名为原文件
						FileUtill.deleteFile(filePath);
						new File(savePath).renameTo(new File(filePath));
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					if(fos!=null){
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if(baos!=null){
						try {
							baos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	public Bitmap decodeSampledBitmapFromFile(String pathName,int reqWidth,int reqHeight){
		//第一次解析的时候，设置其inJustDecodeBounds属性为true：这样就只是获取了图片的尺寸
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		
		//计算出实际的一个比例采样值
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		//第二次解码时加载到内存，使用第一次计算出的采样值
		options.inJustDecodeBounds = false;
		
		// Returns null when the file cannot be decoded; otherwise the bitmap is down-sampled by
		// the factor from the bounds pass.
		return BitmapFactory.decodeFile(pathName, options);
		
	}
	/**
	 * 
	 * @param mBitmap
	 * @return InputStream
	 * @description   bitmap 转 Inputstream
	 */
	public static InputStream Bitmap2InputStream(Bitmap mBitmap,int quality)
	{
		if (mBitmap == null) 
		{
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument does not change the output; the returned stream
		// reads an in-memory copy of the encoded bytes.
		mBitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
		InputStream is = new ByteArrayInputStream(baos.toByteArray());
		return is;
	}
	/**
	 * 
	 * @param filePath filePath
	 * @param imageName
	 * @description 删除指定路径下图片
	 */
	public static void deletePhotoAtPathAndName(String filePath,String imageName) 
	{
		// Returns silently when storage is not mounted; otherwise every directory entry whose name
		// equals imageName exactly is deleted, and each entry name is printed.
		if(checkSDCardAvailable()==false) return;
		File file = new File(filePath);
		File[] fs = file.listFiles();
		for (int i = 0; i < fs.length; i++) 
		{
			System.out.println(fs[i].getName());
			if(fs[i].getName().equals(imageName))
			{
				fs[i].delete();
			}
		}
	}
	/**
	 * 
	 * @return boolean
	 * @description  判断SD是否可用
	 */
	public static boolean checkSDCardAvailable() 
	{  
	    // Only the fully mounted state counts; read-only or absent storage gives false.
	    return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	} 
}
