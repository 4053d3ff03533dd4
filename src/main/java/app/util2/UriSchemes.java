/*
 * Scheme checks on Uri values, used by the decoders to decide which URIs they handle.
 */
package app.util2;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.ContactsContract;

public class UriSchemes
{
    public static boolean isAssetUri(Uri uri) {
        // Comparisons are case-sensitive, so "ASSET" or "HTTP" schemes do not match.
        return "asset".equals(getScheme(uri));
    }
	
    public static boolean isContentUri(Uri uri) {
        return ContentResolver.SCHEME_CONTENT.equals(getScheme(uri));
    }

    public static boolean isFileUri(Uri uri) {
        return ContentResolver.SCHEME_FILE.equals(getScheme(uri));
    }
    
    public static boolean isNetworkUri(Uri uri) {
    	String scheme = getScheme(uri);
        return "https".equals(scheme) ||
        	"http".equals(scheme);
    }

    public static boolean isResourceUri(Uri uri) {
        return "res".equals(getScheme(uri));
    }
    
    public static boolean isAndroidResourceUri(Uri uri) {
    	return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(getScheme(uri));
    }
    
    public static String getScheme(Uri uri) {
        // A null Uri gives a null scheme, so every is...Uri check returns false instead of
        // throwing.
        return uri == null ? null : uri.getScheme();
    }
    
    private static final String DISPLAY_PHOTO_PATH = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "display_photo")
    	.getPath();
}
