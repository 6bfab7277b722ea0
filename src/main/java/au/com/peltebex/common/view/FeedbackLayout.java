/*
 * A FrameLayout that inflates its own progress bar and error text as children and changes child
 * visibility to show a loading, error or content state. Each state method walks every child and
 * compares it by identity with the two stored views, so any other child, such as one declared
 * inside it in XML, counts as content. showViewHideOthers serves the progress and error states;
 * the two content states have their own loops.
 */
package au.com.peltebex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.peltebex.R;

/**
 * Feedback layout for handling loading, showing progress and showing errors.
 */
public class FeedbackLayout extends FrameLayout {

    private ProgressBar progressBar;
    private TextView errorView;

    public FeedbackLayout(Context context) {
        super(context);
        // Attaching to this adds the progress and error views as children, which is why the
        // findViewById calls that follow find them; all three constructors repeat this setup.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_feedback, this, true);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        errorView = (TextView) findViewById(R.id.errorView);
    }

    public FeedbackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_feedback, this, true);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        errorView = (TextView) findViewById(R.id.errorView);
    }

    public FeedbackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_feedback, this, true);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        errorView = (TextView) findViewById(R.id.errorView);
    }

    public void showProgress() {
        showViewHideOthers(progressBar);
    }

    public void showError() {
        showViewHideOthers(errorView);
    }

    /**
     * A null message falls back to the literal "Error"; the error view is made visible first and
     * its text is replaced afterwards.
     */
    public void showError(String message) {
        showViewHideOthers(errorView);
        if (message == null) {
            message = "Error";
        }
        errorView.setText(message);
    }

    /**
     * Hides only the two feedback views and sets every other child to VISIBLE.
     */
    public void showContent() {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child == errorView) {
                    child.setVisibility(GONE);
                } else if (child == progressBar) {
                    child.setVisibility(GONE);
                } else {
                    child.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Same as showContent except that the progress bar stays visible, so the content and the
     * progress bar show together.
     */
    public void showContentUnderProgress() {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child == errorView) {
                    child.setVisibility(GONE);
                } else if (child == progressBar) {
                    child.setVisibility(VISIBLE);
                } else {
                    child.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Makes only the given child visible and sets every other child, content included, to GONE;
     * with no children it does nothing.
     */
    private void showViewHideOthers(View view) {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child == view) {
                    child.setVisibility(VISIBLE);
                } else {
                    child.setVisibility(GONE);
                }
            }
        }
    }
}
