package app.imaging;

import android.graphics.BitmapRegionDecoder;
import android.net.Uri;

import java.io.IOException;

/**
 * One link of a decoder chain: it may let the decoders after it try first through the chain.
 */
public interface RegionDecoder
{
    BitmapRegionDecoder decode(Chain chain) throws IOException;

    interface Chain
    {
        Uri getUri();

        /**
         * Hands the URI to the decoders after the current one; null past the last one.
         */
        BitmapRegionDecoder tryDecode(Uri uri) throws IOException;
    }
}
