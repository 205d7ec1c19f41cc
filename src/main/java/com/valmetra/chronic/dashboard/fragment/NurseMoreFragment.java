/*
 * Builds the nurse dashboard's "More" tab: a toolbar with a settings icon, a profile card with the
 * user's name and avatar, and a fixed list of three categories shown through an adapter that also
 * receives a DatabaseHelper. onCreateView runs initView, initData and setData in that order,
 * because setData needs both the RecyclerView and the category list. onStart and onResume mark the
 * "more" item in NurseDashboardActivity's bottom navigation, and onStart also refreshes the
 * profile from the session. Network-status events switch between two header views.
 */
package com.valmetra.chronic.dashboard.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.brareren.hicarelibrary.database.DatabaseListener;
import com.brareren.hicarelibrary.profile.activites.ProfileActivity;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseFragment;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;
import com.valmetra.chronic.dashboard.adapter.NurseViewMoreCategoryAdapter;
import com.valmetra.chronic.dashboard.model.MoreCategory;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.more.activites.SettingActivity;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements DatabaseListener only so it can be passed to the DatabaseHelper built in setData. The
 * onDatabaseOpened callback does nothing.
 */
public class NurseMoreFragment extends BaseFragment implements DatabaseListener {

    private RelativeLayout mContainer;
    private RecyclerView mRecyclerView;
    private CardView layoutProfile;
    private ImageView mImgToolbarHome, mImgMenuIcon;
    private TextView mTvToolbarTitle, userName;
    private ImageView userImage;
    private NurseViewMoreCategoryAdapter nurseViewMoreCategoryAdapter;
    private List<MoreCategory> moreCategories;
    private View toolbarview;
    private View extra_layout;
    private final String TAG = NurseMoreFragment.class.getSimpleName();
    /**
     * Request code sent with the settings intent through startActivityForResult.
     */
    private int SETTINGS_ACTION = 11;


    @Override
    public void onDatabaseOpened() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            // extra_layout stays null until initView runs, so events arriving before the view
            // exists are ignored. toolbarview is assigned alongside it.
            if (extra_layout != null) {
                if (event.getNetworkStatus()) {
                    extra_layout.setVisibility(View.VISIBLE);
                    toolbarview.setVisibility(View.GONE);
                } else {
                    extra_layout.setVisibility(View.GONE);
                    toolbarview.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * initData must precede setData, otherwise the adapter would receive a null category list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_nurse_more, container, false);
        initView(view);
        initData();
        setData();
        return view;
    }

    private void initView(View view) {
        mImgToolbarHome = view.findViewById(R.id.imgToolbarHome);
        mImgToolbarHome.setImageResource(R.drawable.ic_more_color);

        toolbarview = view.findViewById(R.id.toolbarview);
        extra_layout = view.findViewById(R.id.extra_layout);

        mTvToolbarTitle = view.findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(mContext.getString(R.string.more));
        mImgMenuIcon = view.findViewById(R.id.imgMenuIcon);
        mImgMenuIcon.setImageResource(R.drawable.ic_settings);
        mImgMenuIcon.setVisibility(View.VISIBLE);
        userName = view.findViewById(R.id.userName);
        userImage = view.findViewById(R.id.userImage);
        mContainer = view.findViewById(R.id.container);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(mContext));
        layoutProfile = view.findViewById(R.id.layout_profile);
        layoutProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, ProfileActivity.class));
            }
        });
        mImgMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingsIntent = new Intent(mContext, SettingActivity.class);
                // Passes the extra "redirectedFrom" with the value 6 for SettingActivity to read.
                settingsIntent.putExtra("redirectedFrom", 6);
                startActivityForResult(settingsIntent, SETTINGS_ACTION);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast throws if the host is not a NurseDashboardActivity, and requireNonNull throws
        // when the fragment is detached. Both are logged, so startup continues either way.
        try {
            ((NurseDashboardActivity) Objects.requireNonNull(getActivity())).setBottomNavigationViewItemChecked(R.id.more);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStart", e);
        }
        // Runs on every start, so coming back from the profile or settings screen re-reads the
        // name and image from the session.
        loadUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ((NurseDashboardActivity) Objects.requireNonNull(getActivity())).setBottomNavigationViewItemChecked(R.id.more);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onResume", e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void loadUserInfo() {
        try {
            userName.setText(Infrastructure.getUINameWithSurnameLast(0, SessionManagement.getUserData(mContext).getFirstName(), SessionManagement.getUserData(mContext).getLastName()));
            // A non-empty profile URL is loaded with Glide using a placeholder, full disk caching,
            // and no animation or transformation. Otherwise a round avatar of initials is drawn
            // with a colour from AvatarColorArray.
            if (SessionManagement.getUserData(mContext).getProfileImageURL() != null && !SessionManagement.getUserData(mContext).getProfileImageURL().equals("")) {
                Glide.with(mContext).load(SessionManagement.getUserData(mContext).getProfileImageURL())
                        .dontAnimate().placeholder(R.drawable.ic_my_profile).diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform().into(userImage);
            } else {
                // Names are trimmed before computing initials. A null name throws, which the catch
                // below only prints, leaving the image unset.
                AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(SessionManagement.getUserData(mContext).getFirstName().trim(), SessionManagement.getUserData(mContext).getLastName().trim());
                userImage.setImageDrawable(ValmetraTextDrawable.builder(mContext)
                        .round().build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));
                userImage.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData() {
        // A fresh DatabaseHelper is built on every call, with this fragment as its listener.
        DatabaseHelper helper = new DatabaseHelper(getActivity(), this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        nurseViewMoreCategoryAdapter = new NurseViewMoreCategoryAdapter(mContext, moreCategories, helper);
        mRecyclerView.setAdapter(nurseViewMoreCategoryAdapter);
        nurseViewMoreCategoryAdapter.notifyDataSetChanged();
    }

    private void initData() {
        // Arrays.asList gives a fixed-size list, so the adapter cannot add or remove categories.
        // The three entries carry ids 0, 1 and 2, and "About" and "Media" share the same icon.
        moreCategories = Arrays.asList(new MoreCategory("About", 0,R.drawable.ic_about),
                new MoreCategory("Media",1,R.drawable.ic_about),
                new MoreCategory("Sign Out",2,R.drawable.ic_logout_gray));
    }
}
