package au.com.peltebex.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import au.com.peltebex.data.AccountPin;
import au.com.peltebex.login.BpmErrorListener;
import au.com.peltebex.network.VolleyManager;
import au.com.peltebex.network.request.body.WishlistAssetsBody;
import au.com.peltebex.start.AppDriver;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Requests built by ApigeeRequest.Builder go through VolleyManager's queue to a local HTTP server;
 * answers and errors come back to the caller's listeners on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ApigeeRequestTest {

    private HttpServer server;
    private String base;
    /** Each request the server got: method, path and query, Authorization header, body. */
    private final List<String> received = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Authorization") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"value\":\"4321\"}".getBytes(StandardCharsets.UTF_8);
            int status = 200;
            if (path.startsWith("/status/")) {
                status = Integer.parseInt(path.substring(8));
                body = "{\"message\":\"refused\"}".getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/garbled")) {
                body = "{\"value\":".getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/image.png")) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
                body = png.toByteArray();
            }
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Sends the request and waits for what reaches its listeners: [answer or error, request, on main thread]. */
    private Object[] send(ApigeeRequest.Builder<AccountPin> builder) {
        Object[] out = new Object[3];
        ApigeeRequest<AccountPin> request = builder.listener((answer, original) -> {
            out[0] = answer;
            out[1] = original;
            out[2] = Looper.myLooper() == Looper.getMainLooper();
        }).errorListener(new BpmErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request originalRequest) {
                super.onErrorResponse(error, originalRequest);
                out[0] = error;
                out[1] = originalRequest;
                out[2] = Looper.myLooper() == Looper.getMainLooper();
            }
        }).build();
        VolleyManager.getInstance(AppDriver.context()).addToRequestQueue(request);
        assertTrue("an answer arrives", AppDriver.waitUntil(() -> out[1] != null, 10000));
        assertSame(request, out[1]);
        assertEquals(true, out[2]);
        return out;
    }

    private ApigeeRequest.Builder<AccountPin> to(String path) {
        return new ApigeeRequest.Builder<>(base + path, AccountPin.class);
    }

    @Test
    public void parsedAnswerReachesListenerOnMainThread() {
        Object[] out = send(to("/users/u-1/pin?x=1").post().addHeader("Authorization", "Bearer at-1")
                .addParam("q", "star wars").jsonBody(new WishlistAssetsBody("m-1")));
        assertEquals("4321", ((AccountPin) out[0]).getValue());
        assertEquals("POST /users/u-1/pin?x=1&q=star%20wars Bearer at-1 {\"asset_id\":\"m-1\"}", received.get(0));
    }

    /**
     * A 404 comes back at once; a 403 is retried once as DefaultRetryPolicy allows, a 401 is not
     * (the caller renews the token); an unreadable body and a server that is gone are errors too.
     */
    @Test
    public void errorsReachErrorListenerAfterTheRetryPolicy() {
        VolleyError notFound = (VolleyError) send(to("/status/404"))[0];
        assertTrue(notFound instanceof ServerError);
        assertEquals(404, notFound.networkResponse.statusCode);
        assertEquals("{\"message\":\"refused\"}", new String(notFound.networkResponse.data, StandardCharsets.UTF_8));
        assertEquals(1, received.size());

        assertTrue(send(to("/status/403"))[0] instanceof AuthFailureError);
        assertEquals(3, received.size());
        assertEquals(401, ((VolleyError) send(to("/status/401"))[0]).networkResponse.statusCode);
        assertEquals(4, received.size());

        assertTrue(send(to("/garbled"))[0] instanceof ParseError);

        server.stop(0);
        VolleyError down = (VolleyError) send(to("/users/u-1/pin"))[0];
        assertNull(down.networkResponse);
    }

    @Test
    public void networkImageViewShowsFetchedImage() {
        NetworkImageView view = new NetworkImageView(AppDriver.context());
        view.setImageUrl(base + "/image.png", VolleyManager.getInstance(AppDriver.context()).getImageLoader());
        assertTrue(AppDriver.waitUntil(() -> view.getDrawable() instanceof BitmapDrawable, 10000));
        assertEquals(7, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertEquals(5, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
    }
}
