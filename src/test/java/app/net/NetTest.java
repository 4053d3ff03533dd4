package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.ApiConstants;
import refresh.PagedListener;

@RunWith(RobolectricTestRunner.class)
public class NetTest {

    public static class Item {
        public int id;
    }

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private String upload(String path) throws Exception {
        AtomicReference<String> result = new AtomicReference<>("pending");
        ImageUploader.uploadFile(path, result::set);
        await(() -> !"pending".equals(result.get()));
        return result.get();
    }

    @Test
    public void uploadPostsFileAndGivesAddress() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"m_istatus\":1,\"m_object\":\"http://host/f.png\"}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        ApiConstants.UPLOAD_URL = server.url("/app/upload").toString();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        Files.write(file.toPath(), new byte[] {7, 8, 9});

        assertEquals("http://host/f.png", upload(file.getPath()));
        RecordedRequest request = server.takeRequest();
        String body = request.getBody().readUtf8();
        assertTrue(body, body.matches("(?s).*name=\"file\"; filename=\"android0_\\d+\\.png\".*\r\n\r\n\u0007\u0008\u0009\r\n.*"));

        assertNull(upload(file.getPath()));
        assertNull(upload(file.getPath() + ".missing"));
        assertNull(upload("nodot"));
        assertNull(upload(null));
    }

    @Test
    public void pagedRequestLoadsPagesAndReportsEnd() throws Exception {
        StringBuilder page = new StringBuilder("[");
        for (int i = 1; i <= 10; i++) page.append(i > 1 ? "," : "").append("{\"id\":").append(i).append('}');
        server.enqueue(new MockResponse().setBody("{\"m_istatus\":1,\"m_object\":" + page + "]}"));
        server.enqueue(new MockResponse().setBody("{\"m_istatus\":1,\"m_object\":{\"data\":[{\"id\":11}]}}"));
        server.enqueue(new MockResponse().setBody("{\"m_istatus\":0,\"m_strMessage\":\"bad\"}"));
        List<String> events = new ArrayList<>();
        PagedRequest<Item> request = new PagedRequest<Item>() {
            @Override
            public void onDataLoaded(List<Item> items, boolean refresh) {
                events.add("data " + items.size() + " " + items.get(items.size() - 1).id + " " + refresh);
            }

            @Override
            public void onStatusError(int status, String message) {
                events.add("error " + status + " " + message);
            }
        };
        request.setApi(server.url("/list").toString());
        request.setListener(new ListenerBridge(new PagedListener() {
            @Override
            public void onComplete() {
            }

            @Override
            public void finishLoadMore(int delayed, boolean success, boolean noMoreData) {
                events.add("finish " + delayed + " " + noMoreData);
            }
        }));
        PagedRequestAdapter adapter = new PagedRequestAdapter(request);

        adapter.onRefresh(null);
        await(() -> events.size() == 2);
        adapter.onLoadMore(null);
        await(() -> events.size() == 4);
        request.load();
        await(() -> events.size() == 6);
        assertEquals(List.of("data 10 10 true", "finish 310 false", "data 1 11 false", "finish 310 true",
                "error 0 bad", "finish 310 true"), events);
        assertTrue(server.takeRequest().getBody().readUtf8().contains("%22page%22%3A1"));
        assertTrue(server.takeRequest().getBody().readUtf8().contains("%22page%22%3A2"));
    }

    @Test
    public void cancelDropsCallInFlight() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"m_istatus\":1,\"m_object\":[{\"id\":1}]}")
                .setBodyDelay(300, TimeUnit.MILLISECONDS));
        List<Item> loaded = new ArrayList<>();
        PagedRequest<Item> request = new PagedRequest<Item>() {
            @Override
            public void onDataLoaded(List<Item> items, boolean refresh) {
                loaded.addAll(items);
            }
        };
        request.setApi(server.url("/list").toString());
        request.refresh();
        server.takeRequest();
        request.cancel();
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loaded.isEmpty());
        assertFalse(request.isLoading());
    }
}
