/*
 * Runs a RegionDecoderChain built from asset, file, content, resource and http decoders, and the
 * fallback path for images that BitmapRegionDecoder refuses. Inputs are made at run time: blank
 * bitmaps compressed to PNG or JPEG, a hand-built BMP and a JPEG with an EXIF rotation. They are
 * written to app storage, packed into an extra asset apk, registered with the shadow content
 * resolver or served by a MockWebServer. Each decode is judged by the width and height it reports.
 * The last test checks the orientation readers, which count rotation in quarter turns, and the
 * rect rotation helper.
 */
package app.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.imaging.RegionDecoder;
import app.imaging.RegionDecoderChain;
import app.util2.RectRotation;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecoderChainTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A URI that none of these decoders takes makes decode return null, as the ftp case shows.
     */
    private final RegionDecoderChain chain = new RegionDecoderChain(Arrays.<RegionDecoder>asList(
            new AssetRegionDecoder(app.getAssets()), new FileRegionDecoder(), new ContentRegionDecoder(app),
            new ResourceRegionDecoder(app.getResources()), new HttpRegionDecoder(app)));

    /**
     * Compresses a blank ARGB bitmap of the given size; the quality of 90 only affects JPEG, since
     * PNG is lossless.
     */
    private static byte[] image(Bitmap.CompressFormat format, int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        return out.toByteArray();
    }

    /** A 24-bit BMP: BitmapFactory reads it, BitmapRegionDecoder does not. */
    private static byte[] bmp(int width, int height) {
        // Each pixel row is padded to a multiple of four bytes: width 6 gives 18 bytes, rounded up
        // to 20.
        int row = (width * 3 + 3) & ~3;
        // A 14-byte file header and a 40-byte info header come before the pixels, so a 6×5 image
        // takes 54 + 20 × 5 = 154 bytes, with every pixel left zero.
        ByteBuffer b = ByteBuffer.allocate(54 + row * height).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M').putInt(b.capacity()).putInt(0).putInt(54);
        // Info header fields in order: size 40, width, height, one plane, 24 bits per pixel, no
        // compression, then the pixel data size.
        b.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 24).putInt(0).putInt(row * height);
        return b.array();
    }

    private File write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    /** Adds the files to the app's assets, as an asset-only apk. */
    private void addAssets(File... files) throws IOException {
        // The apk name carries the file count, and each file goes in as an assets/ entry, so after
        // addAssetPath AssetManager opens it by its bare name.
        File apk = new File(app.getCacheDir(), "assets" + files.length + ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (File file : files) {
                zip.putNextEntry(new ZipEntry("assets/" + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
            }
        }
        app.getAssets().addAssetPath(apk.getAbsolutePath());
    }

    /**
     * Writes an 8×6 JPEG, then changes its EXIF orientation to a 90 degree rotation, which the
     * readers report as 1.
     */
    private File rotatedJpeg(File file) throws IOException {
        write(file, image(Bitmap.CompressFormat.JPEG, 8, 6));
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file;
    }

    private static void assertSize(int width, int height, BitmapRegionDecoder decoder) {
        assertEquals(width, decoder.getWidth());
        assertEquals(height, decoder.getHeight());
    }

    @Test
    public void eachUriKindDecodesThroughOneChain() throws Exception {
        addAssets(write(new File(app.getCacheDir(), "a.png"), image(Bitmap.CompressFormat.PNG, 12, 7)));
        assertSize(12, 7, chain.decode(Uri.parse("asset:///a.png")));

        File png = write(new File(app.getFilesDir(), "b.png"), image(Bitmap.CompressFormat.PNG, 9, 4));
        assertSize(9, 4, chain.decode(Uri.fromFile(png)));

        Uri content = Uri.parse("content://media/b");
        // The content URI is backed by one open stream over the same PNG file, so it decodes to
        // that file's 9×4.
        shadowOf(app.getContentResolver()).registerInputStream(content, new FileInputStream(png));
        assertSize(9, 4, chain.decode(content));

        int id = android.R.drawable.ic_menu_add;
        // The expected size comes from a bounds-only decode of the same raw resource.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(app.getResources().openRawResource(id), null, bounds);
        assertSize(bounds.outWidth, bounds.outHeight, chain.decode(Uri.parse("res:///" + id)));
        assertSize(bounds.outWidth, bounds.outHeight, chain.decode(Uri.parse("android.resource://" + app.getPackageName() + "/" + id)));

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(image(Bitmap.CompressFormat.PNG, 5, 3))));
        Uri http = Uri.parse(server.url("/c.png").toString());
        // Two decodes of the same http URI make only one request, so the first download is kept
        // and reused.
        assertSize(5, 3, chain.decode(http));
        assertSize(5, 3, chain.decode(http));
        assertEquals(1, server.getRequestCount());
        // A 404 surfaces as FileNotFoundException, and the next decode of that URI requests again
        // and succeeds, so a failed download is not kept.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody(new Buffer().write(image(Bitmap.CompressFormat.PNG, 4, 2))));
        Uri retried = Uri.parse(server.url("/e.png").toString());
        try {
            chain.decode(retried);
            fail();
        } catch (FileNotFoundException expected) {
        }
        assertSize(4, 2, chain.decode(retried));
        server.shutdown();

        assertNull(chain.decode(Uri.parse("ftp://host/x.png")));
    }

    @Test
    public void rejectedImageDecodesThroughFallback() throws Exception {
        // BitmapRegionDecoder refuses the BMP, so the 6×5 result must come from the fallback path.
        byte[] bmp = bmp(6, 5);
        File file = write(new File(app.getFilesDir(), "d.bmp"), bmp);
        assertSize(6, 5, chain.decode(Uri.fromFile(file)));

        // The supplier hands out a fresh stream on each open, unlike the single stream registered
        // for the PNG.
        FallbackDecoder.initCache(app);
        Uri content = Uri.parse("content://media/d");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(content, () -> new ByteArrayInputStream(bmp));
        assertSize(6, 5, chain.decode(content));

        try {
            // A missing file surfaces as FileNotFoundException, not as null.
            chain.decode(Uri.fromFile(new File(app.getFilesDir(), "missing.png")));
            fail();
        } catch (FileNotFoundException expected) {
        }
        // When the fallback cannot decode the bytes either, it rethrows the very exception it was
        // given.
        IOException first = new IOException("first");
        try {
            FallbackDecoder.decodeFromStream(new ByteArrayInputStream(new byte[] {1, 2}), Uri.parse("content://x/junk"), first);
            fail();
        } catch (IOException e) {
            assertSame(first, e);
        }
    }

    @Test
    public void orientationReadersGiveQuarterTurns() throws Exception {
        File jpeg = rotatedJpeg(new File(app.getFilesDir(), "r.jpg"));
        String fileUri = "file://" + jpeg.getAbsolutePath();
        // The rotated JPEG reads as 1 quarter turn; a missing file or an asset URI gives -1.
        assertEquals(1, new FileOrientationReader().getOrientation(app, fileUri));
        assertEquals(-1, new FileOrientationReader().getOrientation(app, "file:///no/such.jpg"));
        assertEquals(-1, new FileOrientationReader().getOrientation(app, "asset:///r.jpg"));

        addAssets(jpeg);
        // Once the JPEG is packed as an asset, the asset reader finds it; a missing asset or a
        // file URI gives -1.
        assertEquals(1, new AssetOrientationReader().getOrientation(app, "asset:///r.jpg"));
        assertEquals(-1, new AssetOrientationReader().getOrientation(app, "asset:///none.jpg"));
        assertEquals(-1, new AssetOrientationReader().getOrientation(app, fileUri));

        FallbackDecoder.initCache(app);
        String web = "https://example.test/r.jpg";
        // The cache reader finds the web URI only after decodeFromStream has handled that image,
        // and it still gives -1 for a file URI.
        assertEquals(-1, new CacheOrientationReader().getOrientation(app, web));
        FallbackDecoder.decodeFromStream(new FileInputStream(jpeg), Uri.parse(web), new IOException());
        assertEquals(1, new CacheOrientationReader().getOrientation(app, web));
        assertEquals(-1, new CacheOrientationReader().getOrientation(app, fileUri));

        android.graphics.Rect dest = new android.graphics.Rect();
        // One quarter turn of the 10×5 rect at (10,0) in a 100×50 frame gives (0,30)-(5,40): left
        // and right take the old top and bottom, and top and bottom become 50 − 20 and 50 − 10.
        RectRotation.rotate(new android.graphics.Rect(10, 0, 20, 5), dest, 100, 50, 1);
        assertEquals(new android.graphics.Rect(0, 30, 5, 40), dest);
    }
}
