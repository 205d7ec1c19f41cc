/*
 * Builds a static information page. onCreate plays the slide-in transition and inflates the
 * layout, then initView binds the views and wires clicks, and setData fills the texts. All clicks
 * go through the single onClick, which either goes back or hands the company coordinates to a map
 * app, with a toast when no such app exists. finish is overridden so the exit transition runs for
 * every way of leaving.
 */
package com.valmetra.chronic.more.activites;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.BuildConfig;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.ClientConstants;
import com.valmetra.chronic.utilities.SessionManagement;

import java.util.Calendar;
import java.util.Locale;

/**
 * Static "About" page opened from the More menus of patients and nurses: shows the app name, its
 * version and build date from BuildConfig, the company with a link to its place on a map, and the
 * legal notice. It loads nothing from the server.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = AboutActivity.class.getSimpleName();
    private ImageView mImgBack;
    private TextView mTvToolbarTitle, mTvAppName, mTvVersion, mTvBuildDate, mTvCompanyName, mTvLegal;
    private LinearLayout mLlLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate so the transition applies to this activity's opening.
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        setContentView(R.layout.activity_about);
        // initView must run before setData, because setData writes to the views that initView
        // looks up; in the reverse order those fields would be null and setData would throw.
        initView();
        setData();
    }

    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.title_about));
        mTvAppName = findViewById(R.id.tvAppName);
        mTvVersion = findViewById(R.id.tvVersion);
        mTvBuildDate = findViewById(R.id.tvBuildDate);
        mTvCompanyName = findViewById(R.id.tvCompanyName);
        mTvLegal = findViewById(R.id.tvLegal);
        mLlLocation = findViewById(R.id.llLocation);
        mLlLocation.setOnClickListener(this);
    }

    /**
     * Fills the page from BuildConfig and ClientConstants; the copyright year is the build year.
     */
    private void setData() {
        mTvAppName.setText(getString(R.string.app_name));
        // about_version receives the version name and the version code as its two format
        // arguments.
        mTvVersion.setText(getString(R.string.about_version, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
        // The pattern gives an abbreviated month name, a two-digit day and a four-digit year.
        mTvBuildDate.setText(getString(R.string.about_build_date,
                DateUtils.getDateString(BuildConfig.BUILD_TIME, "MMM dd, yyyy")));
        mTvCompanyName.setText(ClientConstants.COMPANY_MAP_LABEL);
        // Calendar.getInstance uses the device's default time zone, so the year shown is the build
        // instant's year in that zone.
        Calendar buildTime = Calendar.getInstance();
        buildTime.setTime(BuildConfig.BUILD_TIME);
        mTvLegal.setText(getString(R.string.about_legal, buildTime.get(Calendar.YEAR), ClientConstants.COMPANY_MAP_LABEL));
    }

    /**
     * Opens the company's location in a map app, e.g. "geo:33.019994,-117.094437?q=33.019994,-117.094437(Example Health)".
     */
    private void openLocation() {
        // Locale.US forces a dot as the decimal separator; under a locale that writes commas, %f
        // would print 1.5 as 1,500000, and that comma would clash with the comma between latitude
        // and longitude. %f always prints six decimals.
        String coordinates = String.format(Locale.US, "%f,%f", ClientConstants.COMPANY_LATITUDE, ClientConstants.COMPANY_LONGITUDE);
        // Only the label is encoded, so spaces or parentheses in the company name cannot break the
        // query.
        Uri uri = Uri.parse("geo:" + coordinates + "?q=" + coordinates + "(" + Uri.encode(ClientConstants.COMPANY_MAP_LABEL) + ")");
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            ELog.e(TAG, "No app to show the location", e);
            SessionManagement.showToast(this, getString(R.string.about_no_map_app));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // onBackPressed ends in finish, so the exit transition also runs for the back
                // arrow.
                onBackPressed();
                break;
            case R.id.llLocation:
                openLocation();
                break;
        }
    }

    /**
     * The exit animation mirrors the enter animation set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.left_enter, R.anim.right_out);
    }
}
