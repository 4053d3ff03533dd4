/*
 * Reports the orientation that FallbackDecoder reads from its disk cache; only cached http or
 * https URIs can give a value other than -1.
 */
package app.decoder;

import android.content.Context;

import app.imaging.OrientationReader;

public class CacheOrientationReader implements OrientationReader
{
	@Override
	public int getOrientation(Context context, String uri) {
        return FallbackDecoder.getCachedOrientation(uri);
	}
}
