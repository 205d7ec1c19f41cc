/*
 * Shows a patient's health status over a 7, 30 or 90 day window, hosting one
 * PatientHealthStatusFragment inside a three-tab layout. Patient id and names arrive as intent
 * extras and are passed into every fragment built. The field noofdays holds the window in days,
 * while GlobalBus events carry the tab position instead. selectTab turns days into a tab, and the
 * tab listener and the bus subscriber turn a position back into days. Each change of window
 * replaces the hosted fragment with a new instance rather than updating the old one.
 */
package com.valmetra.chronic.more.activites;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.more.fragment.PatientHealthStatusFragment;
import com.valmetra.chronic.utilities.SessionManagement;

import org.greenrobot.eventbus.Subscribe;

public class PatientHealthStatusActivity extends BaseActivity {

    private final String TAG = PatientHealthStatusActivity.class.getSimpleName();

    private ImageView imgBack;
    private TextView tvToolbarTitle;

    private FrameLayout mFrameLayout;
    private TabLayout tabLayout;
    public int currentIndex = 0;

    private int patientId;
    private String patientFirstName = "";
    private String patientLastName = "";
    /**
     * The current window in days, starting at 30, so the screen opens on the middle tab unless a
     * result or bus event changes it.
     */
    private int noofdays = 30;

    private PatientHealthStatusFragment fragment;
    private TextView toolbarview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_health_status);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patientId = bundle.getInt("patientId", 0);
            // If a name key is missing from a non-null bundle, getString returns null and replaces
            // the empty-string default; with no extras at all, both defaults and a patientId of
            // zero stay.
            patientFirstName = bundle.getString("patientFirstName");
            patientLastName = bundle.getString("patientLastName");

        }
        initViews();
    }

    public void initViews() {

        imgBack = findViewById(R.id.imgBack);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);

        mFrameLayout = findViewById(R.id.mFrameLayout);
        tabLayout = findViewById(R.id.tab_layout);

        toolbarview= findViewById(R.id.toolbarview);


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The offline banner is set from connectivity at startup; getNetworkStatus keeps it in
        // step afterwards.
        if(!SessionManagement.checkConnection(this)){
            toolbarview.setVisibility(View.VISIBLE);
        }else{
            toolbarview.setVisibility(View.GONE);

        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tab positions map to 7, 30 and 90 day durations
                switch (tab.getPosition()) {
                    case 0:
                        callFragment(7);
                        break;
                    case 1:
                        callFragment(30);
                        break;
                    case 2:
                        callFragment(90);
                        break;

                }
                // Posts the tab position, not the day count, so the 90-day tab sends 2. The
                // selected position already equals it, so this activity's own subscriber ignores
                // the echo.
                Events.DurationTabUpdate durationTabUpdate = new Events.DurationTabUpdate(tab.getPosition());
                GlobalBus.getBus().post(durationTabUpdate);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        Infrastructure.setFontStyle(this, tabLayout);

        // The listener is already registered, so if this moves the selection to a different tab,
        // onTabSelected runs as well.
        selectTab();

        callFragment(noofdays);

    }

    /**
     * Builds a fresh fragment for the given day count and swaps it into mFrameLayout, dropping the
     * old one. commitAllowingStateLoss lets this run even after the activity state is saved, where
     * commit would throw, at the cost of the change not surviving a restore.
     */
    private void callFragment(int duration) {

        fragment = PatientHealthStatusFragment.newInstance(patientId,patientFirstName, patientLastName,duration);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.mFrameLayout, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commitAllowingStateLoss();

    }


    /**
     * Syncs this screen when a tab position is posted on the bus. Positions map 0 to 7 days, 1 to
     * 30, and any other value to 90, so a stray 5 also lands on the 90-day tab. A position equal
     * to the current tab does nothing.
     */
    @Subscribe
    public void DurationTabUpdate(Events.DurationTabUpdate variable) {
        try {

            Log.d(TAG, "DurationTabUpdate: PatientHealthStatus-" + variable.getDuration());
            if (variable.getDuration() != tabLayout.getSelectedTabPosition()) {

                if (variable.getDuration() == 0) {
                    noofdays = 7;
                } else if (variable.getDuration() == 1) {
                    noofdays = 30;
                } else {
                    noofdays = 90;
                }
                selectTab();
                callFragment(noofdays);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in DurationTabUpdate", e);
        }
    }

    /**
     * Maps noofdays to a tab: 7 picks tab 0 and 30 picks tab 1. Zero is first reset to 30 and also
     * picks tab 1. Every other value, such as 14, falls to tab 2.
     */
    private void selectTab() {
        if (noofdays == 0) {
            noofdays = 30;
            tabLayout.selectTab(tabLayout.getTabAt(1));
        } else if (noofdays == 7) {
            tabLayout.selectTab(tabLayout.getTabAt(0));
        } else if (noofdays == 30) {
            tabLayout.selectTab(tabLayout.getTabAt(1));
        } else {
            tabLayout.selectTab(tabLayout.getTabAt(2));
        }
    }

    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {
        try {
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
        // Set on every start, so the title is reapplied each time the screen comes back into view.
        tvToolbarTitle.setText(R.string.title_my_health_status);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any progress dialog still open when the screen leaves view.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success, the returned "duration" extra in days replaces noofdays, keeping the old
        // value if the extra is absent, and only the tab selection is moved here, with no direct
        // callFragment call; for example, a returned 0 is reset to 30 and selects tab 1.
        if (resultCode == RESULT_OK) {
            noofdays = data.getIntExtra("duration", noofdays);
            selectTab();
        }
    }
}
