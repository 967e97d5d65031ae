package com.jalrazo.audioeditor.mp3editor.musiceditor.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

    /**
     * Decodes the image at srcPath scaled down to fit maxWidth x maxHeight, keeping its aspect
     * ratio, and writes it to dstPath as a JPEG. Returns false when the image cannot be read or
     * written.
     */
    public static boolean saveCompressedImage(String srcPath, String dstPath, int maxWidth, int maxHeight) {
        FileOutputStream out = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return false;
            }

            // Halves the decode size while it stays above twice the target
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
            if (bitmap == null) {
                return false;
            }

            float scale = Math.min(1f, Math.min(maxWidth * 1f / bitmap.getWidth(), maxHeight * 1f / bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }

            File dstFile = new File(dstPath);
            if (dstFile.getParentFile() != null && !dstFile.getParentFile().exists()) {
                dstFile.getParentFile().mkdirs();
            }
            out = new FileOutputStream(dstFile);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            CrashReporter.log(e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    CrashReporter.log(e);
                }
            }
        }
    }

}
