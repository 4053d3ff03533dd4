/*
 * Builds region decoders for content: and android.resource: URIs through the context's
 * ContentResolver, once chain.tryDecode has returned null. If the direct decode throws
 * IOException, the URI is opened again and the stream goes to FallbackDecoder. The finally block
 * closes whichever stream the variable holds at the end.
 */
package app.decoder;

import static app.util2.Preconditions.checkNotNull;
import static app.util2.UriSchemes.isAndroidResourceUri;
import static app.util2.UriSchemes.isContentUri;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapRegionDecoder;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import app.imaging.RegionDecoder;

public class ContentRegionDecoder implements RegionDecoder
{
    private final Context context;

    public ContentRegionDecoder(Context context) {
    	// A null context fails here with NullPointerException, not later at getContentResolver.
    	this.context = checkNotNull(context);
    }

    @Override
    public BitmapRegionDecoder decode(Chain chain) throws IOException {
        Uri uri = chain.getUri();
        BitmapRegionDecoder decoder = chain.tryDecode(uri);
        if (decoder != null) {
            return decoder;
        }
        // decoder is null at this point, so other schemes return null and are left to other
        // decoders.
        if (!isContentUri(uri) && !isAndroidResourceUri(uri)) {
        	return decoder;
        }
        
		ContentResolver resolver = context.getContentResolver();
		InputStream stream = null;
		try {
			stream = resolver.openInputStream(uri);
			return BitmapRegionDecoder.newInstance(stream, false);
		} catch (IOException e) {
			// Reopened because the failed decode may have consumed the first stream, which is
			// closed first.
			if (stream != null) {
				stream.close();
			}
			stream = resolver.openInputStream(uri);
			return FallbackDecoder.decodeFromStream(stream, uri, e);
		} finally {
			// After a successful decode this closes the first stream. After the fallback path it
			// closes the reopened stream, which decodeFromStream has also closed. Close errors are
			// printed, not thrown.
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
    }
}
