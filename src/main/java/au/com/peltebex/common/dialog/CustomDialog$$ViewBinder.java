/*
 * Fills a CustomDialog's view fields and three pixel-size fields from its inflated layout and
 * resources. bind looks each view up by id through the ButterKnife Finder, casts it to the field's
 * type and stores it, then reads the dimensions from the source's resources. unbind clears the
 * five view fields. bind must run after the layout is set, because every lookup is required and
 * fails when its id is missing.
 */
package au.com.peltebex.common.dialog;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class CustomDialog$$ViewBinder<T extends CustomDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the error raised when the id is absent from the
    // source. castView checks the found view against the field's declared type.
    view = finder.findRequiredView(source, R.id.dialog_container, "field 'dialogContainer'");
    target.dialogContainer = finder.castView(view, R.id.dialog_container, "field 'dialogContainer'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    target.contentContainer = finder.castView(view, R.id.content_container, "field 'contentContainer'");
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn'");
    target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    // getDimensionPixelSize converts each dimension to whole pixels. The dialog then passes these
    // ints to setTextSize with COMPLEX_UNIT_PX and uses one as a margin.
    Resources res = finder.getContext(source).getResources();
    target.messageMarginBottom = res.getDimensionPixelSize(R.dimen.gap_normal);
    target.titleTextSize = res.getDimensionPixelSize(R.dimen.font_size_xnormal);
    target.messageTextSize = res.getDimensionPixelSize(R.dimen.font_size_normal);
  }

  /**
   * Only the view references are cleared. The dimension ints are primitives and keep their values.
   */
  @Override public void unbind(final T target) {
    target.dialogContainer = null;
    target.titleView = null;
    target.contentContainer = null;
    target.cancelBtn = null;
    target.confirmBtn = null;
  }
}
