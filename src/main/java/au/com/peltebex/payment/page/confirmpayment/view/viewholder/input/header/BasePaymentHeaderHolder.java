/*
 * Shared header for the confirm-payment page that fills poster, title, rating icon, tags, running
 * time and expiry message from asset data. Subclasses pass their layout to the constructor, then
 * call the setters from onInflate after this class has bound the views to the inflated root. Each
 * setter checks its view for null first, so a layout that omits an optional view simply skips that
 * part of the header.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.utils.ParentalRatingUtils;
import au.com.peltebex.details.common.view.TagList;
import au.com.peltebex.network.VolleyManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;

public class BasePaymentHeaderHolder extends PaymentHeaderHolder {

    @Bind(R.id.poster)
    NetworkImageView poster;

    @Nullable
    @Bind(R.id.textview_duration)
    TextView textViewDuration;

    @Bind(R.id.title)
    TextView titleView;

    @Nullable
    @Bind(R.id.parental_rating_view)
    ImageView parentalRatingView;

    @Nullable
    @Bind(R.id.taglist)
    TagList tagList;

    @Nullable
    @Bind(R.id.expire_message)
    TextView expireMessageView;

    /**
     * The layout resource is passed up to SubPageHolder, which inflates it into root before
     * onInflate runs.
     */
    public BasePaymentHeaderHolder(@LayoutRes int subPageLayoutResId) {
        super(subPageLayoutResId);
    }

    @Override
    public void onInflate() {
        super.onInflate();

        // Binding must follow super.onInflate, because root holds the inflated layout only after
        // that call; before it, every view field is still null.
        ButterKnife.bind(this, root);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The image is fetched through the shared Volley image loader obtained from the poster's own
     * context.
     */
    public void setPosterUrl(String posterUrl) {
        if (poster != null) {
            poster.setImageUrl(posterUrl, VolleyManager.getInstance(poster.getContext()).getImageLoader());
        }
    }

    /**
     * The asset must be non-null whenever the rating view exists, since its classification is read
     * directly.
     */
    public void setParentalRatingView(ApigeeAsset apigeeAsset) {
        if (parentalRatingView != null) {
            parentalRatingView.setImageResource(ParentalRatingUtils.getMaturityRatingResId(apigeeAsset.classification));
        }
    }

    public void setTagList(ApigeeAsset apigeeAsset) {
        if (tagList != null) {
            tagList.setTags(ApigeeUtils.getTagLabels(apigeeAsset));
        }
    }

    /**
     * Runtime is read as seconds and shown as whole minutes using integer division: "5400" gives
     * 90 and shows a bold "90 mins", while "3599" gives 59.
     */
    public void setDuration(ApigeeAsset apigeeAsset) {
        String runtimeStr = "";
        if (ApigeeUtils.getRuntime(apigeeAsset) != null && !ApigeeUtils.getRuntime(apigeeAsset).isEmpty()) {
            runtimeStr = String.valueOf(Integer.parseInt(ApigeeUtils.getRuntime(apigeeAsset)) / 60);
        }
        // When the asset has no runtime, the duration view is left untouched rather than cleared.
        if (!runtimeStr.isEmpty() && textViewDuration != null) {
            textViewDuration.setText(Html.fromHtml("<b>" + runtimeStr + " mins</b>"));
        }
    }

    @Override
    public void setExpireMessage(String expireMessage) {
        if (expireMessageView != null) {
            expireMessageView.setText(expireMessage);
            // LinkMovementMethod is what lets links in the expiry text respond to taps; without it
            // they are drawn but do nothing.
            expireMessageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

}
