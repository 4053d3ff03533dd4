/*
 * Decodes region decoders for res: URIs whose path is a numeric resource id, once chain.tryDecode
 * has returned null. It opens the raw resource, and on IOException it reopens the resource and
 * passes it to FallbackDecoder.
 */
package app.decoder;

import static app.util2.UriSchemes.isResourceUri;

import android.content.res.Resources;
import android.graphics.BitmapRegionDecoder;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import app.imaging.RegionDecoder;

public class ResourceRegionDecoder implements RegionDecoder
{
	private final Resources resources;
	
    public ResourceRegionDecoder(Resources resources) {
    	this.resources = resources;
    }

    @Override
    public BitmapRegionDecoder decode(Chain chain) throws IOException {
        Uri uri = chain.getUri();
        BitmapRegionDecoder decoder = chain.tryDecode(uri);
        if (decoder != null) {
            return decoder;
        }
        if (!isResourceUri(uri)) {
        	return null;
        }
        try (InputStream in = resources.openRawResource(getResourceId(uri))) {
            return BitmapRegionDecoder.newInstance(in, false);
        } catch (IOException e) {
        	// The first resource stream is already closed when this catch runs, so the resource is
        	// opened again for the fallback.
        	return FallbackDecoder.decodeFromStream(resources.openRawResource(getResourceId(uri)), uri, e);
        }
    }

    private static int getResourceId(Uri uri) {
        return Integer.parseInt(uri.getPath().substring(1));
    }
}
