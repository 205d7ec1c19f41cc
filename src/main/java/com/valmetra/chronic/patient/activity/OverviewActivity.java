/*
 * Shows a patient's overview as three tabs, each placing a new PatientOverviewFragment in the
 * frame for a span of 7, 30 or 90. The patient ID and the serialized detail model come from intent
 * extras, and the tab listener reads the patient's name and profile image URL from that model. The
 * first fragment appears only because initViews selects the second tab after adding the listener.
 * A banner view is shown while offline and hidden when the connection returns, both at setup and
 * on network events.
 */
package com.valmetra.chronic.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.patient.fragment.PatientOverviewFragment;
import com.valmetra.chronic.patient.model.PatientDetailModel;
import com.valmetra.chronic.utilities.SessionManagement;

import org.greenrobot.eventbus.Subscribe;

/**
 * To handle Patient Overview details Activity
 */
public class OverviewActivity extends BaseActivity {

    private ImageView imgBack;
    /**
     * toolbarview is the offline banner, visible only while there is no connection.
     */
    private TextView toolbarview, tvToolbarTitle;

    private PatientOverviewFragment fragment;
    private FrameLayout mFrameLayout;
    private TabLayout tabLayout;
    public int currentIndex = 0;
    private PatientDetailModel model;
    private ViewPager viewpager;
    private int patientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overview);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patientId = bundle.getInt("patientId", 0);
            // The tab listener dereferences model for the name and image, so the "patientDetails"
            // extra must be present before any tab is selected.
            model = (PatientDetailModel) bundle.getSerializable("patientDetails");
        }

        initViews();
    }

    public void initViews() {

        imgBack = findViewById(R.id.imgBack);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mFrameLayout = findViewById(R.id.mFrameLayout);
        tabLayout = findViewById(R.id.tab_layout);

        toolbarview = findViewById(R.id.toolbarview);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Sets the banner's starting state from the current connection; getNetworkStatus updates
        // it afterwards.
        if (!SessionManagement.checkConnection(this)) {
            toolbarview.setVisibility(View.VISIBLE);
        } else {
            toolbarview.setVisibility(View.GONE);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {

                    case 0:
                        // The first and last names are trimmed before being passed on; the profile
                        // image URL is passed unchanged.
                        fragment = PatientOverviewFragment.newInstance(patientId, model.getPayload().getUserDetails().getFirstName().trim(), model.getPayload().getUserDetails().getLastName().trim(), model.getPayload().getUserDetails().getProfileImageURL(), 7);
                        break;
                    case 1:
                        fragment = PatientOverviewFragment.newInstance(patientId, model.getPayload().getUserDetails().getFirstName().trim(), model.getPayload().getUserDetails().getLastName().trim(), model.getPayload().getUserDetails().getProfileImageURL(), 30);
                        break;
                    case 2:
                        fragment = PatientOverviewFragment.newInstance(patientId, model.getPayload().getUserDetails().getFirstName().trim(), model.getPayload().getUserDetails().getLastName().trim(), model.getPayload().getUserDetails().getProfileImageURL(), 90);
                        break;

                }

                // Each selection builds a fresh fragment and replaces whatever the frame held.
                // Reselecting the current tab does nothing, so it does not reload.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.mFrameLayout, fragment);
                transaction.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Must run after the listener is added, so the listener fires and commits the 30 fragment
        // as the initial content.
        tabLayout.selectTab(tabLayout.getTabAt(1));

    }


    @Subscribe
    @Override
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {

        try {

            // Mirrors the startup check: true hides the offline banner, false shows it.
            if (networkSubscriber.getNetworkStatus()) {
                toolbarview.setVisibility(View.GONE);
            } else {
                toolbarview.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        tvToolbarTitle.setText(R.string.overview);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any progress dialog still open when the screen stops.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
