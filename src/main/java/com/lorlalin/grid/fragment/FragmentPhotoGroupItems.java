/*
 * Shows the photos of one album in a three-column grid. The album comes from setPhotoGroup or from
 * saved state. Because setPhotoGroup only stores the field, it reaches the adapter only when
 * called before initViews. onSaveInstanceState writes the album back under the key photo_group so
 * it survives recreation. A tapped photo is posted as a PhotoItemEvent. The back button goes to
 * the activity's back handling, and the hot-app button shows promoted apps.
 */
package com.lorlalin.grid.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.jaltevio.promotion.PromotionHelper;
import com.common.fragment.v4.BaseFragment;
import com.lorlalin.grid.adapter.PhotoItemAdapter;
import com.lorlalin.grid.entity.PhotoGroup;
import com.lorlalin.grid.widget.GridDividerDecoration;

import cut.grid.R;

public class FragmentPhotoGroupItems extends BaseFragment {

    PhotoItemAdapter adapter;
    PhotoGroup photoGroup;

    @Bind(R.id.rcv_photo_items)
    RecyclerView rcvPhotoItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_items;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // A restored group replaces one set through setPhotoGroup; if neither exists, the adapter
        // receives null.
        if (savedInstanceState != null && savedInstanceState.getParcelable("photo_group") != null) {
            photoGroup = savedInstanceState.getParcelable("photo_group");
        }

        adapter = new PhotoItemAdapter(getContext());
        adapter.setPhotoGroup(photoGroup);

        // Both the layout manager and the divider decoration are given 3 columns.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        rcvPhotoItem.setLayoutManager(manager);
        rcvPhotoItem.addItemDecoration(new GridDividerDecoration(getContext(), 3));
        rcvPhotoItem.setAdapter(adapter);
        adapter.setOnPhotoItemClickListener(new PhotoItemSelectListener(this));
    }

    public void setPhotoGroup(PhotoGroup photoGroup) {
        this.photoGroup = photoGroup;
    }

    @OnClick({R.id.btn_back, R.id.btn_hot_app})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                getActivity().onBackPressed();
                break;
            }
            case R.id.btn_hot_app: {
                PromotionHelper.showHotApps(getActivity());
                break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoGroup != null) {
            outState.putParcelable("photo_group", photoGroup);
        }
    }

}
