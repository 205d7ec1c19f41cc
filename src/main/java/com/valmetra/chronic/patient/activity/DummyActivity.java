/*
 * Shows a screen with a back button and a toolbar title. On each start it checks connectivity and
 * shows a toast when offline, without sending any request. Results reaching showResult with
 * request code 903 are passed to loadUIContent. Every callback dismisses the progress dialog.
 */
package com.valmetra.chronic.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.utilities.SessionManagement;

import java.util.List;

public class DummyActivity extends BaseActivity implements View.OnClickListener, IResultView {

    private final String TAG = DummyActivity.class.getSimpleName();

    private ImageView mImgBack;
    private TextView mTvToolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, since its findViewById lookups search this layout.
        setContentView(R.layout.activity_dummy);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

        }

        initView();
    }

    private void initView() {

        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeats the connectivity check every time the activity becomes visible.
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.imgBack) {
            onBackPressed();
        }

    }

    @Override
    public void showResult(Object obj, int mRequestCode) {
        SessionManagement.dismissProgressDialog();
        // Other request codes only dismiss the dialog.
        if (mRequestCode == 903) {
            loadUIContent();
        }
    }

    @Override
    public void onDisplayMessage(String errorVal, int responseCode, int mRequestCode) {
        ELog.d(TAG, "onDisplayMessage: ");
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void showArrayResult(List obj, int mRequestCode) {
        SessionManagement.dismissProgressDialog();
    }

    private void getDataFromWebService() {

        try {
            // Only the offline case acts. When a connection is present, nothing further happens
            // here.
            if (!SessionManagement.checkConnection(this)) {
                SessionManagement.showToast(this, getString(R.string.no_internet_connection_message));
            }
        } catch (Exception ex) {
            // Any exception from the connectivity check is printed and otherwise ignored.
            ex.printStackTrace();
        }
    }

    private void loadUIContent() {

    }
}
