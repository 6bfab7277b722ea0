// Stand-in for Volley (see com.android.volley.Request): an ImageView that shows the image at a URL,
// loaded through an ImageLoader; the default image shows meanwhile, for no URL and on error.
package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.Request;

public class NetworkImageView extends ImageView {

    private String mUrl;
    private int mDefaultImageId;
    private Request<Bitmap> mRequest;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultImageResId(int defaultImageId) {
        mDefaultImageId = defaultImageId;
    }

    /** A new URL replaces the request of the earlier one; the same URL still loading is kept. */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        if (mRequest != null) {
            if (TextUtils.equals(url, mUrl)) {
                return;
            }
            mRequest.cancel();
            mRequest = null;
        }
        mUrl = url;
        Bitmap cached = TextUtils.isEmpty(url) ? null : imageLoader.getCached(url);
        if (cached != null) {
            setImageBitmap(cached);
            return;
        }
        showDefaultImage();
        if (!TextUtils.isEmpty(url)) {
            mRequest = imageLoader.get(url, (bitmap, request) -> {
                mRequest = null;
                setImageBitmap(bitmap);
            }, (error, request) -> {
                mRequest = null;
            });
        }
    }

    private void showDefaultImage() {
        if (mDefaultImageId != 0) {
            setImageResource(mDefaultImageId);
        } else {
            setImageDrawable(null);
        }
    }
}
