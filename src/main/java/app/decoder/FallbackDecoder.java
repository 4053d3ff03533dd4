/*
 * Recovers images that BitmapRegionDecoder rejected directly. A stream is first copied into a
 * static DiskLruCache entry keyed by FileUtils.hashKey of the URI string. The cached or given file
 * is then fully decoded with BitmapFactory, re-encoded as PNG in memory and passed to
 * BitmapRegionDecoder. diskCache is set only by initCache, and getCachedOrientation also reads it
 * to get EXIF data from cached entries. When the cache is absent or a step fails, the IOException
 * that the caller passed in is thrown.
 */
package app.decoder;

import static app.util2.Preconditions.checkNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.jakewharton.disklrucache.DiskLruCache;
import app.util2.FileUtils;
import app.util2.UriSchemes;

public class FallbackDecoder
{
	/**
	 * Copies byte by byte through 8 KB buffers. Closing out flushes it and also closes dest; both
	 * streams are closed either way. Read and write errors propagate; otherwise it returns true.
	 */
	private static boolean copyStream(InputStream src, OutputStream dest) throws IOException {
		BufferedInputStream in = new BufferedInputStream(src, 8192);
		BufferedOutputStream out = new BufferedOutputStream(dest, 8192);
		int b;
		try {
			while ((b = in.read()) != -1) {
				out.write(b);
			}
		} finally {
			try {
				out.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	public static BitmapRegionDecoder decodeFromFile(File src, IOException exceptionOnFailure)
			throws IOException {
		// A null or missing file rethrows the caller's exception, so callers see the first decode
		// failure.
		if (src == null || !src.exists()) {
			throw exceptionOnFailure;
		}
		// re-encode as PNG so the region decoder can read it
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes the whole image with default options, so the full bitmap is held in memory at
		// once.
		Bitmap bmp = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
		if (bmp != null) {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// PNG is lossless, and Bitmap.compress ignores the quality value 85 for that format.
			bmp.compress(Bitmap.CompressFormat.PNG, 85, outputStream);
			BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(outputStream.toByteArray(), 0,
					outputStream.size(), false);
			// The decoder is built from the byte array, not from bmp, so the bitmap can be
			// recycled before returning.
			bmp.recycle();
			return decoder;
		}
		// unable to decode
		throw exceptionOnFailure;
	}
	
	public static BitmapRegionDecoder decodeFromStream(InputStream src, Uri rawUri,
			IOException exceptionOnFailure) throws IOException {
		// The stream is written to the disk cache under a key derived from the URI string, then
		// decoded as a file. src is closed in every case.
		try (InputStream in = src) {
			// If cacheStream throws, decodeFromFile is never reached.
			return decodeFromFile(cacheStream(in, rawUri.toString(), exceptionOnFailure), exceptionOnFailure);
		}
	}
	
	static int getCachedOrientation(String uri) {
        // Only http and https URIs are looked up; other schemes return -1 at once.
        if (UriSchemes.isNetworkUri(Uri.parse(uri))) {
            int rotation = -1;
            try {
                // Uses the same hashKey as cacheStream, so it finds an entry only if
                // decodeFromStream got a URI whose toString equals this string.
                String hash = FileUtils.hashKey(uri);
                // With no open cache, snapshot stays null and the method returns -1.
                DiskLruCache.Snapshot snapshot = diskCache == null ? null : diskCache.get(hash);
                if (snapshot != null) {
                    // Value 0 is the cached file hash + ".0"; the snapshot closes its stream.
                    ExifInterface exif = new ExifInterface(snapshot.getInputStream(0));
                    // ExifInterface parses the stream in its constructor, so the snapshot can be
                    // closed before the tag is read.
                    snapshot.close();
                    int orientationTag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                    // Uses the same mapping as the asset and file readers; mirrored orientations
                    // leave -1.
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
                }
            } catch (IOException e) {
            	e.printStackTrace();
            }
    
            return rotation;
        }
        return -1;
    }
    
    /**
     * Static and synchronized, so only one thread at a time can look up or fill an entry across
     * all callers.
     */
    private static synchronized File cacheStream(InputStream src, String uri, IOException exceptionOnFailure) throws IOException {
    	String hash = FileUtils.hashKey(uri);
    	File reference = null;
    	if (diskCache != null) {
        	DiskLruCache.Snapshot cachedReference = diskCache.get(hash);
        	if (cachedReference == null) {
        		// edit returns null while another edit of this key is open; nothing is written
        		// then, and the get after flush decides the result.
        		DiskLruCache.Editor editor = diskCache.edit(hash);
        		if (editor != null) {
        			OutputStream out = editor.newOutputStream(0);
        			try {
        				if (copyStream(src, out)) {
        					editor.commit();
        				} else {
        					editor.abort();
        				}
        			} catch (IOException e) {
        				// A failed copy frees the entry, so a later decode can try again.
        				editor.abort();
        				throw e;
        			}
        		}
        		// The flush writes the journal before the entry is read back, so a committed entry
        		// is visible to get.
        		diskCache.flush();
        		cachedReference = diskCache.get(hash);
        	}
        	if (cachedReference != null) {
        		// Only the file path is kept. Value index 0 of the entry is stored as hash + ".0"
        		// in the cache directory.
        		cachedReference.close();
        		reference = new File(diskCache.getDirectory(), hash + ".0");
        	}
    	}
    	// No cache, no committed entry or a missing file all throw the caller's exception.
    	if (reference == null || !reference.exists()) {
    		throw exceptionOnFailure;
    	}
    	return reference;
    }
    
    /**
     * Shared by every caller in the process; it stays null until initCache opens a cache.
     */
    private static DiskLruCache diskCache = null;
    
    public static void initCache(Context context) {
    	// Later calls return at once and keep the cache that is already open.
    	if (diskCache != null) {
    		return;
    	}
    	checkNotNull(context);
    	File cacheDir = FileUtils.getDiskCacheDir(context, "fixJPEG");
    	if (!cacheDir.exists()) {
    		// If the directory cannot be created, the cache stays null and every cacheStream call
    		// throws.
    		if (!cacheDir.mkdirs()) {
    			diskCache = null;
    			return;
    		}
    	}
    	// The cache is opened only when the directory already holds more than 10 * 1024 * 1024 =
    	// 10,485,760 bytes; otherwise diskCache stays null.
    	if (FileUtils.getDirSize(cacheDir) > (10 * 1024 * 1024)) {
    		try {
    			// Arguments: app version 1, one value per entry, and a 10 MB size limit.
    			diskCache = DiskLruCache.open(cacheDir, 1, 1, (10 * 1024 * 1024));
    		} catch (IOException e) {
    			e.printStackTrace();
    			diskCache = null;
    		}
    	}
    }
}
