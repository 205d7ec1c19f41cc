/*
 * Supplies the patient dashboard's layout and its Home and More tabs; every other tab goes to
 * DashboardActivity.
 */
package com.valmetra.chronic.dashboard.activities;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.fragment.PatientHomeFragment;
import com.valmetra.chronic.dashboard.fragment.PatientMoreFragment;

/**
 * Home of a signed-in patient (role 4): a bottom navigation whose tabs show the patient's
 * screens.
 */
public class PatientDashboardActivity extends DashboardActivity {

    public PatientDashboardActivity() {
        // This layout has the same contract as the nurse one: the views that DashboardActivity
        // looks up must exist in it.
        super(R.layout.activity_patient_dashboard);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_home:
                showFragment(new PatientHomeFragment());
                return true;
            case R.id.more:
                showFragment(new PatientMoreFragment());
                return true;
        }
        // Connect and Schedule are handled there; any other item returns false and stays
        // unselected.
        return super.onNavigationItemSelected(item);
    }
}
