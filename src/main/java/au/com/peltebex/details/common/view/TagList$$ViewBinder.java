/*
 * Reads four dimension resources for a TagList and stores them as pixel sizes in its fields;
 * unbind has nothing to clear because no views are held.
 */
package au.com.peltebex.details.common.view;

import android.content.Context;
import android.content.res.Resources;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class TagList$$ViewBinder<T extends au.com.peltebex.details.common.view.TagList> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // getDimensionPixelSize rounds each value to whole pixels for the current screen density.
    target.paddingHorizontal = res.getDimensionPixelSize(R.dimen.tag_padding_horizontal);
    target.paddingVertical = res.getDimensionPixelSize(R.dimen.tag_padding_vertical);
    target.margin = res.getDimensionPixelSize(R.dimen.tag_margin_horizontal);
    target.fontSizeTag = res.getDimensionPixelSize(R.dimen.font_size_tag);
  }

  @Override public void unbind(T target) {
  }
}
