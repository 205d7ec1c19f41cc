/*
 * Hosts a five-tab screen that reads a patient id and a client id from its host activity and shows
 * one child fragment at a time in a frame layout. onCreateView reads both ids, then initView
 * builds the tabs and wires a listener whose only work is to call updateType with the chosen tab
 * position. updateType builds the matching child fragment, packs both ids and a "from" value into
 * its arguments, and replaces whatever child sits in the frame. The result callbacks only close
 * the shared progress dialog.
 */
package com.brareren.hicarelibrary.schedule.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseFragment;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.schedule.activities.PatientVitalsAndMedicationActivity;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

public class PatientVitalsAndMedicationFragment extends BaseFragment {
    private final String TAG = PatientVitalsAndMedicationFragment.class.getSimpleName();
    private FrameLayout mFrameLayout;
    private TabLayout tabLayout;

    /**
     * Both ids stay 0 when the host activity cannot be read as PatientVitalsAndMedicationActivity,
     * and each child then receives 0 for each id.
     */
    private int patientId = 0, clientId = 0;

    /**
     * Runs for each posted network event; it reads the status but acts on nothing, and any
     * exception is printed instead of rethrown.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            event.getNetworkStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fr_patient_vitals_and_medication, container, false);
        try {
            // A null context or a failed cast throws here, the catch prints it, and the layout is
            // still returned with the ids left at their previous values.
            patientId = (((PatientVitalsAndMedicationActivity) Objects.requireNonNull(mContext)).patientId);
            clientId = (((PatientVitalsAndMedicationActivity) Objects.requireNonNull(mContext)).clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView commits the first tab, so it runs once the ids are read.
        initView(rootview);

        return rootview;
    }

    private void initView(View view) {
        mFrameLayout = view.findViewById(R.id.mFrameLayout);
        tabLayout = view.findViewById(R.id.tab_layout);

        if (tabLayout != null) {
            tabLayout.removeAllTabs();
            tabLayout.addTab(tabLayout.newTab().setText(mContext.getString(R.string.tab_consultation_details)));
            tabLayout.addTab(tabLayout.newTab().setText(mContext.getString(R.string.tab_notes)));
            tabLayout.addTab(tabLayout.newTab().setText(mContext.getString(R.string.tab_latest_vitals)));
            tabLayout.addTab(tabLayout.newTab().setText(mContext.getString(R.string.tab_medications)));
            tabLayout.addTab(tabLayout.newTab().setText(mContext.getString(R.string.tab_diagnosis)));
        }
        Infrastructure.setFontStyle(mContext, tabLayout);
        // The listener is added only after the tabs exist, so adding the tabs triggers no
        // updateType calls.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateType(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // TabLayout selects the first tab added to an empty layout, so this selection lands on
        // onTabReselected, which does nothing; the direct updateType(0) call is what puts the
        // first child into the frame.
        tabLayout.selectTab(tabLayout.getTabAt(0));
        updateType(0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Closes the progress dialog and ignores the result; onDisplayMessage and onNoInternet below
     * do the same with their arguments.
     */
    @Override
    public void showResult(Object result, int resultCode) {
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void showArrayResult(List result, int resultCode) {
    }

    @Override
    public void onDisplayMessage(String message, int resultCode, int obj) {
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onNoInternet(String ErrorMessage, int resultCode, int inValue) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * Maps a tab position to its child, in the same order as the tabs built in initView: 0
     * consultation details, 1 notes, 2 latest vitals, 3 medications, 4 diagnosis. Any other
     * position leaves fragment null, and nothing is committed. For example, position 2 commits a
     * ConsultationLatestVitalsFragment tagged with its class name, carrying "from" set to
     * "dashboard" and both ids.
     */
    private void updateType(final int position) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                fragment = new ConsultationDetailsFragment();
                bundle.putString("from", "dashboard");
                break;
            case 1:
                fragment = new ConsultationNotesFragment();
                bundle.putString("from", "dashboard");
                break;
            case 2:
                fragment = new ConsultationLatestVitalsFragment();
                bundle.putString("from", "dashboard");
                break;
            case 3:
                fragment = new ConsultationMedicationsFragment();
                bundle.putString("from", "dashboard");
                break;

            case 4:
                fragment = new ConsultationDiagnosisFragment();
                bundle.putString("from", "dashboard");
                break;
            default:
                break;
        }
        // The ids are read at commit time, so each child gets the ids read in onCreateView.
        if (fragment != null) {
            try {
                bundle.putInt("clientId", clientId);
                bundle.putInt("patientId", patientId);
                fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                // replace removes any child already in mFrameLayout, so only one tab's fragment is
                // attached at a time; if a step throws, the exception is printed and the method
                // returns.
                fragmentTransaction.replace(R.id.mFrameLayout, fragment, fragment.getClass().getName());
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
