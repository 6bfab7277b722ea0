/*
 * Looks up each of the episode card's seven child views by id in the given source and assigns them
 * to the item holder's fields; unbind sets all seven back to null. bind must run before the holder
 * reads any of these fields, since they are filled only here.
 */
package au.com.peltebex.mylibrary.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.details.common.view.BookmarkProgressView;
import au.com.peltebex.details.common.view.TagList;

import butterknife.ButterKnife;

public class MyLibraryEpisodeListAdapter$EpisodeItemViewHolder$$ViewBinder<T extends MyLibraryEpisodeListAdapter.EpisodeItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids, or holding a view of another
   * type under one, fails during binding instead of leaving a null field; the quoted field name
   * describes which binding failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.textview_episode_number, "field 'textViewEpisodeNumber'");
    target.textViewEpisodeNumber = (TextView) finder.castView(view, R.id.textview_episode_number, "field 'textViewEpisodeNumber'");
    view = (View) finder.findRequiredView(source, R.id.textview_title, "field 'textViewEpisodeTitle'");
    target.textViewEpisodeTitle = (TextView) finder.castView(view, R.id.textview_title, "field 'textViewEpisodeTitle'");
    view = (View) finder.findRequiredView(source, R.id.imageview_rating, "field 'imageViewRating'");
    target.imageViewRating = (ImageView) finder.castView(view, R.id.imageview_rating, "field 'imageViewRating'");
    view = (View) finder.findRequiredView(source, R.id.textview_description, "field 'textViewDescription'");
    target.textViewDescription = (TextView) finder.castView(view, R.id.textview_description, "field 'textViewDescription'");
    view = (View) finder.findRequiredView(source, R.id.rent_info, "field 'textViewRentInfo'");
    target.textViewRentInfo = (TextView) finder.castView(view, R.id.rent_info, "field 'textViewRentInfo'");
    view = (View) finder.findRequiredView(source, R.id.tag_list, "field 'tagListView'");
    target.tagListView = (TagList) finder.castView(view, R.id.tag_list, "field 'tagListView'");
    view = (View) finder.findRequiredView(source, R.id.progress_bar, "field 'bookmarkProgressView'");
    target.bookmarkProgressView = (BookmarkProgressView) finder.castView(view, R.id.progress_bar, "field 'bookmarkProgressView'");
  }

  /**
   * Clearing every field lets the unbound holder release its views; the holder must not touch them
   * again until it is bound anew.
   */
  @Override public void unbind(T target) {
    target.textViewEpisodeNumber = null;
    target.textViewEpisodeTitle = null;
    target.imageViewRating = null;
    target.textViewDescription = null;
    target.textViewRentInfo = null;
    target.tagListView = null;
    target.bookmarkProgressView = null;
  }
}
