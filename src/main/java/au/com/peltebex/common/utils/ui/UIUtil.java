/*
 * Collects static helpers for the app's views. They inflate layouts (unattached by default),
 * toggle visibility, turn HTML into clickable text and format expiry, remaining-time and duration
 * strings. They also highlight search matches, size dialog windows and record a view's on-screen
 * position for transitions. setTextViewHTML and makeLinkClickable together make tapping a link go
 * through URLUtil.openURL's leave-app confirmation. getStatusBarHeight reads resources through the
 * application-wide context from BPMApplication.
 */
package au.com.peltebex.common.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import au.com.peltebex.common.BPMApplication;
import au.com.peltebex.common.utils.CommonUtils;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.URLUtil;
import au.com.peltebex.data.TransitionElement;
import au.com.peltebex.data.UserOffer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UIUtil {

    /**
     * Links here keep the framework's URLSpan handling, which opens them straight away, unlike
     * setTextViewHTML.
     */
    public static void enableLinks(TextView textView, String html) {
        textView.setText(Html.fromHtml(html));

        // make the text view clickable
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * attachToRoot is false: the parent supplies layout params, but the caller must add the
     * returned view.
     */
    public static View inflate(Context context, ViewGroup parent, @LayoutRes int layoutResId) {
        return LayoutInflater.from(context).inflate(layoutResId, parent, false);
    }

    public static View inflate(View viewUsedAsAParent, ViewGroup parent, @LayoutRes int layoutResId) {
        return LayoutInflater.from(viewUsedAsAParent.getContext()).inflate(layoutResId, parent, false);
    }

    public static View inflate(ViewGroup parent, @LayoutRes int layoutResId) {
        return inflate(parent, layoutResId, false);
    }

    /**
     * With attachToRoot true, LayoutInflater returns the parent rather than the inflated view.
     */
    public static View inflate(ViewGroup parent, @LayoutRes int layoutResId, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, attachToRoot);
    }

    public static boolean isVisible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    public static void setVisibleOrGone(View v, boolean visible) {
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static String getPlayExpireMessage(long playExpiryTimestamp){
        Date expireDate = new Date(playExpiryTimestamp);
        // Quoted parts are literal text; the rest is 24-hour time, short weekday, short month and
        // an unpadded day, in the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("'Play expires at 'HH:mm' on 'EEE', 'MMM d");
        return sdf.format(expireDate);
    }

    public static String getPlayExpireMessage(long playExpiryTimestamp, UserOffer offer){
        String msg = "";
        Date expireDate = new Date(playExpiryTimestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("'Play expires at 'HH:mm' on 'EEE', 'MMM d");
        msg += sdf.format(expireDate);

        // add viewing window info
        if (offer != null && offer.getViewingWindow().length() > 0) {
            msg += ". Once you start, you will have " + offer.getViewingWindow() + " hours to finish watching.";
        }
        return msg;
    }

    public static String getFinishWatchingMessage(long playExpiryTimestamp){
        Date expireDate = new Date(playExpiryTimestamp);
        // Unlike the expiry message, this pads the day to two digits and has no weekday.
        SimpleDateFormat sdf = new SimpleDateFormat("'Finish watching by 'HH:mm' on 'MMM dd");
        return sdf.format(expireDate);
    }

    public static String getRemainingTimeMessage(long currentPosition, long duration){
        String timeLeft = "";

        if (duration <= 0) {
            timeLeft = "";
        } else {
            // Integer division truncates: 150000 ms left gives 2, so the result is "2mins
            // remaining". 59000 ms left gives 0 minutes and falls through to 59 seconds. A
            // position at or past the duration gives "".
            int minuteRemaining = (int) ((duration - currentPosition)/60000);
            if (minuteRemaining > 0) {
                timeLeft = String.valueOf(minuteRemaining);
                timeLeft += minuteRemaining > 1 ? "mins remaining" : "min remaining";
            } else {
                minuteRemaining = (int) ((duration - currentPosition)/1000);
                if (minuteRemaining > 0) {
                    timeLeft = String.valueOf(minuteRemaining);
                    timeLeft += minuteRemaining > 1 ? "secs remaining" : "sec remaining";
                } else {
                    timeLeft = "";
                }
            }
        }
        return timeLeft;
    }

    /**
     * Indices 1 to 4 map to the rent and buy options; any other index returns null, which callers
     * must handle.
     */
    public static String getDefaultPurchaseOptionStringByIndex(int index){
        String optText = null;

        switch (index) {
            case 1:
                optText = "Rent";
                break;
            case 2:
                optText = "Rent HD";
                break;
            case 4:
                optText = "Buy HD";
                break;
            case 3:
                optText = "Buy";
                break;
            default:
                break;
        }
        return optText;
    }

    public static String getNonNullString(String string) {
        return string == null ? "" : string;
    }

    /**
     * Splits on underscores, title-cases each part and joins the parts with spaces, so
     * "NEW_RELEASES" becomes "New Releases". Null or empty input is returned as is.
     */
    public static String toCamelCase(String s){
        String camelCaseString = s;
        if (s!=null && !s.isEmpty()) {
            String[] parts = s.split("_");
            camelCaseString = "";
            for (String part : parts){
                camelCaseString = camelCaseString + (camelCaseString.length() > 0 ? " " : "") + part.substring(0, 1).toUpperCase() + part.substring(1).toLowerCase();
            }
        }
        return camelCaseString;
    }

    public static void setTextViewHTML(final Activity activity, TextView text, String html)
    {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // Spans are read from the builder, which holds a copy of the parsed spans, so their
        // offsets match the builder's text.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(final URLSpan span : urls) {
            makeLinkClickable(activity, strBuilder, span);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Puts a ClickableSpan on the same range with the same flags, then removes the URLSpan. The
     * link keeps its extent, but a tap opens URLUtil.openURL's confirmation instead of the default
     * handler.
     */
    public static void makeLinkClickable(final Activity activity, SpannableStringBuilder strBuilder, final URLSpan span)
    {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                URLUtil.openURL(activity, span.getURL());

            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Walks the source, wrapping each case-insensitive keyword match in a white font tag while
     * keeping its original casing. Other characters are copied one by one. After a match, the
     * index jumps past it, so matches never overlap. For example, "Rainy" with keyword "rain"
     * gives the tagged "Rain" followed by "y". sourceString must be non-null whenever the keyword
     * is non-empty. A null or empty keyword returns the source unchanged.
     */
    public static String getSearchKeywordBoldedString(String sourceString, String boldKeyword){
        String formattedString = "";

        if (boldKeyword !=null && !boldKeyword.isEmpty()) {
            int index = 0;
            // Loops only while a full keyword-length window fits in the rest of the source.
            while((index + boldKeyword.length()) <= sourceString.length()) {
                String keySubString = sourceString.substring(index, index + boldKeyword.length());
                if (keySubString.equalsIgnoreCase(boldKeyword)){
                    String completeAppend = "<font color='#ffffff'>"+sourceString.substring(index, index + boldKeyword.length())+"</font>";
                    formattedString += completeAppend;
                    index = index + boldKeyword.length();
                } else {
                    formattedString += sourceString.substring(index, index + 1);
                    index += 1;
                }
            }

            // Appends the tail that is shorter than the keyword. For "abcd" with keyword "xyz",
            // the loop stops at index 2 and "cd" is appended.
            if (index < sourceString.length()){
                String partial = sourceString.substring(index);
                formattedString = formattedString + partial;
            }
        } else {
            formattedString = sourceString;
        }

        return formattedString;
    }

    public static int getStatusBarHeight() {
        int result = 0;
        // Looks up the framework's status_bar_height dimension by name; the result stays 0 if it
        // is not found.
        int resourceId = BPMApplication.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = BPMApplication.getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void setDialogWindowGravity(Window w, int gravity){
        w.setGravity(gravity);
        WindowManager.LayoutParams params = w.getAttributes();
        if(gravity != Gravity.CENTER) {
            // verticalMargin is a fraction of the container height, so non-centred dialogs sit 5%
            // in from the edge they are aligned to.
            params.verticalMargin = 0.05f;
        }
        w.setAttributes(params);
    }

    public static android.view.Window setMaxWidthInDialogWindow(android.view.Window window){
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the current attributes first so only the width changes; the same window is
        // returned for chaining.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);
        return window;
    }

    public static String millisecondsToTimeString(long milliseconds) {
        int seconds = (int) (milliseconds / 1000);
        int hours = seconds / 3600;
        int mins = (seconds / 60) % 60;
        int secs = seconds % 60;
        // 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s, giving "01:02:05". 65000 ms has no
        // hours and gives "01:05".
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, mins, secs) : String.format("%02d:%02d", mins, secs);
    }


    /**
     * Returns null when the view is null or CommonUtils.isEmpty accepts the URL. Otherwise it
     * records the URL, the view size and its on-screen left and top.
     */
    public static TransitionElement createTransitionElement(View srcView, String srcImageUrl, Activity activity){
        TransitionElement element = null;

        if (srcView != null && !CommonUtils.isEmpty(srcImageUrl)){
            element = new TransitionElement();
            int[] location = new int[2];
            srcView.getLocationOnScreen(location);
            element.imageUrl = srcImageUrl;
            element.width = srcView.getWidth();
            element.height = srcView.getHeight();
            element.left = location[0];
            element.top = location[1];
            // before KitKat, offset the top by the status bar height
            if  (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                element.top -= DeviceUtil.getStatusBarHeight(activity);
            }
        }
        return element;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getDisplayedCreditCardNo(String cardNo) {
        String cardNoDisplay = "XXXX-XXXX-XXXX-XXXX";
        try {
            // Keeps the last four characters: "0000111122223333" gives "XXXX-XXXX-XXXX-3333". A
            // null number or one shorter than four characters throws inside the try, and the all-X
            // placeholder is returned.
            cardNoDisplay = "XXXX-XXXX-XXXX-"+cardNo.substring(cardNo.length()-4);
        }catch(Exception ex){
        }
        return cardNoDisplay;
    }

    /**
     * Unwraps ContextWrapper layers until it finds an Activity, so a ContextThemeWrapper around an
     * Activity yields that Activity. It returns null for an application context or a chain with no
     * Activity.
     */
    public static Activity getActivityFromContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }
}
