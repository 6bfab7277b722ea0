/*
 * Connects the six views of a movie card (poster, title, rating icon, rental text, tag list and
 * bookmark progress) to the matching fields of MyLibraryMovieViewHolder. Unbind nulls all six
 * again, so the holder keeps no views afterwards. Each field is looked up as required, so a layout
 * that lacks one of these ids, or holds a view of another type there, fails during bind rather
 * than later.
 */
package au.com.peltebex.mylibrary.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.view.BPMImageView;
import au.com.peltebex.details.common.view.BookmarkProgressView;
import au.com.peltebex.details.common.view.TagList;

import butterknife.ButterKnife;

public class MyLibraryRecyclerAdapter$MyLibraryMovieViewHolder$$ViewBinder<T extends MyLibraryRecyclerAdapter.MyLibraryMovieViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast passes the field's description, so a failure names the field whose view
    // was wrong.
    view = finder.findRequiredView(source, R.id.poster_image, "field 'posterImage'");
    target.posterImage = finder.castView(view, R.id.poster_image, "field 'posterImage'");
    view = finder.findRequiredView(source, R.id.textview_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textview_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.imageview_rating, "field 'imageViewRating'");
    target.imageViewRating = finder.castView(view, R.id.imageview_rating, "field 'imageViewRating'");
    view = finder.findRequiredView(source, R.id.rent_info, "field 'textViewRentInfo'");
    target.textViewRentInfo = finder.castView(view, R.id.rent_info, "field 'textViewRentInfo'");
    view = finder.findRequiredView(source, R.id.tag_list, "field 'tagListView'");
    target.tagListView = finder.castView(view, R.id.tag_list, "field 'tagListView'");
    view = finder.findRequiredView(source, R.id.bookmark_progress, "field 'bookmarkProgressView'");
    target.bookmarkProgressView = finder.castView(view, R.id.bookmark_progress, "field 'bookmarkProgressView'");
  }

  /**
   * Clears the same six fields that bind sets; a new binding needs its matching null here.
   */
  @Override public void unbind(T target) {
    target.posterImage = null;
    target.textViewTitle = null;
    target.imageViewRating = null;
    target.textViewRentInfo = null;
    target.tagListView = null;
    target.bookmarkProgressView = null;
  }
}
