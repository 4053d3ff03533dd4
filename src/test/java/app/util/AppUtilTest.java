/*
 * Exercises app helpers under Robolectric: network type from the shadow connectivity service,
 * base64 drawables scaled by density, encrypted preference values, the gateway URL for each
 * environment, building the request map, parsing result strings, merging JSON and a repeat-click
 * guard. EnvConfig and ResultStore are set through static calls, so the gateway test sets the
 * environment back to ONLINE when done.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import core.AppConfig;
import core.RequestContext;
import env.EnvConfig;
import results.ResultStore;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the network the shadow ConnectivityManager reports as active; null means no active
     * network.
     */
    private void setNetwork(NetworkInfo info) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void networkTypeFollowsActiveNetwork() {
        setNetwork(null);
        assertEquals(NetworkType.NONE, DeviceInfo.getNetworkType(app));
        // A Wi-Fi network maps to WIFI and a mobile network with subtype LTE to MOBILE_4G;
        // fromSubtype maps EDGE to 2G and HSPA to 3G.
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetworkType.WIFI, DeviceInfo.getNetworkType(app));
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetworkType.MOBILE_4G, DeviceInfo.getNetworkType(app));
        assertEquals(NetworkType.MOBILE_2G, NetworkType.fromSubtype(TelephonyManager.NETWORK_TYPE_EDGE));
        assertEquals(NetworkType.MOBILE_3G, NetworkType.fromSubtype(TelephonyManager.NETWORK_TYPE_HSPA));
        // en_US is the locale of Robolectric's default configuration.
        assertEquals("en_US", DeviceInfo.getLocale(app));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    public void base64ImageIsScaledFromGivenDensity() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(48, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        String text = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        // A 48×24 PNG declared at density 160, shown on this 320 dpi xhdpi screen, is scaled by 2,
        // so width 48 becomes 96.
        assertEquals(96, ((BitmapDrawable) DrawableDecoder.decodeDrawable(text, app, 160)).getBitmap().getWidth());
        // The default variant turns the height of 24 into 16, a two-thirds scale on the same
        // screen.
        assertEquals(16, ((BitmapDrawable) DrawableDecoder.decodeDrawableDefault(text, app)).getBitmap().getHeight());
    }

    @Test
    public void encryptedValueRoundTrips() {
        RequestContext context = new RequestContext(app);
        // The stored preference differs from the plain text, yet reading it through the same
        // RequestContext gives the plain text back.
        EncryptedPrefs.writeEncrypted(context, app, "token", "secret-value");
        String stored = PreferenceManager.getDefaultSharedPreferences(app).getString("token", null);
        assertNotEquals("secret-value", stored);
        assertEquals("secret-value", EncryptedPrefs.readEncrypted(context, app, "token", null));
        // A value that TripleDes encrypted with a different first argument reads back as null.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("other", crypto.TripleDes.encrypt("another-package-name-000", "v", "other")).commit();
        assertNull(EncryptedPrefs.readEncrypted(context, app, "other", null));
    }

    @Test
    public void gatewayFollowsEnvironment() {
        // Each environment selects its own gateway URL, and the last one resolves even with a null
        // context; the environment is then set back to ONLINE for later tests.
        assertEquals("https://mobilegw.alipay.com/mgw.htm", GatewayUrl.getGatewayUrl(app));
        EnvConfig.setEnv(EnvConfig.Env.SANDBOX);
        assertEquals("https://mobilegw.alipaydev.com/mgw.htm", GatewayUrl.getGatewayUrl(app));
        EnvConfig.setEnv(EnvConfig.Env.SANDBOX_ALT);
        assertEquals("https://mobilegw.dl.alipaydev.com/mgw.htm", GatewayUrl.getGatewayUrl(null));
        EnvConfig.setEnv(EnvConfig.Env.ONLINE);
    }

    @Test
    public void requestMapCarriesLinkTokenAndStoredResult() throws Exception {
        // With AppConfig initialized, ap_req holds a JSON string carrying the context's link
        // token, and a null context still produces the entry.
        AppConfig.init(app, "app-1");
        RequestContext context = new RequestContext(app);
        context.linkToken = "link-42";
        JSONObject req = new JSONObject(RequestBuilder.buildRequestMap(context).get("ap_req"));
        assertEquals("link-42", req.getString("ap_link_token"));
        assertTrue(RequestBuilder.buildRequestMap(null).containsKey("ap_req"));

        // extractResponse parses the ap_resp string as JSON, and gives null when that key is
        // absent.
        assertEquals(7, RequestBuilder.extractResponse(context, new JSONObject("{\"ap_resp\":\"{\\\"a\\\":7}\"}")).getInt("a"));
        assertNull(RequestBuilder.extractResponse(context, new JSONObject("{}")));

        HashMap<String, String> data = new HashMap<>();
        ResultStore.getInstance().setLastResult(new JSONObject("{\"k\":5}"));
        // The stored last result is copied into the map as strings, so 5 becomes "5".
        RequestBuilder.mergeStoredResult(context, data);
        assertEquals("5", data.get("k"));

        JSONObject target = new JSONObject();
        // putArgs nests the given object under ap_args.
        RequestBuilder.putArgs(context, target, new JSONObject("{\"x\":1}"));
        assertEquals(1, target.getJSONObject("ap_args").getInt("x"));
    }

    @Test
    public void resultStringParsedOrCancelled() {
        // Pairs have the form key={value} and are separated by semicolons; the braces are
        // stripped, and result keeps its inner a=1.
        Map<String, String> result = ResultParser.parseResultString("resultStatus={9000};memo={ok};result={a=1}");
        assertEquals("9000", result.get("resultStatus"));
        assertEquals("ok", result.get("memo"));
        assertEquals("a=1", result.get("result"));
        // Input that cannot be parsed gives status 6001 with the CANCELED memo.
        Map<String, String> cancelled = ResultParser.parseResultSafe(null, "garbage");
        assertEquals("6001", cancelled.get("resultStatus"));
        assertEquals(status.ResultStatus.CANCELED.getMemo(), cancelled.get("memo"));
    }

    @Test
    public void mergeAndClickGuard() throws Exception {
        // For a key in both objects the second wins: b ends as 2 while a stays 1.
        JSONObject merged = JsonMerger.merge(new JSONObject("{\"a\":1,\"b\":1}"), new JSONObject("{\"b\":2}"));
        assertEquals(1, merged.getInt("a"));
        assertEquals(2, merged.getInt("b"));

        // After five idle seconds, calls at 0, 2000 and 3500 ms return false, true and false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(ClickGuard.isFastRepeat());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(ClickGuard.isFastRepeat());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(ClickGuard.isFastRepeat());
    }
}
