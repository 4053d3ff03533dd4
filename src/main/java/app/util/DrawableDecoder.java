/*
 * Turns an encoded string into a Drawable sized for the current screen. Codec decodes the string
 * to bytes, BitmapFactory reads them with a caller-given source density, and the bitmap is wrapped
 * in a BitmapDrawable. Any failure returns null, and the stream is closed in every case.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.InputStream;

import crypto.Codec;

public class DrawableDecoder {

    public static Drawable decodeDrawableDefault(String byteStr, Context context) {

        return decodeDrawable(byteStr, context, 480);

    }

    public static Drawable decodeDrawable(String byteStr, Context context, int pixel) {

        InputStream in = null;

        Drawable result = null;

        try {

            in = new ByteArrayInputStream(Codec.decode(byteStr));

            BitmapFactory.Options opt = new BitmapFactory.Options();

            // The pixel argument is the image's source dpi; zero or negative falls back to 240,
            // and decodeDrawableDefault passes 480.
            int dpi = 240;
            if (pixel > 0) {

                dpi = pixel;

            }

            // Source and target densities make BitmapFactory rescale: a 480 dpi source on a 240
            // dpi screen decodes at half width and height.
            opt.inDensity = dpi;

            opt.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;

            Bitmap iconBitmap = BitmapFactory.decodeStream(in, null, opt);

            result = new BitmapDrawable(context.getResources(), iconBitmap);

        } catch (Throwable th) {
            // ignored
        } finally {

            closeQuietly(in);
        }

        return result;

    }

    public static void closeQuietly(Closeable closeable) {

        if (closeable != null) {

            try {

                closeable.close();

            } catch (Throwable th) {
                // ignored
            }

        }

    }

}
