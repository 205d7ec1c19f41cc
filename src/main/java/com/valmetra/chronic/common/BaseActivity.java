/*
 * Subclasses get working objects only after super.onCreate returns, since the presenters, API
 * service, disposable container and database helper are all made there. The presenters report back
 * to this activity through the IResultView methods, which do nothing until a subclass overrides
 * them. onResume and onPause pair the connectivity receiver's registration, and onResume also
 * raises the fingerprint lock, which clears only through onFingerPrintSuccess. apiService and
 * mContext are static, so the last activity created or started replaces them for every instance.
 */
package com.valmetra.chronic.common;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.brareren.hicarelibrary.database.DatabaseListener;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.valmetra.chronic.R;
import com.valmetra.chronic.app.ChronicApplication;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.eventbus.GlobalBus;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.networkhandler.remote.APIService;
import com.valmetra.chronic.networkhandler.remote.RetrofitClient;
import com.valmetra.chronic.presentor.GlobalPresenter;
import com.valmetra.chronic.presentor.MorePresenter;
import com.valmetra.chronic.presentor.NurseGlobalPresenter;
import com.valmetra.chronic.utilities.SharedPrefsUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Base for the app's activities, the twin of BaseFragment: applies the chosen theme, builds the
 * shared presenters, API service and database helper, and stays registered on the global event
 * bus from onCreate until onDestroy. While the app is locked (ChronicApplication.wasPaused, set from
 * the "fingerPrint" preference) and a user is signed in, each screen asks for the fingerprint when
 * it resumes.
 */
public abstract class BaseActivity extends AppCompatActivity implements IResultView, FingerprintHandler.FingerPrintCallback {

    /**
     * Static and rebuilt in every onCreate, so all activities share whichever client was made
     * last.
     */
    public static APIService apiService;
    public GlobalPresenter mPresenter;
    public MorePresenter mConnectPresenter;
    public NurseGlobalPresenter mNurseGlobalPresenter;
    /**
     * Static and set in both onCreate and onStart, so it points at the most recently created or
     * started activity.
     */
    public static Context mContext;
    /**
     * Disposed in onDestroy; onStart makes a fresh one when it is null or disposed, so later calls
     * still get a live container.
     */
    public CompositeDisposable disposable;
    public DatabaseHelper databaseHelper;
    /**
     * One instance per activity, registered in onResume and unregistered in onPause, so it only
     * listens while the screen shows.
     */
    private final ConnectivityChangeReceiver connectivityChangeReceiver = new ConnectivityChangeReceiver();
    /**
     * Built on the first locked resume and reused after that, so repeated resumes show the same
     * dialog instead of stacking new ones.
     */
    private Dialog fingerprintDialog;

