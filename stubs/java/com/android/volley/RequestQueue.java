// Stand-in for Volley (see Request): runs requests over HttpURLConnection on worker threads and
// delivers answers and errors on the main thread, passing the request. Cancelled requests deliver
// nothing.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "Volley");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> mCurrentRequests = ConcurrentHashMap.newKeySet();

    public <T> Request<T> add(Request<T> request) {
        mCurrentRequests.add(request);
        mExecutor.execute(() -> {
            Response<T> response = request.isCanceled() ? null : perform(request);
            mMainHandler.post(() -> {
                mCurrentRequests.remove(request);
                if (response == null || request.isCanceled()) {
                    return;
                }
                if (response.isSuccess()) {
                    request.deliverResponse(response.result);
                } else {
                    request.deliverError(response.error);
                }
            });
        });
        return request;
    }

    public void cancelAll() {
        for (Request<?> request : mCurrentRequests) {
            request.cancel();
        }
        mCurrentRequests.clear();
    }

    /** Tries until an answer or an error the retry policy gives up on; null once cancelled. */
    private static <T> Response<T> perform(Request<T> request) {
        while (true) {
            VolleyError error;
            try {
                NetworkResponse response = fetch(request);
                if (response.statusCode >= 200 && response.statusCode < 300) {
                    return request.parseNetworkResponse(response);
                }
                if (response.statusCode != 401 && response.statusCode != 403) {
                    return Response.error(new ServerError(response));
                }
                error = new AuthFailureError(response);
            } catch (SocketTimeoutException e) {
                error = new TimeoutError();
            } catch (VolleyError e) {
                return Response.error(e);
            } catch (IOException | RuntimeException e) {
                return Response.error(new VolleyError(e));
            }
            try {
                request.getRetryPolicy().retry(error);
            } catch (VolleyError e) {
                return Response.error(e);
            }
            if (request.isCanceled()) {
                return null;
            }
        }
    }

    private static NetworkResponse fetch(Request<?> request) throws IOException, AuthFailureError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(request.getTimeoutMs());
            connection.setReadTimeout(request.getTimeoutMs());
            connection.setUseCaches(request.shouldCache());
            connection.setRequestMethod(METHODS[request.getMethod()]);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            if (body != null && request.getMethod() != Request.Method.GET) {
                String contentType = request.getBodyContentType();
                if (contentType != null) {
                    connection.setRequestProperty("Content-Type", contentType);
                }
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int statusCode = connection.getResponseCode();
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    headers.put(header.getKey(), connection.getHeaderField(header.getKey()));
                }
            }
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) != -1; ) {
                        data.write(buffer, 0, n);
                    }
                }
            }
            return new NetworkResponse(statusCode, data.toByteArray(), headers);
        } finally {
            connection.disconnect();
        }
    }
}
