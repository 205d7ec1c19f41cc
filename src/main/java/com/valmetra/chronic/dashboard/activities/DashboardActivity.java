/*
 * Builds the shell both dashboards share. A subclass passes its layout to the constructor, and
 * onCreate inflates it, publishes the fragment manager and bottom navigation to the library's
 * Infrastructure statics, and selects Home. That selection calls back into
 * onNavigationItemSelected, so the subclass shows its Home fragment. onResume asks for the
 * notification count, and showResult draws it on the badge; tab fragments are swapped in through
 * showFragment.
 */
package com.valmetra.chronic.dashboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brareren.hicarelibrary.common.Infrastructure;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.dashboard.fragment.ConnectFragment;
import com.valmetra.chronic.dashboard.fragment.ScheduleFragment;
import com.valmetra.chronic.dashboard.model.NotificationCountModel;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.utilities.SessionManagement;

import org.greenrobot.eventbus.Subscribe;

/**
 * What the patient's and the nurse's dashboards share: the bottom navigation with the Connect and
 * Schedule tabs, the notification bell with its badge, and the rebuild on a theme change. Each
 * dashboard gives its layout and its own tabs.
 */
public abstract class DashboardActivity extends BaseActivity implements NavigationBarView.OnItemSelectedListener {

    /**
     * Set by the subclass constructor and inflated once in onCreate; that layout must contain
     * every view looked up below.
     */
    private final int mLayoutId;
    private BottomNavigationView mBottomNavigationView;
    private TextView mTvNotificationBadge;

    protected DashboardActivity(int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mLayoutId);
        // Library screens switch fragments and tabs through these statics, so they are set before
        // any tab is selected further down.
        Infrastructure.setFragmentManager(getSupportFragmentManager());
        mBottomNavigationView = findViewById(R.id.bottomNavigationView);
        Infrastructure.bottomNavigationView = mBottomNavigationView;
        Infrastructure.MENU_ID_SCHEDULE = R.id.navigation_schedule;
        // The listener is attached before the Home selection below, so that selection reaches
        // onNavigationItemSelected and the subclass's Home fragment is shown.
        mBottomNavigationView.setOnItemSelectedListener(this);
        Infrastructure.MENU_ID_COMMUNICATION = R.id.navigation_connect;
        mTvNotificationBadge = findViewById(R.id.tvNotificationBadge);
        findViewById(R.id.flNotification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, NotificationActivity.class));
            }
        });
        // Runs only on a fresh start. After a recreation, such as onThemeChange, Android restores
        // the fragment that was showing, and selecting Home again would replace it.
        if (savedInstanceState == null) {
            mBottomNavigationView.setSelectedItemId(R.id.navigation_home);
        }
    }

    /**
     * The bell's badge is the shared one NotificationActivity lowers; its count is fetched each
     * time the dashboard shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume hands over this activity's badge view, so after a recreate the static points
        // to the new view and not the destroyed one.
        SessionManagement.mNotificationBadge = mTvNotificationBadge;
        // Request code 10 is the one showResult checks for.
        mNurseGlobalPresenter.getNotificationCount(10, disposable, SessionManagement.getUserData(this).getClientID(),
                SessionManagement.getUserData(this).getUserID());
    }

    /**
     * Request 10 is the notification count: the badge shows it and keeps it in its tag.
     */
    @Override
    public void showResult(Object result, int reqCode) {
        if (reqCode == 10) {
            NotificationCountModel model = (NotificationCountModel) result;
            // A failed or empty reply leaves the badge as it was.
            if (model.getPayload() != null && "SUCCESS".equalsIgnoreCase(model.getStatus())) {
                loadNotificationCount(mTvNotificationBadge, model.getPayload().getNotificationCount());
                // The tag keeps the count as text, so later code can read it back from the view.
                mTvNotificationBadge.setTag(String.valueOf(model.getPayload().getNotificationCount()));
            }
        }
    }

    /**
     * The tabs both dashboards have; a dashboard handles its own tabs first.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_connect:
                showFragment(new ConnectFragment());
                return true;
            case R.id.navigation_schedule:
                showFragment(new ScheduleFragment());
                return true;
        }
        // Returning false tells the navigation view that the item was not handled, so the
        // selection does not move to it.
        return false;
    }

    protected void showFragment(Fragment fragment) {
        // replace removes the fragment that is showing, so every tab tap builds a new fragment and
        // the old one's state is dropped.
        Infrastructure.getFragmentTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }

    /**
     * Marks the tab of the fragment that is showing.
     */
    public void setBottomNavigationViewItemChecked(int menuItemId) {
        // Called by tab fragments when they start, such as NurseHomeFragment, so the checked item
        // follows the fragment even when it was shown without a tab tap.
        mBottomNavigationView.getMenu().findItem(menuItemId).setChecked(true);
    }

    /**
     * Posted by SettingActivity on the way back when the theme was changed: the dashboard is
     * rebuilt in the new theme.
     */
    @Subscribe
    public void onThemeChange(Events.ThemeChangeSubscriber themeChangeSubscriber) {
        // recreate runs onCreate again with a saved state, so Home is not reselected and the
        // restored fragment stays.
        recreate();
    }
}
