package com.valmetra.chronic.dashboard.activities;

import android.os.Bundle;

import com.brareren.hicarelibrary.common.Infrastructure;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;

/**
 * Home of a signed-in patient (role 4): a bottom navigation whose tabs show the patient's
 * screens.
 */
public class PatientDashboardActivity extends BaseActivity {

    private BottomNavigationView mBottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_dashboard);
        mBottomNavigationView = findViewById(R.id.bottomNavigationView);
        Infrastructure.bottomNavigationView = mBottomNavigationView;
    }

    /**
     * Marks the tab of the fragment that is showing.
     */
    public void setBottomNavigationViewItemChecked(int menuItemId) {
        mBottomNavigationView.getMenu().findItem(menuItemId).setChecked(true);
    }
}
