/*
 * Adapts a list of MovieItemSimple objects to bundle rows, each showing a title and a landscape
 * poster loaded through the shared Volley image loader. Tapping a row opens a
 * BundleDetailsFragment for that item's ID through FragmentUtil, into subfragment_container. Rows
 * are recycled with a view holder that records the position each row was last bound to.
 */
package au.com.peltebex.catalogue.bundle;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.common.utils.FragmentUtil;
import au.com.peltebex.common.view.BPMImageView;
import au.com.peltebex.data.MovieItemSimple;
import au.com.peltebex.network.VolleyManager;

import java.util.List;

public class MoviesBundlesListAdapter extends BaseAdapter {
    private FragmentActivity mActivity;
    private Object mData;

    public MoviesBundlesListAdapter(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * The data must be a List of MovieItemSimple; getCount treats any other object as empty.
     */
    public void setData (Object inData) {
        this.mData = inData;
    }

    @Override
    public int getCount() {
        // Null or non-List data gives zero rows, so getView is never asked for a position.
        if (mData != null && mData instanceof List) {
            return ((List) mData).size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // getItem always returns null; row data is read from mData by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The click listener is attached only when a row is first inflated. Recycled rows keep it,
        // and the updated mIndex lets the shared listener find the right item.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.listviewcell_movies_bundles, null);
            viewHolder = new ViewHolder();

            viewHolder.bundleTitle = (TextView) convertView.findViewById(R.id.bundle_title);
            viewHolder.bundleImage = (BPMImageView) convertView.findViewById(R.id.bundle_poster);

            convertView.setTag(viewHolder);
            convertView.setOnClickListener(mItemClickListener);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The cast is unchecked, so a list with other element types fails only when an element is
        // used.
        MovieItemSimple movie = ((List<MovieItemSimple>)mData).get(position);

        viewHolder.bundleTitle.setText(movie.title);
        viewHolder.bundleImage.setImageUrl(movie.getLandscapePosterUrl(), VolleyManager.getInstance(mActivity).getImageLoader());
        // Recorded on every bind so that a recycled row reports its current position, not the one
        // it was created for.
        viewHolder.mIndex = position;

        return convertView;
    }

    /**
     * Looks the movie up in the current data at click time, using the position stored in the row's
     * holder.
     */
    private void handleItemClick (View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        int index = holder.mIndex;
        MovieItemSimple movie = ((List<MovieItemSimple>)mData).get(index);

        BundleDetailsFragment fragment = BundleDetailsFragment.newInstance(movie.getId());
        FragmentUtil.addFragment(mActivity, fragment, BundleDetailsFragment.TAG, R.id.subfragment_container, true);
    }

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            handleItemClick(view);
        }
    };

    private static class ViewHolder {
        TextView bundleTitle;
        BPMImageView bundleImage;
        int mIndex;
    }
}
