/*
 * Vertical list of director and actor names read from an ApigeeAsset, with a toggle that expands
 * or collapses it. setData stores the asset and builds the collapsed list. Each tap on the arrow
 * rebuilds both containers with the opposite expanded state. In the collapsed state, lists are
 * capped at two directors and seven actors. Each row holder makes its name clickable, and clicks
 * are forwarded to an optional listener.
 */
package au.com.peltebex.details.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.utils.ui.UIUtil;
import au.com.peltebex.common.view.SectionLine;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * View displaying a summarized list of the actors and directors of a content.
 */
public class CastingList extends LinearLayout implements View.OnClickListener {
    @Bind(R.id.cast_expand_icon)
    ImageView mExpandCastListBtn;

    @Bind(R.id.directorlist)
    LinearLayout directorList;

    @Bind(R.id.actorlist)
    LinearLayout actorList;

    @Bind(R.id.sectionline_director)
    SectionLine sectionLineDirector;

    /**
     * These caps decide both how many rows show when collapsed and whether the expand arrow
     * appears at all.
     */
    private static int MAX_DIRECTOR_COLLAPSED_COUNT = 2;
    private static int MAX_ACTOR_COLLAPSED_COUNT = 7;

    private ApigeeAsset data;
    private OnPersonNameClickedListener onPersonNameClickedListener;
    /**
     * Holds the state of the last build. handleExpandCastBtnClick reads it to choose the arrow
     * icon and the next state.
     */
    boolean isCastListExpanded = false;
    int textSize = 14;

    public CastingList(Context context) {
        super(context);
        init();
    }

    public CastingList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CastingList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        UIUtil.inflate(this, R.layout.layout_castinglist, true);
        ButterKnife.bind(this);
    }

    public void setOnPersonNameClickedListener(OnPersonNameClickedListener onPersonNameClickedListener) {
        this.onPersonNameClickedListener = onPersonNameClickedListener;
    }

    /**
     * Always resets to collapsed with a down arrow, even if the previous asset was shown expanded.
     */
    public void setData(ApigeeAsset apigeeAsset) {
        data = apigeeAsset;
        mExpandCastListBtn.setImageResource(R.drawable.arrow_down_2);
        buildList(false);
    }

    private void buildList(boolean expanded) {
        boolean isExpandable = false;
        isCastListExpanded = expanded;

        // Example: 3 directors and 10 actors. Collapsed, this shows 2 and 7 and makes the arrow
        // visible; expanded, it shows 3 and 10. With 2 directors and 5 actors, nothing is capped
        // and the arrow stays hidden.
        int directorListSize = ApigeeUtils.getDirectorCount(data);
        if (directorListSize > MAX_DIRECTOR_COLLAPSED_COUNT) {
            if (!isCastListExpanded) {
                directorListSize = Math.min(MAX_DIRECTOR_COLLAPSED_COUNT, directorListSize);
            }
            isExpandable = true;
        }

        int actorListSize = ApigeeUtils.getActorCount(data);
        if (actorListSize > MAX_ACTOR_COLLAPSED_COUNT) {

            if (!isCastListExpanded) {
                actorListSize = Math.min(MAX_ACTOR_COLLAPSED_COUNT, actorListSize);
            }
            isExpandable = true;
        }

        mExpandCastListBtn.setVisibility(isExpandable ? VISIBLE : GONE);

        if (directorListSize == 0) {
            sectionLineDirector.setVisibility(GONE);
        } else {
            sectionLineDirector.setVisibility(VISIBLE);
        }

        // With no directors and no actors, the whole component is hidden and the containers keep
        // their old rows.
        if (actorListSize + directorListSize == 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // The old rows are cleared before rebuilding, so toggling does not append duplicates.
        directorList.removeAllViews();
        if (directorListSize > 0) {
            for (int i = 0; i < directorListSize; i++) {
                final String name = ApigeeUtils.getDirectorNameByIndex(data, i);
                // Empty names are skipped, so fewer rows than the count can appear.
                if (name.isEmpty()) {
                    continue;
                }

                final View view = UIUtil.inflate(directorList, R.layout.layout_directoritem);
                final DirectorHolder itemHolder = new DirectorHolder(view);
                directorList.addView(view);
                itemHolder.setData(name);
            }
        }

        actorList.removeAllViews();
        if (actorListSize > 0) {
            for (int i = 0; i < actorListSize; i++) {
                final String actorName = ApigeeUtils.getActorNameByIndex(data, i);
                if (actorName.isEmpty()) {
                    continue;
                }

                final View view = UIUtil.inflate(actorList, R.layout.layout_actoritem);
                final ActorHolder actorHolder = new ActorHolder(view);

                actorList.addView(view);

                actorHolder.setData(actorName);
            }
        }

        // Re-registering on each build replaces the previous listener instead of adding another.
        mExpandCastListBtn.setOnClickListener(mExpandCastListOnClickListener);

        // Collapsed counts are already capped, so this only takes effect when expanded, keeping
        // the arrow shown for collapsing.
        if (directorListSize > MAX_DIRECTOR_COLLAPSED_COUNT || actorListSize > MAX_ACTOR_COLLAPSED_COUNT)  {
            mExpandCastListBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The listener is optional. The name is taken from the clicked view's tag, cast to String.
        if (onPersonNameClickedListener != null) {
            onPersonNameClickedListener.onPersonNameClicked((String) view.getTag());
        }
    }

    abstract class ItemHolder {
        @Bind(R.id.person_name)
        TextView personName;

        /**
         * Binding has to run before the text size and click listener are applied to personName.
         * Every row routes its clicks to the enclosing CastingList.
         */
        public ItemHolder(final View view) {
            ButterKnife.bind(this, view);

            personName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            personName.setOnClickListener(CastingList.this);
        }
    }

    class DirectorHolder extends ItemHolder {

        @Bind(R.id.role_name)
        TextView roleName;

        public DirectorHolder(View view) {
            super(view);
        }

        /**
         * Only director rows carry a role label, sized to match the name.
         */
        public void setData(String directorName) {
            roleName.setText("Director");
            personName.setText(directorName);
            roleName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    class ActorHolder extends ItemHolder {

        public ActorHolder(View view) {
            super(view);
        }

        public void setData(String actorName) {
            personName.setText(actorName);
        }
    }

    public interface OnPersonNameClickedListener {
        void onPersonNameClicked(String personName);
    }

    private View.OnClickListener mExpandCastListOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            handleExpandCastBtnClick();
        }
    };

    private void handleExpandCastBtnClick() {
        // The icon reflects the new state: if the list is currently expanded, it shows a down
        // arrow and then collapses.
        mExpandCastListBtn.setImageResource(isCastListExpanded ? R.drawable.arrow_down_2 : R.drawable.arrow_up_2);

        buildList(!isCastListExpanded);
    }
}
