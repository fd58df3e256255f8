/*
 * Helpers for comma-separated name lists and for local image files. getRealPath maps a name to
 * "<image cache dir>/<name>.jpg" through Constant.getImageCacheDir. deleteFile and deleteFiles
 * remove paths like these. SavePicToSdCard writes raw bytes under the imageCachePath of a new
 * Constant instance.
 */
package com.dorrilor.android.bclient.utill;

import com.dorrilor.android.bclient.constant.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtill {

    /**
     * 追加str
     */
    public static String appentStr(String desStr, String appendStr) {
        // Example: "a" and "b" give "a,b". An empty desStr gives appendStr alone.
        return StringUtill.isEmpty(desStr) ? appendStr : desStr + "," + appendStr;
    }


    /**
     * 给srcStr按符号","分割后移除一个元素
     *
     * @param srcStr
     * @param removeItem 目标移除元素
     * @return
     */
    public static String removeIteFromStr(String srcStr, String removeItem) {
        // If either argument is null, srcStr is returned unchanged.
        if ((srcStr == null) || (removeItem == null)) {
            return srcStr;
        }
        StringBuffer sb = new StringBuffer();
        if (srcStr.contains(",")) {
            // Every matching element is removed, not only the first: removing "a" from "a,b,a"
            // gives "b". String.split also drops trailing empty pieces, so "a,b," is read as "a"
            // and "b".
            String[] split = srcStr.split(",");
            for (String s : split) {
                if (!s.equals(removeItem))
                    sb.append(s).append(",");
            }
            // Every element removed gives null, as for a single element.
            srcStr = sb.length() == 0 ? null : sb.substring(0, sb.length() - 1);
        } else {
            // With no comma the whole string is one element: it becomes null on a match and stays
            // unchanged otherwise.
            if (srcStr.equals(removeItem)) {
                srcStr = null;
            }
        }

        return srcStr;
    }

    /**
     * 删除指定文件
     *
     * @param srcFile 源文件路径
     * @return true 删除成功
     */
    public static boolean deleteFile(String srcFile) {
        // A null path counts as success. A path that is missing or is a directory returns false.
        if (srcFile == null) {
            return true;
        }

        File file = new File(srcFile);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }

        return false;
    }

    /**
     * 删除fileNames指向所有本地文件
     *
     * @param fileNames
     */
    public static void deleteFiles(List<String> fileNames) {
        // fileNames must not be null. The result of each single deletion is ignored.
        if (fileNames.size() == 0) {
            return;
        }
        for (String fileName : fileNames) {
            deleteFile(fileName);
        }
    }


    /**
     * A null input gives an empty list. "a,b" gives two paths, one ending in "a.jpg" and one in
     * "b.jpg".
     */
    public static List<String> getRealPaths(String files) {
        List<String> urls = new ArrayList<>();
        if (files != null) {
            if (files.contains(",")) {
                String[] split = files.split(",");
                for (String s : split) {
                    String realPath = getRealPath(s);
                    urls.add(realPath);
                }
            }else{
                urls.add(getRealPath(files));
            }
        }
        return urls;
    }

    public static String getRealPath(String fileName){
        return fileName == null ? null : (Constant.getImageCacheDir()+File.separator+fileName+".jpg");
    }

    /**
     * The directory is created first so the stream can open. fileName is used as given, with no
     * ".jpg" added, unlike getRealPath. Failures are printed rather than thrown, and the finally
     * block closes the stream on every path.
     */
    public void SavePicToSdCard(byte[] buff, String fileName, String type) {

        File f = new File(new Constant().imageCachePath);
        if (!f.exists()) {
            f.mkdirs();
        }

        File file = new File(new Constant().imageCachePath + File.separator + fileName);

        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            os.write(buff);
            os.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void getAvailableRoom() {

    }


    public static boolean isFileExists(String picPath) {
        File file = new File(picPath);
        // Files of 10 bytes or less count as absent, so an empty or truncated image is treated
        // like a missing one.
        return file.isFile() && file.exists() && file.length() > 10;
    }
}
