package com.valmetra.chronic.dashboard.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brareren.hicarelibrary.common.Infrastructure;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.dashboard.fragment.PatientHomeFragment;
import com.valmetra.chronic.dashboard.fragment.PatientMoreFragment;

/**
 * Home of a signed-in patient (role 4): a bottom navigation whose tabs show the patient's
 * screens.
 */
public class PatientDashboardActivity extends BaseActivity implements NavigationBarView.OnItemSelectedListener {

    private BottomNavigationView mBottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_dashboard);
        Infrastructure.setFragmentManager(getSupportFragmentManager());
        mBottomNavigationView = findViewById(R.id.bottomNavigationView);
        Infrastructure.bottomNavigationView = mBottomNavigationView;
        mBottomNavigationView.setOnItemSelectedListener(this);
        if (savedInstanceState == null) {
            mBottomNavigationView.setSelectedItemId(R.id.navigation_home);
        }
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
        return false;
    }

    private void showFragment(Fragment fragment) {
        Infrastructure.getFragmentTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }

    /**
     * Marks the tab of the fragment that is showing.
     */
    public void setBottomNavigationViewItemChecked(int menuItemId) {
        mBottomNavigationView.getMenu().findItem(menuItemId).setChecked(true);
    }
}
