/*
 * Shows the photo albums in a vertical list and reacts to two buttons. initViews creates the
 * adapter and gives the bound RecyclerView its layout manager, a 3 dp left offset and the adapter.
 * It then hooks up PhotoGroupSelectListener, so a tapped album is posted as a PhotoGroupEvent. The
 * rate button opens Google Play, and the hot-app button shows promoted apps.
 */
package com.lorlalin.grid.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.jaltevio.promotion.PromotionHelper;
import com.common.fragment.v4.BaseFragment;
import com.common.store.GooglePlayUtils;
import com.common.dimen.DimenUtils;
import com.lorlalin.grid.adapter.PhotoGroupAdapter;
import com.lorlalin.grid.widget.LeftOffsetDecoration;

import cut.grid.R;

public class FragmentPhotoGroup extends BaseFragment {

    @Bind(R.id.rcv_photo_group)
    RecyclerView rcvPhotoGroup;

    PhotoGroupAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_group;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        this.adapter = new PhotoGroupAdapter(getContext());

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);

        rcvPhotoGroup.setLayoutManager(layoutManager);
        rcvPhotoGroup.addItemDecoration(new LeftOffsetDecoration(DimenUtils.dp2px(3.0F)));
        rcvPhotoGroup.setAdapter(adapter);
        adapter.setOnPhotoGroupClickListener(new PhotoGroupSelectListener(this));
    }

    @OnClick({R.id.btn_rate, R.id.btn_hot_app})
    public void onClick(View v) {
        // Ids other than the two buttons fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_rate: {
                GooglePlayUtils.openGooglePlay(getActivity());
                break;
            }
            case R.id.btn_hot_app: {
                PromotionHelper.showHotApps(getActivity());
                break;
            }
        }
    }

}
