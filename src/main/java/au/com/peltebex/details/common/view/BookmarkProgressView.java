/*
 * Horizontal row whose children are inflated from a layout and then bound to fields.
 * showBookmarkProgress picks one of three displays from the bookmark position. At zero progress it
 * shows an outlined circle with the total minutes. When playback is finished it shows a filled
 * circle with the total minutes. Anywhere in between it shows a bar and the hours and minutes
 * left, with the trailing label tinted light grey.
 */
package au.com.peltebex.details.common.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.view.SimpleProgressView;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * A custom view composed by a horizontal progress bar and a TextView indicating the remaining time
 */
public class BookmarkProgressView extends LinearLayout {

    @Bind(R.id.movie_progress)
    SimpleProgressView progressView;

    @Bind(R.id.remaining_time)
    TextView remainingTime;

    @Bind(R.id.progress_circle)
    ImageView progressCircle;

    public BookmarkProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookmarkProgressView(Context context) {
        super(context);
        init();
    }

    public BookmarkProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflation must come before ButterKnife.bind, because binding looks up children by id and
     * throws if they are not attached yet.
     */
    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.bookmark_progress, this, true);
        setGravity(Gravity.CENTER_VERTICAL);
        ButterKnife.bind(this);
    }

    /**
     * Shows the progress bar with the current progress, and updates the remaining time field
     *
     * @param progress Progress in ms
     * @param duration Content duration in ms
     */
    public void showBookmarkProgress(long progress, long duration) {

        // A zero duration would make the ratio below meaningless, so the method returns and leaves
        // whatever was shown before.
        if (duration == 0) {
            return;
        }

        progressView.setProgress((float) progress / (float) duration);
        long remaining = duration - progress;
        // Integer division drops the remainder at each step. Example: progress 600000 and duration
        // 5400000 leave 4800000 ms, which is 4800 s. That gives hour 80/60 = 1 and minute 80 - 60
        // = 20, so the text reads "1 hr 20 mins ".
        long remainingInSecond = remaining / 1000;
        long hour = (remainingInSecond / 60) / 60;
        long minute = remainingInSecond / 60 - 60 * hour;
        // Singular and plural units are chosen separately, and a zero unit disappears entirely.
        // With under a minute left, both strings are empty.
        String hourStr = hour > 1 ? (hour + " hrs ") : (hour == 1 ? (hour + " hr ") : "");
        String minuteStr = minute > 1 ? (minute + " mins ") : (minute == 1 ? (minute + " min ") : "");

        // The total is shown in whole minutes, truncated: for example, 5400000 ms shows "90 mins".
        if (progress == 0) {
            progressCircle.setBackgroundResource(R.drawable.green_circle_stroke);
            progressCircle.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            remainingTime.setVisibility(View.VISIBLE);
            remainingTime.setText(String.format("%s mins", duration / 60000));

        } else if (progress == duration) {
            progressCircle.setBackgroundResource(R.drawable.green_circle_solid);
            progressCircle.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            remainingTime.setVisibility(View.VISIBLE);
            remainingTime.setText(String.format("%s mins", duration / 60000));
        } else {
            progressView.setVisibility(View.VISIBLE);
            progressCircle.setVisibility(View.GONE);
            if (remainingInSecond > 0) {
                remainingTime.setVisibility(View.VISIBLE);
                String remainingStr = hourStr + minuteStr + getContext().getString(R.string.remaining);

                Spannable spanned = new SpannableString(remainingStr);

                // The span covers only the trailing remaining label, found by subtracting its
                // length from the end of the full string.
                spanned.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_grey)),
                        remainingStr.length() - getContext().getString(R.string.remaining).length(),
                        remainingStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                remainingTime.setText(spanned);
            } else {
                remainingTime.setVisibility(View.GONE);
            }
        }

    }
}
