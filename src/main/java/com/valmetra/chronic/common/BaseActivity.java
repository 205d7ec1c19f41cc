package com.valmetra.chronic.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.brareren.hicarelibrary.database.DatabaseListener;
import com.brareren.hicarelibrary.utilities.SessionManagement;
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
 * bus from onCreate until onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity implements IResultView {

    public static APIService apiService;
    public GlobalPresenter mPresenter;
    public MorePresenter mConnectPresenter;
    public NurseGlobalPresenter mNurseGlobalPresenter;
    public static Context mContext;
    public CompositeDisposable disposable;
    public DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPrefsUtils.setAppTheme(this);
        super.onCreate(savedInstanceState);
        mContext = this;
        apiService = RetrofitClient.getClient(this).create(APIService.class);
        disposable = new CompositeDisposable();
        mPresenter = new GlobalPresenter(this, apiService, mContext);
        mConnectPresenter = new MorePresenter(this, apiService, mContext);
        mNurseGlobalPresenter = new NurseGlobalPresenter(this, apiService, mContext);
        if (!GlobalBus.getBus().isRegistered(this))
            GlobalBus.getBus().register(this);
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
        if (disposable == null || disposable.isDisposed())
            disposable = new CompositeDisposable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!SessionManagement.checkConnection(this)) {
            GlobalBus.getBus().post(new Events.NetworkSubscriber(false));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) disposable.dispose();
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
}
