// Stand-in for the Google Cast framework (see CastContext): a title shown over the activity until
// tapped; with setSingleTime, only once per install.
package com.google.android.gms.cast.framework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class IntroductoryOverlay {
    public interface OnOverlayDismissedListener {
        void onOverlayDismissed();
    }

    private final Activity activity;
    private final TextView view;
    private boolean singleTime;
    private OnOverlayDismissedListener listener;

    private IntroductoryOverlay(Activity activity) {
        this.activity = activity;
        view = new TextView(activity);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
                if (listener != null) {
                    listener.onOverlayDismissed();
                }
            }
        });
    }

    public void show() {
        SharedPreferences prefs = activity.getSharedPreferences("cast_overlay", Context.MODE_PRIVATE);
        if (singleTime && prefs.getBoolean("shown", false)) {
            return;
        }
        prefs.edit().putBoolean("shown", true).apply();
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view);
    }

    public void remove() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static class Builder {
        private final IntroductoryOverlay overlay;

        public Builder(Activity activity, MenuItem menuItem) {
            overlay = new IntroductoryOverlay(activity);
        }

        public Builder setTitleText(String title) {
            overlay.view.setText(title);
            return this;
        }

        public Builder setOverlayColor(int colorResId) {
            overlay.view.setBackgroundResource(colorResId);
            return this;
        }

        public Builder setSingleTime() {
            overlay.singleTime = true;
            return this;
        }

        public Builder setOnOverlayDismissedListener(OnOverlayDismissedListener listener) {
            overlay.listener = listener;
            return this;
        }

        public IntroductoryOverlay build() {
            return overlay;
        }
    }
}
