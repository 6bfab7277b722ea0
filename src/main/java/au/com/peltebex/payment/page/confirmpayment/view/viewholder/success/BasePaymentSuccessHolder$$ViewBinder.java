/*
 * Binds the poster, title and library-message views of a success holder to its fields once the
 * parent binder has bound its own views. Unbind clears these fields again after the parent has
 * cleared its own.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.success;

import android.view.View;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;

public class BasePaymentSuccessHolder$$ViewBinder<T extends BasePaymentSuccessHolder>
        extends PaymentSuccessHolder$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails if the id is missing from the source layout and names the field
        // in its message. castView then converts the view to the field's type.
        view = finder.findRequiredView(source, R.id.poster, "field 'posterView'");
        target.posterView = finder.castView(view, R.id.poster, "field 'posterView'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.my_library_message, "field 'myLibraryMessage'");
        target.myLibraryMessage = finder.castView(view, R.id.my_library_message, "field 'myLibraryMessage'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.posterView = null;
        target.title = null;
        target.myLibraryMessage = null;
    }
}
