/*
 * Reads the EXIF orientation of a file: URI from the local file path and maps it to 0 to 3 quarter
 * turns. Any other scheme, an unreadable file or an orientation that cannot be mapped gives -1.
 */
package app.decoder;

import android.content.ContentResolver;
import android.content.Context;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

import app.imaging.OrientationReader;

public class FileOrientationReader implements OrientationReader
{
	@Override
	public int getOrientation(Context context, String uri) {
        if (!uri.startsWith(ContentResolver.SCHEME_FILE + "://")) {
        	return -1;
        }
        return readFileOrientation(uri.substring(7));
	}
    
	// Maps the EXIF orientation to quarter turns; -1 when unknown or unreadable
    private static int readFileOrientation(String imagePath) {
        int rotation = -1;
        try {
            // Reads the file directly by path; a missing file or bad EXIF data throws IOException,
            // which is printed and leaves -1.
            ExifInterface exif = new ExifInterface(imagePath);
            int orientationTag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
        	e.printStackTrace();
        }
        return rotation;
    }
}
