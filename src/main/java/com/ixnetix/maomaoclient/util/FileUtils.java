/*
 * Reads an image's size without decoding its pixels and picks a power-of-two sample factor. It
 * then decodes the reduced bitmap and writes it as JPEG at quality 80 to the target path, creating
 * parent folders as needed.
 */
package com.ixnetix.maomaoclient.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class FileUtils {

    private static final int MAX_SIDE = 1280;

    /**
     * 把 filePath 的图片缩小到长边不超过 1280 像素，存成 JPEG 到 targetPath，返回 targetPath
     */
    public static String compressImage(String filePath, String targetPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int inSampleSize = 1;
        // A 4000 px long side gives 4000 / 2 = 2000, then 4000 / 4 = 1000, so the factor is 4 and
        // the decoded long side is about 1000 px.
        while (side / inSampleSize > MAX_SIDE) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        // Clearing inJustDecodeBounds makes the second decode load real pixels.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        File outFile = new File(targetPath);
        if (outFile.getParentFile() != null && !outFile.getParentFile().exists()) {
            outFile.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outFile.getPath();
    }
}
