/*
 * Hosts the patient list screen: a toolbar that can switch to a search bar, and a two-page
 * ViewPager with all patients on tab 0 and patients needing urgent care on tab 1. Search text is
 * debounced and posted on GlobalBus as Events.SearchPatientList tagged with the current tab, and
 * the page for that tab filters on it. Selecting a tab posts empty searches to both pages and
 * closes the search bar, so each page shows its full list again. Bus network events toggle the
 * offline banner, and onStart and onResume mark the patients item in the dashboard's bottom
 * navigation.
 */
package com.valmetra.chronic.patient.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseFragment;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.eventbus.GlobalBus;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewTextChangeEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 */
public class NewPatientFragment extends BaseFragment {

    private final String TAG = NewPatientFragment.class.getSimpleName();
    private ImageView mImgBack;
    private EditText mEtSearch;
    private ImageView mImgSearchCancel;
    private LinearLayout mLlSearch;
    private ImageView mImgHome;
    private TextView mTvTitle;
    private ImageView mImgMenu1;
    private TabLayout mLayoutTab;
    private ViewPager mViewpager;
    private LinearLayout mLlToolbar;
    private TextView mToolbarview;
    /**
     * Index of the selected tab; it tags every search event and picks the tab selected at start.
     */
    private int position = 0;

    public NewPatientFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fr_new_patient, container, false);
        // An int under "dashboard" chooses the starting tab, 0 when absent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("dashboard", 0);
        }

        initView(view);
        return view;
    }

    private void initView(View view) {
        mImgBack = view.findViewById(R.id.imgBack);
        mEtSearch = view.findViewById(R.id.etSearch);
        mImgSearchCancel = view.findViewById(R.id.imgSearchCancel);
        mLlSearch = view.findViewById(R.id.llSearch);

        mImgHome = view.findViewById(R.id.imgHome);
        mImgHome.setImageResource(R.drawable.ic_patients);
        mTvTitle = view.findViewById(R.id.tvTitle);
        mTvTitle.setText(mContext.getString(R.string.patients));
        mImgMenu1 = view.findViewById(R.id.imgMenu1);
        mImgMenu1.setImageResource(R.drawable.ic_search);
        mImgMenu1.setVisibility(View.VISIBLE);
        mLlToolbar = view.findViewById(R.id.llToolbar);
        mToolbarview = view.findViewById(R.id.toolbarview);

        mLayoutTab = view.findViewById(R.id.tab_layout);
        mViewpager = view.findViewById(R.id.viewpager);
        // Pages come from the child fragment manager, so this fragment owns them rather than the
        // activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(adapter);
        mLayoutTab.setupWithViewPager(mViewpager);

        // The offline banner starts visible without a connection; getNetworkStatus updates it
        // afterwards.
        if (!SessionManagement.checkConnection(getActivity())) {
            mToolbarview.setVisibility(View.VISIBLE);
        }

        // One subscription for the field's lifetime sees every change, the first character
        // included, and posts one search per pause in typing.
        disposable.add(RxTextView.textChangeEvents(mEtSearch).skipInitialValue()
                .debounce(Constants.DEBOUNCETIMEOUT, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(searchQuery()));

        // Clearing the field is itself a text change, so after the debounce an empty search is
        // posted and the current page restores its full list.
        mImgSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtSearch.setText("");
            }
        });

        // Tabs are rebuilt in the adapter's order, all patients then urgent care, so tab index,
        // page index and the tab number in search events agree.
        if (mLayoutTab != null) {
            mLayoutTab.removeAllTabs();
            mLayoutTab.addTab(mLayoutTab.newTab().setText(mContext.getString(R.string.all)));
            mLayoutTab.addTab(mLayoutTab.newTab().setText(mContext.getString(R.string.needing_urgent_care)));
        }

        Infrastructure.setFontStyle(mContext, mLayoutTab);

        // Posting an empty search for tab 0 and tab 1 resets both pages, and the simulated back
        // tap closes the search bar and clears the field.
        mLayoutTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                position = tab.getPosition();
                Events.SearchPatientList event = new Events.SearchPatientList("", 0);
                GlobalBus.getBus().post(event);
                event = new Events.SearchPatientList("", 1);
                GlobalBus.getBus().post(event);
                mImgBack.performClick();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // position must be 0 or 1, since getTabAt returns null for other indices. The listener is
        // already attached, so moving to another tab runs onTabSelected, while selecting the
        // already selected tab only reaches the empty onTabReselected.
        mLayoutTab.getTabAt(position).select();

        // The search icon swaps the toolbar for the search bar, focuses the field and asks for the
        // keyboard.
        mImgMenu1.setOnClickListener(view1 -> {
            try {
                mLlToolbar.setVisibility(View.GONE);
                mLlSearch.setVisibility(View.VISIBLE);
                mEtSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtSearch, InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Back hides the keyboard, leaves search mode if it is showing, and always clears the
        // text, which leads to an empty search being posted.
        mImgBack.setOnClickListener(view1 -> {
            Infrastructure.hideSoftKeyboard(getActivity());
            if (mLlSearch.getVisibility() == View.VISIBLE) {
                mLlToolbar.setVisibility(View.VISIBLE);
                mLlSearch.setVisibility(View.GONE);
            }

            mEtSearch.setText("");
        });
    }

    @Subscribe
    public void getNetworkStatus(com.brareren.hicarelibrary.EventBus.Events.NetworkSubscriber subscriber) {
        try {
            if (subscriber.getNetworkStatus()) {
                mToolbarview.setVisibility(View.GONE);
            } else {
                mToolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread for each debounced change. The text is trimmed, so input of only
     * spaces posts an empty search and hides the cancel icon; the event carries the current tab so
     * only that page filters.
     */
    private DisposableObserver<TextViewTextChangeEvent> searchQuery() {
        return new DisposableObserver<TextViewTextChangeEvent>() {
            @Override
            public void onNext(TextViewTextChangeEvent textViewTextChangeEvent) {
                String searchText = textViewTextChangeEvent.getText().toString().trim();
                if (searchText != null) {

                    if (searchText.length() > 0) {
                        mImgSearchCancel.setVisibility(View.VISIBLE);
                    } else {
                        mImgSearchCancel.setVisibility(View.GONE);
                    }
                }
                Events.SearchPatientList event = new Events.SearchPatientList(searchText, position);
                GlobalBus.getBus().post(event);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }


    /**
     * Supplies exactly two pages, AllPatientListFragment at index 0 and NeedingUrgentCareFragment
     * at index 1; other indices return null but lie outside getCount.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new AllPatientListFragment();
            } else if (position == 1) {
                return new NeedingUrgentCareFragment();
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return mContext.getString(R.string.all);
            } else if (position == 1) {
                return getString(R.string.needing_urgent_care);
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            ((NurseDashboardActivity) Objects.requireNonNull(getActivity())).setBottomNavigationViewItemChecked(R.id.navigation_patient);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStart", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ((NurseDashboardActivity) Objects.requireNonNull(getActivity())).setBottomNavigationViewItemChecked(R.id.navigation_patient);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onResume", e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
