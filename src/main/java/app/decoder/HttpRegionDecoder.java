/*
 * Decodes region decoders for http and https URIs. The response body is downloaded once into this
 * instance's DiskLruCache, stored in an "http" cache directory, and later decodes reuse the cached
 * file. decode first calls chain.tryDecode, then getCachedFile, which downloads on a cache miss.
 * It builds the decoder from that file, and a failure passes the file to FallbackDecoder. If the
 * cache is not open or no entry is available, decode returns null instead of throwing.
 */
package app.decoder;

import static app.util2.Preconditions.checkNotNull;
import static app.util2.UriSchemes.isNetworkUri;

import android.content.Context;
import android.graphics.BitmapRegionDecoder;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.imaging.RegionDecoder;

import com.jakewharton.disklrucache.DiskLruCache;
import app.util2.FileUtils;

public class HttpRegionDecoder implements RegionDecoder
{
    public HttpRegionDecoder(Context context) {
    	checkNotNull(context);
    	// The cache is set up in the constructor, so every decode uses the state chosen here.
    	initCache(context);
    }

    @Override
    public BitmapRegionDecoder decode(Chain chain) throws IOException {
        Uri uri = chain.getUri();
        BitmapRegionDecoder decoder = chain.tryDecode(uri);
        if (decoder != null) {
            return decoder;
        }
        if (!isNetworkUri(uri)) {
            return null;
        }
        File file = getCachedFile(uri.toString());
        // A null file means the cache is not open or no committed entry exists, and decode returns
        // null.
        if (file == null) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
        	return BitmapRegionDecoder.newInstance(in, false);
        } catch (IOException e) {
        	// An entry that downloaded but could not be decoded directly is decoded in full and
        	// re-encoded as PNG.
        	return FallbackDecoder.decodeFromFile(file, e);
        }
    }
	
    /**
     * Streams the response body into the cache entry. HTTP error statuses surface as an
     * IOException from getInputStream; otherwise it returns true. The connection and both streams
     * are closed either way.
     */
    private boolean downloadTo(String uri, OutputStream dest) throws IOException {
        URL url = new URL(uri);
        // openConnection follows the URL scheme, so an https URI gives an HTTPS connection that is
        // cast to HttpURLConnection.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        BufferedInputStream in = null;
        BufferedOutputStream out = new BufferedOutputStream(dest, 8192);
        try {
            in = new BufferedInputStream(connection.getInputStream(), 8192);
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
        } finally {
            connection.disconnect();
            try {
                out.close();
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
    
    private void initCache(Context context) {
    	File cacheDir = FileUtils.getDiskCacheDir(context, "http");
    	if (!cacheDir.exists()) {
    		if (!cacheDir.mkdirs()) {
    			// If the directory cannot be created, diskCache stays null and decode returns null
    			// for every network URI.
    			diskCache = null;
    			return;
    		}
    	}
    	// The cache opens only when the directory already holds more than 20 * 1024 * 1024 =
    	// 20,971,520 bytes; otherwise diskCache stays null.
    	if (FileUtils.getDirSize(cacheDir) > (20 * 1024 * 1024)) {
    		try {
				// Arguments: app version 1, one value per entry, and a 20 MB size limit.
				diskCache = DiskLruCache.open(cacheDir, 1, 1, (20 * 1024 * 1024));
			} catch (IOException e) {
				e.printStackTrace();
				diskCache = null;
			}
    	}
    }
    
    /**
     * Synchronized on this instance, so one decoder downloads one entry at a time. Separate
     * instances each have their own cache field.
     */
    private synchronized File getCachedFile(String uri) throws IOException {
    	String hash = FileUtils.hashKey(uri);
    	File reference = null;
    	if (diskCache != null) {
        	DiskLruCache.Snapshot cachedReference = diskCache.get(hash);
        	if (cachedReference == null) {
        		// edit returns null while another edit of this key is open; nothing is downloaded
        		// then, and the get after flush decides the result.
        		DiskLruCache.Editor editor = diskCache.edit(hash);
        		if (editor != null) {
        			OutputStream out = editor.newOutputStream(0);
        			try {
        				if (downloadTo(uri, out)) {
        					editor.commit();
        				} else {
        					editor.abort();
        				}
        			} catch (IOException e) {
        				// A failed download frees the entry, so a later decode can try again.
        				editor.abort();
        				throw e;
        			}
        		}
        		// The flush writes the journal before the entry is read back, so a committed
        		// download is visible to get.
        		diskCache.flush();
        		cachedReference = diskCache.get(hash);
        	}
        	if (cachedReference != null) {
        		cachedReference.close();
        		// Value index 0 of the entry is the file hash + ".0" in the cache directory; only
        		// this path is returned.
        		reference = new File(diskCache.getDirectory(), hash + ".0");
        	}
    	}
    	return reference;
    }
    
    /**
     * Belongs to each instance, unlike the static cache in FallbackDecoder, and is set only by
     * initCache.
     */
    private DiskLruCache diskCache = null;
}
