/*
 * Supplies the nurse dashboard's layout and its Home, Patients and More tabs, and passes every
 * other tab to DashboardActivity.
 */
package com.valmetra.chronic.dashboard.activities;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.fragment.NurseHomeFragment;
import com.valmetra.chronic.dashboard.fragment.NurseMoreFragment;
import com.valmetra.chronic.patient.fragment.NewPatientFragment;

/**
 * Home of a signed-in nurse or doctor (role 6 or 3): a bottom navigation whose tabs show
 * their screens.
 */
public class NurseDashboardActivity extends DashboardActivity {

    public NurseDashboardActivity() {
        // This layout must hold the bottom navigation, badge and fragment container that
        // DashboardActivity looks up.
        super(R.layout.activity_nurse_dashboard);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_home:
                showFragment(new NurseHomeFragment());
                return true;
            case R.id.navigation_patient:
                showFragment(new NewPatientFragment());
                return true;
            case R.id.more:
                showFragment(new NurseMoreFragment());
                return true;
        }
        // Connect, Schedule and any unknown item fall through to the shared handler, which returns
        // false for items it does not know.
        return super.onNavigationItemSelected(item);
    }
}
