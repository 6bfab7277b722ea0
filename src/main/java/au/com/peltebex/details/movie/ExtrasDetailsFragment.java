/*
 * Shows an item's extra assets in a grid under a toolbar titled Extras. newInstance puts the
 * details arguments into the fragment's bundle, and onCreateView inflates and binds the views.
 * onActivityCreated then reads the extras list back, hides the cast button and attaches an
 * ExtrasDetailsAdapter with a grid layout. The toolbar holder made in onCreateView must exist
 * before onActivityCreated sets its back action.
 */
package au.com.peltebex.details.movie;

import android.os.Bundle;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.peltebex.R;
import au.com.peltebex.common.fragment.BaseFragment;
import au.com.peltebex.common.utils.DeviceUtil;
import au.com.peltebex.common.view.InnerToolbarHolder;
import au.com.peltebex.details.common.DetailsArguments;
import au.com.peltebex.details.common.model.ExtraAssetItem;
import au.com.peltebex.details.common.view.GridSpacesItemDecoration;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

/**
 * fragment class to show the extra assets of an item in a list
 */
public class ExtrasDetailsFragment extends BaseFragment {
    @Bind(R.id.recyclerview_assets)
    RecyclerView mRecyclerView;
    @Bind(R.id.route_button)
    MediaRouteButton mediaRouteButton;

    ExtrasDetailsAdapter extrasDetailAdapter;
    List<ExtraAssetItem> assetList;

    private InnerToolbarHolder innerToolbarHolder;

    public static final ExtrasDetailsFragment newInstance(DetailsArguments arguments) {
        ExtrasDetailsFragment extrasDetailsFragment = new ExtrasDetailsFragment();
        Bundle bundle = new Bundle();
        // Stored under the key "assets", which onActivityCreated uses to read the same
        // DetailsArguments back.
        bundle.putSerializable("assets", arguments);
        extrasDetailsFragment.setArguments(bundle);
        return extrasDetailsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_asset_listing, container, false);
        ButterKnife.bind(this, view);
        innerToolbarHolder = new InnerToolbarHolder(view);
        innerToolbarHolder.setTitle("Extras");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        innerToolbarHolder.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toolbar navigation finishes the host activity.
                getActivity().finish();
            }
        });
        if (getArguments() != null) {
            DetailsArguments arguments = (DetailsArguments) getArguments().getSerializable("assets");
            assetList = arguments.getExtrasList();
        }
        // hides casting icon
        mediaRouteButton.setVisibility(View.GONE);

        // sets adapter to set data to recyclerview
        extrasDetailAdapter = new ExtrasDetailsAdapter(assetList, getActivity());
        mRecyclerView.setAdapter(extrasDetailAdapter);
        // setHasFixedSize tells RecyclerView that changes to its items do not alter its own size,
        // so it can skip some layout passes.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setTag(this);

        // Padding is 10 pixels on each side, since setPadding takes raw pixels.
        mRecyclerView.setPadding(10, 10, 10, 10);

        // One column on phones and two otherwise, laid out vertically and not reversed.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), DeviceUtil.isPhone() ? 1 : 2, GridLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new GridSpacesItemDecoration(10));

    }
}
