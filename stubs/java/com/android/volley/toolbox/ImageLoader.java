// Stand-in for Volley (see com.android.volley.Request): fetches images through a RequestQueue,
// decodes them with BitmapFactory and keeps them in a memory cache.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.io.IOException;

public class ImageLoader {

    private final RequestQueue mQueue;
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    public ImageLoader(RequestQueue queue) {
        mQueue = queue;
    }

    Bitmap getCached(String url) {
        return mCache.get(url);
    }

    /** The listener gets the bitmap on the main thread. */
    Request<Bitmap> get(final String url, final Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        return mQueue.add(new Request<Bitmap>(Request.Method.GET, url, errorListener) {
            @Override
            protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
                return bitmap != null ? Response.success(bitmap, null)
                        : Response.<Bitmap>error(new ParseError(new IOException("Not an image: " + url)));
            }

            @Override
            protected void deliverResponse(Bitmap bitmap) {
                mCache.put(url, bitmap);
                listener.onResponse(bitmap, this);
            }
        });
    }
}
