package app.imaging;

import android.content.Context;

/**
 * Gives an image's EXIF orientation in quarter turns, or -1 when unknown.
 */
public interface OrientationReader
{
    int getOrientation(Context context, String uri);
}
