/*
 * Builds region decoders for file: URIs from the local file once chain.tryDecode has returned
 * null. On IOException it passes the same file to FallbackDecoder.decodeFromFile. The file is
 * already on disk, so no copy is cached.
 */
package app.decoder;

import static app.util2.UriSchemes.isFileUri;

import android.graphics.BitmapRegionDecoder;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.imaging.RegionDecoder;

public class FileRegionDecoder implements RegionDecoder
{
    public FileRegionDecoder() {}

    @Override
    public BitmapRegionDecoder decode(Chain chain) throws IOException {
        Uri uri = chain.getUri();
        BitmapRegionDecoder decoder = chain.tryDecode(uri);
        if (decoder != null) {
            return decoder;
        }
        if (!isFileUri(uri)) {
            // Non-file schemes return null so other decoders can handle them.
            return null;
        }
        File file = new File(uri.getPath());
        try (FileInputStream in = new FileInputStream(file.toString())) {
        	return BitmapRegionDecoder.newInstance(in, false);
        } catch (IOException e) {
        	return FallbackDecoder.decodeFromFile(file, e);
        }
    }
}
