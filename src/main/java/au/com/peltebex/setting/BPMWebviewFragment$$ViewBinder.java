/*
 * Connects a BPMWebviewFragment to its inflated layout. bind looks up four required views by
 * resource ID and casts each one to its field's type. The quoted field description is what
 * ButterKnife reports if a view is missing or has the wrong type. unbind sets the same four fields
 * back to null, so the fragment keeps no view references afterwards.
 */
package au.com.peltebex.setting;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.ButterKnife;

public class BPMWebviewFragment$$ViewBinder<T extends BPMWebviewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_webview, "field 'contentWebView'");
    target.contentWebView = (WebView) finder.castView(view, R.id.content_webview, "field 'contentWebView'");
    view = finder.findRequiredView(source, R.id.up_navigation_button, "field 'navigationButton'");
    target.navigationButton = (ImageView) finder.castView(view, R.id.up_navigation_button, "field 'navigationButton'");
    view = finder.findRequiredView(source, R.id.subfragment_toolbar_title, "field 'textviewToolbarTitle'");
    target.textviewToolbarTitle = (TextView) finder.castView(view, R.id.subfragment_toolbar_title, "field 'textviewToolbarTitle'");
    view = finder.findRequiredView(source, R.id.subfragment_toolbar_background, "field 'toolbarView'");
    target.toolbarView = (ImageView) finder.castView(view, R.id.subfragment_toolbar_background, "field 'toolbarView'");
  }

  /**
   * After this runs, any use of the four fields gives null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.contentWebView = null;
    target.navigationButton = null;
    target.textviewToolbarTitle = null;
    target.toolbarView = null;
  }
}
