/*
 * Reads the EXIF orientation of an image packaged in the app's assets and reports it as a count of
 * quarter turns from 0 to 3, or -1 when the URI is not an asset URI or the orientation cannot be
 * mapped. getOrientation checks the prefix and strips it, and readAssetOrientation opens the asset
 * and parses its EXIF data.
 */
package app.decoder;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

import app.imaging.OrientationReader;

public class AssetOrientationReader implements OrientationReader
{
	@Override
	public int getOrientation(Context context, String uri) {
        int rotation = -1;
        if (uri.startsWith("asset:///")) {
        	rotation = readAssetOrientation(context, uri.substring(9));
        }

        return rotation;
    }
	
	// Maps the EXIF orientation to quarter turns; -1 when unknown or unreadable
    private static int readAssetOrientation(Context context, String imagePath) {
        int rotation = -1;
        // The asset stream is closed when the block exits, including when EXIF parsing throws.
        try (InputStream in = context.getAssets().open(imagePath, AssetManager.ACCESS_RANDOM)) {
        	ExifInterface exif = new ExifInterface(in);
            // A missing tag defaults to ORIENTATION_NORMAL, so an image with no orientation data
            // yields 0, not -1.
            int orientationTag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Mirrored orientations such as flips and transposes match no branch and leave -1.
            if (orientationTag == ExifInterface.ORIENTATION_NORMAL ||
                orientationTag == ExifInterface.ORIENTATION_UNDEFINED) {
                rotation = 0;
            } else if (orientationTag == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation = 1;
            } else if (orientationTag == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation = 2;
            } else if (orientationTag == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation = 3;
            }
        } catch (IOException e) {
            // A missing asset or unreadable EXIF data is printed and the method returns -1.
            e.printStackTrace();
        }
        return rotation;
    }
}
