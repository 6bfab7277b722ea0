/*
 * Opens a biography screen for a person picked in the people search results, keeping the hosting
 * activity so the selection callback can push a fragment onto it.
 */
package au.com.peltebex.search;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import au.com.peltebex.R;
import au.com.peltebex.biography.BiographyFragment;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.utils.FragmentUtil;

public class BasicOnPeopleSelectedListener implements PeopleResultViewHolder.OnPeopleSelectedListener {

    FragmentActivity activity;

    /**
     * The context must be a FragmentActivity, otherwise the cast throws ClassCastException when
     * the listener is built.
     */
    public BasicOnPeopleSelectedListener(Context context){
        activity = (FragmentActivity) context;
    }

    @Override
    public void onPeopleSelected(String personName) {
        // On phones the biography goes into the sub-fragment container and is added to the back stack
        FragmentUtil.addFragment(activity, BiographyFragment.newInstance(personName), "BiographyFragment",
                DeviceUtil.isTablet() ? 0 : R.id.subfragment_container, !DeviceUtil.isTablet());
    }
}
