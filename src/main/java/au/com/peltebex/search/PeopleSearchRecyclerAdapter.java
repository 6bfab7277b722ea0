/*
 * Shows a list of search result items as cards in a RecyclerView, each card with a name and a
 * picture. The list passed in is stored as is, so its size gives the item count and its order
 * gives the card positions. Each card's holder finds its views through ButterKnife when it is
 * created, and binding writes the item's title into the name field.
 */
package au.com.peltebex.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.peltebex.R;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

public class PeopleSearchRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SearchResultListItem> peopleListItems;

    public PeopleSearchRecyclerAdapter(List<SearchResultListItem> peopleListItems){
        this.peopleListItems = peopleListItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the item view to the parent itself; the
        // parent is still passed so the card's layout params are built from it.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_people_search, parent, false);

        PeopleViewHolder peopleViewHolder = new PeopleViewHolder(convertView);
        return peopleViewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder is the only place holders are made, and it
        // always returns a PeopleViewHolder.
        PeopleViewHolder peopleViewHolder = (PeopleViewHolder) holder;
        // The title of the item at this position becomes the person name; both get calls read the
        // same list entry.
        peopleViewHolder.setData(peopleListItems.get(position).getTitle(), peopleListItems.get(position).getPosterUrl());
    }

    @Override
    public int getItemCount() {
        return peopleListItems.size();
    }

    public  class PeopleViewHolder extends  RecyclerView.ViewHolder{

        @Bind(R.id.info_text)
        TextView textviewPersonName;

        @Bind(R.id.imageview)
        ImageView imageViewProfilePic;

        public PeopleViewHolder(View itemView){
            super(itemView);
            // Fills the two @Bind fields from itemView; setData depends on this having run first.
            ButterKnife.bind(this, itemView);
        }

        public void setData(String personName, String imageURL){
            textviewPersonName.setText(personName);
            imageViewProfilePic.setImageResource(R.drawable.ic_launcher);
        }

    }
}
