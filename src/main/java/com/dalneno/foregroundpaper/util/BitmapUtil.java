/*
 * Decodes image files at a reduced sample size, scales them to cover a requested size,
 * center-crops them and saves them as PNG. decodeAndSave drives the chain: decodeSampled decodes,
 * centerCrop (through cropScaled and scale) resizes and crops, and saveToPath writes the result.
 * Intermediate bitmaps are recycled only when a step returned a different object, because
 * Bitmap.createBitmap may return its source unchanged.
 */
package com.dalneno.foregroundpaper.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Returns null for a null source or when creating the bitmap throws; bilinear filtering is on.
     */
    public static Bitmap scale(Bitmap source, float sx, float sy) {
        Bitmap result;
        if (source == null) {
            result = null;
        } else {
            Matrix matrix = new Matrix();
            matrix.postScale(sx, sy);
            try {
                result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }

    public static Bitmap centerCrop(Bitmap bitmap, int requestWidth, int requestHeight) {
        return cropScaled(bitmap, requestWidth, requestHeight, 1);
    }

    /**
     * 按比例缩放后居中，剪裁
     */
    public static Bitmap cropScaled(Bitmap bitmap, int requestWidth, int requestHeight, float scale) {
        Bitmap result;
        if (bitmap == null) {
            result = null;
        } else {
            // The target size is the requested size times scale; the larger of the two ratios is
            // used, so the scaled image covers the target in both dimensions.
            int w = (int) (requestWidth * scale);
            int h = (int) (requestHeight * scale);
            float scaleW = (float) w / bitmap.getWidth();
            float scaleH = (float) h / bitmap.getHeight();
            // Example: a 1000×500 bitmap with a 200×200 request gives ratios of 0.2 and 0.4, so
            // 0.4 is chosen and the bitmap becomes 400×200; then cropX = 100 and cropY = 0, which
            // yields 200×200.
            float ss = scaleW > scaleH ? scaleW : scaleH;
            Bitmap temp = scale(bitmap, ss, ss);
            // Within a 2-pixel tolerance the scaled bitmap is returned uncropped, so the result
            // can differ from w×h by up to 2 pixels.
            if (Math.abs(temp.getWidth() - w) > 2 || Math.abs(temp.getHeight() - h) > 2) {
                int cropX = (int) Math.ceil(Math.abs((temp.getWidth() - w) / 2));
                int cropY = (int) Math.ceil(Math.abs((temp.getHeight() - h) / 2));
                try {
                    result = Bitmap.createBitmap(temp, cropX, cropY, w, h);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                }
                // Recycles the scaled intermediate only when cropping produced a new object.
                if (result != null && result != temp) {
                    temp.recycle();
                }
            } else {
                result = temp;
            }
        }
        return result;
    }

    /**
     * 从路径加载图片
     */
    public static Bitmap decodeSampled(String path, int requestWidth, int requestHeight) {
        Bitmap dest;
        if (!FileUtils.exists(path)) {
            dest = null;
        } else {
            // 取得图片尺寸
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            BitmapFactory.decodeFile(path, options);
            // Divides the shorter side by requestHeight. Example: for 4000×3000 and requestHeight
            // 600, 3000 / 600 gives 5.
            if (options.outWidth > options.outHeight) {
                options.inSampleSize = (int) Math.ceil(options.outHeight / requestHeight);
            } else {
                options.inSampleSize = (int) Math.ceil(options.outWidth / requestHeight);
            }

            options.inJustDecodeBounds = false;
            Bitmap temp = BitmapFactory.decodeFile(path, options);
            // temp is recycled only if centerCrop returned a different bitmap, so the returned
            // bitmap stays usable.
            dest = BitmapUtil.centerCrop(temp, requestWidth, requestHeight);
            if (temp != dest) {
                temp.recycle();
            }
        }
        return dest;
    }

    public static void decodeAndSave(String sourcePath, String savePath, int requestWidth, int requestHeight) {
        Bitmap bitmap = decodeSampled(sourcePath, requestWidth, requestHeight);
        if (bitmap != null) {
            FileUtils.prepareFile(savePath);
            BitmapUtil.saveToPath(bitmap, savePath);
        }
    }

    /**
     * A missing file gives Point(0, 0); otherwise only the bounds are decoded, so no pixel memory
     * is allocated.
     */
    public static Point getImageSize(String path) {
        Point point;
        if (!FileUtils.exists(path)) {
            point = new Point();
        } else {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            option.inSampleSize = 1;
            BitmapFactory.decodeFile(path, option);
            point = new Point(option.outWidth, option.outHeight);
        }
        return point;
    }

    /**
     * Prepares the path before writing; returns false for a null bitmap or when writing fails.
     */
    public static boolean saveToPath(Bitmap bitmap, String path) {
        FileUtils.prepareFile(path);
        File file = new File(path);
        return saveToFile(bitmap, file);
    }

    private static boolean saveToFile(Bitmap bitmap, File file) {
        boolean result = false;
        if (bitmap != null) {
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
}