    /**
     * Filter for free-text fields: drops a typed or pasted chunk that holds an emoji (surrogate or
     * other-symbol characters), or that holds whitespace and goes at the very start of the field.
     */
    public InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Each char of the inserted range is checked, and one bad char rejects the whole
            // chunk, not just that char.
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                int type = Character.getType(c);
                // dstart == 0 means the text goes at the very start of the field: typing a space
                // into an empty field is dropped, while typing "a b" keeps the space, because it
                // lands at position 1.
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL
                        || (dstart == 0 && Character.isWhitespace(c))) {
                    // The empty string replaces the inserted text, so nothing is added.
                    return "";
                }
            }
            // Null tells the framework to accept the source text as given.
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window uses it before any view is made.
        SharedPrefsUtils.setAppTheme(this);
        super.onCreate(savedInstanceState);
        mContext = this;
        apiService = RetrofitClient.getClient(this).create(APIService.class);
        disposable = new CompositeDisposable();
        // Each presenter gets this activity as its view, so its replies arrive in showResult and
        // the other IResultView methods, either here or in a subclass.
        mPresenter = new GlobalPresenter(this, apiService, mContext);
        mConnectPresenter = new MorePresenter(this, apiService, mContext);
        mNurseGlobalPresenter = new NurseGlobalPresenter(this, apiService, mContext);
        // The check avoids a second registration, which greenrobot EventBus answers with an
        // exception.
        if (!GlobalBus.getBus().isRegistered(this))
            GlobalBus.getBus().register(this);
        // The listener is empty, so opening the database triggers nothing here.
        databaseHelper = new DatabaseHelper(this, new DatabaseListener() {
            @Override
            public void onDatabaseOpened() {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mContext = this;
        // Guards against a null or disposed container, so subscriptions added after a restart have
        // somewhere to go.
        if (disposable == null || disposable.isDisposed())
            disposable = new CompositeDisposable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver posts the online/offline state to both event buses while the screen shows.
        registerReceiver(connectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Only the offline state is posted here, so a screen resumed without a connection learns
        // it right away.
        if (!SessionManagement.checkConnection(this)) {
            GlobalBus.getBus().post(new Events.NetworkSubscriber(false));
        }
        // The lock guards a signed-in session: the screens before sign-in show none.
        if (ChronicApplication.wasPaused && SessionManagement.getUserData(this) != null) {
            if (fingerprintDialog == null) {
                fingerprintDialog = new Dialog(this);
                fingerprintDialog.setContentView(R.layout.signout_dialog_layout);
                // Not cancelable, so neither back nor an outside tap can close the lock; only
                // onFingerPrintSuccess dismisses it.
                fingerprintDialog.setCancelable(false);
                // The sign-out dialog's yes and no buttons are hidden, so that layout is reused as
                // a plain message.
                fingerprintDialog.findViewById(R.id.ll_YesNoBtn).setVisibility(View.GONE);
                ((TextView) fingerprintDialog.findViewById(R.id.tvConfirmationMessage)).setText(R.string.touch_the_fingerprint_sensor);
            }
            fingerprintDialog.show();
            // The result comes back through onFingerPrintFailure or onFingerPrintSuccess on this
            // activity, which is passed as the callback.
            new FingerprintHandler(this, this).startAuth((FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE), null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that isn't registered
        // throws, so the two calls must stay matched.
        unregisterReceiver(connectivityChangeReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) disposable.dispose();
        // Unregistered only here, so the activity keeps getting bus events while it is stopped in
        // the background.
        GlobalBus.getBus().unregister(this);
    }

    /**
     * Gives the screen the title and a white status bar.
     */
    public void setWhiteActionbar(String title) {
        setTitle(title);
        getWindow().setStatusBarColor(Color.WHITE);
    }

    /***
     * Receives network status changes
     */
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber flag) {

    }

    /**
     * The lock stays up and shows why the fingerprint was not taken.
     */
    @Override
    public void onFingerPrintFailure(CharSequence message, boolean isCleanUP, int code) {
        ((TextView) fingerprintDialog.findViewById(R.id.tvConfirmationMessage)).setText(message);
    }

    /**
     * The fingerprint was recognised: the app is unlocked.
     */
    @Override
    public void onFingerPrintSuccess(String message, boolean isCleanUP) {
        // The flag is cleared first, so later resumes don't raise the lock again.
        ChronicApplication.wasPaused = false;
        fingerprintDialog.dismiss();
    }

    /**
     * These callbacks are empty defaults, so a subclass overrides only the ones its requests need.
     */
    @Override
    public void showResult(Object result, int reqCode) {

    }

    @Override
    public void showArrayResult(List result, int reqCode) {

    }

    @Override
    public void onDisplayMessage(String message, int reqCode, int errorCode) {

    }

    @Override
    public void onNoInternet(String message, int reqCode, int errorCode) {

    }

    /**
     * Shows the unread badge only for positive counts and caps the text, e.g. 7 shows "7", 150
     * shows the plus_99 string, and 0 or a negative count hides the badge.
     */
    public void loadNotificationCount(TextView noficationCount, int unReadNoOfMsgs) {
        if (unReadNoOfMsgs > 0) {
            noficationCount.setVisibility(View.VISIBLE);
            if (unReadNoOfMsgs > 99)
                noficationCount.setText(getString(R.string.plus_99));
            else noficationCount.setText(unReadNoOfMsgs + "");
        } else {
            noficationCount.setVisibility(View.GONE);
        }
    }

    /**
     * Check result API success
     */
    public void setInfoViewSuccess(View contentview, View errorview) {
        // Passes status 200 and leaves every other argument empty, so the two views given are the
        // only ones showInfoView can touch.
        setInfoView(200, contentview, errorview, null, null, null, null, 0, "", "", false);
    }

    /**
     * Set Layout based on error response
     */
    public void setInfoView(int statusCode, View contentview, View errorview, ImageView imageview, TextView errortitle, TextView errormessage, View action, int errorimage, String errortitlestring, String errormessagestring, boolean btnflag) {
        // All the work is shared with fragments through the static BaseFragment.showInfoView, with
        // this activity as the context.
        BaseFragment.showInfoView(this, statusCode, contentview, errorview, imageview, errortitle, errormessage, action, errorimage, errortitlestring, errormessagestring, btnflag);
    }
}
