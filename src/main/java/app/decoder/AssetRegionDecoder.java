/*
 * Decodes region decoders for asset: URIs. It calls chain.tryDecode first and returns that result
 * when it is non-null. It returns null for any other scheme. An asset is streamed into
 * BitmapRegionDecoder, and an IOException sends a reopened stream to FallbackDecoder for caching
 * and re-encoding.
 */
package app.decoder;

import static app.util2.UriSchemes.isAssetUri;

import android.content.res.AssetManager;
import android.graphics.BitmapRegionDecoder;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import app.imaging.RegionDecoder;

public class AssetRegionDecoder implements RegionDecoder
{
	private final AssetManager assetManager;
	
    public AssetRegionDecoder(AssetManager assetManager) {
    	this.assetManager = assetManager;
    }

    @Override
    public BitmapRegionDecoder decode(Chain chain) throws IOException {
        Uri uri = chain.getUri();
        BitmapRegionDecoder decoder = chain.tryDecode(uri);
        if (decoder != null) {
            return decoder;
        }
        if (!isAssetUri(uri)) {
            return null;
        }
        try (InputStream in = assetManager.open(getAssetPath(uri), AssetManager.ACCESS_STREAMING)) {
        	return BitmapRegionDecoder.newInstance(in, false);
        } catch (IOException e) {
        	// The try-with-resources stream is already closed when this catch runs, so the asset
        	// is opened again; decodeFromStream closes the new stream.
        	return FallbackDecoder.decodeFromStream(assetManager.open(getAssetPath(uri), AssetManager.ACCESS_STREAMING), uri, e);
        }
    }

    private static String getAssetPath(Uri uri) {
        return uri.getPath().substring(1);
    }
}
