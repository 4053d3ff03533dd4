package app.imaging;

import android.graphics.BitmapRegionDecoder;
import android.net.Uri;

import java.io.IOException;
import java.util.List;

/**
 * Runs a URI through an ordered list of decoders. Each decoder gets a chain positioned after it,
 * so its tryDecode reaches the decoders that follow it.
 */
public class RegionDecoderChain implements RegionDecoder.Chain
{
    private final List<RegionDecoder> decoders;
    private final int index;
    private final Uri uri;

    public RegionDecoderChain(List<RegionDecoder> decoders) {
        this(decoders, 0, null);
    }

    private RegionDecoderChain(List<RegionDecoder> decoders, int index, Uri uri) {
        this.decoders = decoders;
        this.index = index;
        this.uri = uri;
    }

    /**
     * Null when no decoder in the list takes the URI.
     */
    public BitmapRegionDecoder decode(Uri uri) throws IOException {
        return tryDecode(uri);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public BitmapRegionDecoder tryDecode(Uri uri) throws IOException {
        if (index >= decoders.size()) {
            return null;
        }
        return decoders.get(index).decode(new RegionDecoderChain(decoders, index + 1, uri));
    }
}
