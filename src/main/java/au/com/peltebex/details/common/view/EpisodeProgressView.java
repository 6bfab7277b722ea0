/*
 * Frame holding a centred SimpleProgressView that is built in code rather than inflated. It is 50
 * dp wide, has 8 dp corners and uses grey track and green fill colours. setProgress shows the bar
 * only for positive progress and duration. It keeps the fixed width while partly watched and
 * switches to wrap-content once complete. setCompleted reuses this path with equal values.
 */
package au.com.peltebex.details.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import au.com.peltebex.R;
import au.com.peltebex.common.view.SimpleProgressView;

public class EpisodeProgressView extends FrameLayout {

    private SimpleProgressView progressView;

    private int progressWidth;

    public EpisodeProgressView(Context context) {
        this(context, null);
    }

    public EpisodeProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpisodeProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {

        progressView = new SimpleProgressView(getContext(), getResources().getColor(R.color.light_grey),
                getResources().getColor(R.color.general_green));
        // Density converts dp to pixels: at density 2.0 the bar is 100 px wide, and the frame's
        // minimum width is set to match.
        progressWidth = (int) (getResources().getDisplayMetrics().density * 50);
        LayoutParams lp = new LayoutParams(progressWidth, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        progressView.setCornerRadius((int) (getResources().getDisplayMetrics().density * 8));

        addView(progressView, lp);

        setMinimumWidth(progressWidth);
    }

    public void setCompleted() {
        // Passing 1 and 1 gives a ratio of 1.0 and takes the completed, wrap-content branch.
        setProgress(1, 1);
    }

    /**
     * Set the episode progress
     *
     * @param progress progress time in millisecond
     * @param duration total duration of the episode
     */
    public void setProgress(long progress, long duration) {
        if (progress > 0 && duration > 0) {

            // These are the FrameLayout params attached in init. Changing the width and setting
            // them again makes the view lay out anew.
            ViewGroup.LayoutParams lp = progressView.getLayoutParams();

            if (progress == duration) {
                lp.width = LayoutParams.WRAP_CONTENT;
            } else {
                lp.width = progressWidth;
            }

            progressView.setLayoutParams(lp);

            progressView.setProgress((float) progress / (float) duration);
            progressView.setVisibility(VISIBLE);
        } else {
            // Zero or negative values hide the bar instead of drawing an empty or invalid ratio.
            progressView.setVisibility(GONE);
        }
    }
}
