/*
 * Adapts an AssetCollectionMetaList to a ListView, showing each genre's title in one row.
 */
package au.com.peltebex.catalogue.genre;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.catalogue.model.AssetCollectionMetaList;

/**
 * An extended Adapter for the genre listview
 */
public class GenreListAdapter extends BaseAdapter
{
    private AssetCollectionMetaList mGenreList;

    public void setData(AssetCollectionMetaList genreList){
        mGenreList = genreList;
    }

    @Override
    public int getCount()
    {
        // Reports zero rows when no list has been set, so getView and getItem are never asked for
        // a position.
        return (mGenreList != null && mGenreList.size() > 0) ? mGenreList.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup)
    {
        View view = convertView;
        if (convertView == null)
        {
            // Reuses a recycled row when one is given. The cast below requires the inflated
            // layout's root to be a TextView.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listviewcell_movies_genre, null);
        }
        ((TextView) view).setText(mGenreList.get(position).getTitle());

        return view;
    }

    @Override
    public long getItemId(int i)
    {
        // Uses the position as the id, so ids are not stable across data changes.
        return i;
    }

    @Override
    public Object getItem(int position)
    {
        return mGenreList.get(position);
    }
}
