/*
 * Shows the user's surveys in two tabs, pending and completed, each backed by its own RecyclerView
 * and adapter. Starting the screen, switching tabs, or retrying calls getDataFromWebService, which
 * first renders whatever JSON the database holds for the selected tab through loadUIContent and
 * then asks mPresenter for a fresh list; showResult later re-renders from the database.
 * selectedSurveyType is the shared state that decides which cached list loadUIContent reads and
 * which search callback may touch the views. Search text goes through one debounced RxBinding
 * stream that filters both adapters at once.
 */
package com.valmetra.chronic.more.activites;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.more.adapter.SurveyCompletedAdapter;
import com.valmetra.chronic.more.adapter.SurveyPendingAdapter;
import com.valmetra.chronic.more.model.SurveyListModel;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewTextChangeEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

/**
 * This class is responsible for listing survey list(pending surveys and completed
 * surveys)
 */
public class SurveyActivity extends BaseActivity implements View.OnClickListener, IResultView {
    private LinearLayout mLlRetry, mLlError, mLlContent;
    private ImageView mImgSearch, mImgCancel, mImgFabAdd, mImgBack, mImgError;
    private TextView mTvErrorMessage, mTvErrorDetails, mTvToolbarTitle;
    private EditText mEtSearch;
    private RecyclerView mRcySurveyPending, mRcySurveyCompleted;
    /**
     * Both lists are null until loadUIContent parses a non-empty list for that tab; the adapters
     * are built before that, so they start with null and get data only through setData.
     */
    private ArrayList<SurveyListModel.PayloadBean.SurveyListBean> mSurveyListPending, mSurveyListCompleted;
    private TabLayout mTabs;
    private SurveyPendingAdapter mSurveyPendingAdapter;
    private SurveyCompletedAdapter mSurveyCompletedAdapter;
    /**
     * Both values are compile-time constants, so getDataFromWebService can switch on them; they
     * also match the literal status strings sent to the presenter.
     */
    private final String SURVEY_COMPLETED = "COMPLETED", SURVEY_PENDING = "PENDING";
    /**
     * Starts on PENDING to match tab position 0, which is selected first after the tabs are added.
     */
    private String selectedSurveyType = SURVEY_PENDING;
    private int firstVisiblePosition = 0;
    private SurveyCompletedAdapter.SearchResultInterface searchResultInterfaceCompleted;
    private SurveyPendingAdapter.SearchResultInterface searchResultInterfacePending;
    /**
     * Each model is set by every loadUIContent parse of that tab's cached JSON, and is null before
     * the first parse or when Gson yields nothing. onNoInternet and onDisplayMessage show an error
     * only while the matching model is null, so a loaded list stays on screen.
     */
    private SurveyListModel surveyListModelPending, surveyListModelCompleted;
    /**
     * Created lazily on the first text change and added to disposable, so only one debounced
     * subscription feeds the filters.
     */
    private DisposableObserver<TextViewTextChangeEvent> searchObserver;

    private View extra_layout, toolbarview;

    /**
     * Event-bus handler for connectivity changes. Both branches hide extra_layout, and only
     * toolbarview changes between them.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            if (event.getNetworkStatus()) {
                //is connected
                extra_layout.setVisibility(View.GONE);
                toolbarview.setVisibility(View.GONE);
                // Simulates a tap on the retry view so it runs the same listener as a manual
                // retry. When this activity is that listener, onClick maps R.id.llRetry to
                // getDataFromWebService and reloads both cache and network.
                mLlRetry.performClick();
            } else {
                //not connected
                extra_layout.setVisibility(View.GONE);
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_screen);
        initView();
    }

    /**
     * Binds every view, builds the two search callbacks, the text watcher, the cancel and search
     * icons, the tabs and the adapters. The adapters are created last because they take the
     * callbacks and lists declared above.
     */
    private void initView() {

        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);

        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);

        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.surveys));

        mImgSearch = findViewById(R.id.imgSearch);
        mEtSearch = findViewById(R.id.etSearch);
        mImgCancel = findViewById(R.id.imgCancel);
        // The anonymous listener set further down replaces this one, so onClick never receives
        // clicks from imgCancel.
        mImgCancel.setOnClickListener(this);
        mTabs = findViewById(R.id.tabs);

        mRcySurveyPending = findViewById(R.id.rcySurveyPending);
        mRcySurveyPending.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRcySurveyPending.addItemDecoration(new VerticalSpaceItemDecoration(this));

        mRcySurveyCompleted = findViewById(R.id.rcySurveyCompleted);
        mRcySurveyCompleted.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRcySurveyCompleted.addItemDecoration(new VerticalSpaceItemDecoration(this));

        mLlContent = findViewById(R.id.llContent);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);

        mImgFabAdd = findViewById(R.id.imgFabAdd);

        // Receives an adapter's filtered result. An empty list swaps mRcySurveyPending for the
        // no-results view with code 902 and retry disabled; a non-empty list restores the
        // RecyclerView and hides the error layout.
        searchResultInterfacePending = new SurveyPendingAdapter.SearchResultInterface() {
            @Override
            public void searchList(ArrayList<SurveyListModel.PayloadBean.SurveyListBean> filteredList) {
                // Each query filters both lists; only the shown tab's result sets the views.
                if (!selectedSurveyType.equalsIgnoreCase(SURVEY_PENDING)) {
                    return;
                }
                if (filteredList.size() == 0) {
                    setInfoView(902, mRcySurveyPending, mLlError, mImgError,
                            mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_search_result, mContext.getString(R.string.no_results_found), "", false);

                } else {
                    setInfoViewSuccess(mRcySurveyPending, mLlError);
                }
            }
        };
        // Called by the completed adapter after filtering. It drives the same error views as the
        // pending callback, passing mRcySurveyCompleted as the content view.
        searchResultInterfaceCompleted = new SurveyCompletedAdapter.SearchResultInterface() {
            @Override
            public void searchList(ArrayList<SurveyListModel.PayloadBean.SurveyListBean> filteredList) {
                // Each query filters both lists; only the shown tab's result sets the views.
                if (!selectedSurveyType.equalsIgnoreCase(SURVEY_COMPLETED)) {
                    return;
                }
                if (filteredList.size() == 0) {
                    setInfoView(902, mRcySurveyCompleted, mLlError, mImgError,
                            mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_search_result, mContext.getString(R.string.no_results_found), "", false);

                } else {
                    setInfoViewSuccess(mRcySurveyCompleted, mLlError);
                }
            }
        };

        // Only afterTextChanged does work, and only to make sure the debounced observer exists.
        // The filtering itself happens in searchQuery.onNext, not here.
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // A single debounced subscription is kept in disposable. It is created again
                    // only if it has not been created yet or has been disposed.
                    if (searchObserver == null || searchObserver.isDisposed()) {
                        // textChangeEvents emits the current text on subscribe, so the keystroke
                        // that created the stream is not lost. Typing "fl" within the debounce
                        // window produces one onNext with "fl" instead of two.
                        searchObserver = RxTextView.textChangeEvents(mEtSearch)
                                .debounce(Constants.DEBOUNCETIMEOUT, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(searchQuery());
                        disposable.add(searchObserver);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Only moves focus to the search field. Filtering starts once text is typed.
        mImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearch.requestFocus();
            }
        });

        // Clears both adapters' filters right away rather than waiting for the debounce. Setting
        // the text to "" also reaches the debounced stream, which sends another empty filter and
        // hides this icon.
        mImgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mSurveyPendingAdapter != null && mSurveyPendingAdapter.getFilter() != null) {
                        mSurveyPendingAdapter.getFilter().filter("");
                        mEtSearch.setText("");
                    } else {
                        mEtSearch.setText("");
                    }
                    if (mSurveyCompletedAdapter != null && mSurveyCompletedAdapter.getFilter() != null) {
                        mSurveyCompletedAdapter.getFilter().filter("");
                        mEtSearch.setText("");
                    } else {
                        mEtSearch.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Tab order matters: position 0 is pending and 1 is completed, which is how
        // updateSurveyType maps positions.
        if (mTabs != null) {
            mTabs.removeAllTabs();
            mTabs.addTab(mTabs.newTab().setText(mContext.getString(R.string.pending)));
            mTabs.addTab(mTabs.newTab().setText(mContext.getString(R.string.completed)));
        }
        Infrastructure.setFontStyle(this, mTabs);
        // Only onTabSelected acts. Reselecting the current tab does not reload.
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateSurveyType(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Each adapter gets its own callback, and both callbacks check selectedSurveyType, so
        // filtering the hidden list leaves the visible views alone.
        mSurveyPendingAdapter = new SurveyPendingAdapter(this, mSurveyListPending, searchResultInterfacePending);
        mRcySurveyPending.setAdapter(mSurveyPendingAdapter);

        mSurveyCompletedAdapter = new SurveyCompletedAdapter(this, mSurveyListCompleted, searchResultInterfaceCompleted);
        mRcySurveyCompleted.setAdapter(mSurveyCompletedAdapter);


    }

    /**
     * Builds the observer that turns each debounced text event into a filter call on both adapters
     * and keeps the cancel icon in step with whether a query exists.
     */
    private DisposableObserver<TextViewTextChangeEvent> searchQuery() {
        return new DisposableObserver<TextViewTextChangeEvent>() {
            @Override
            public void onNext(TextViewTextChangeEvent textViewTextChangeEvent) {
                try {
                    // Trimmed so that whitespace alone counts as empty: "  abc " filters on "abc",
                    // while "   " becomes "" and clears both filters and hides the cancel icon.
                    String query = textViewTextChangeEvent.getText().toString().trim();
                    if (mSurveyPendingAdapter != null) {
                        if (!query.equals("") && query.length() > 0) {
                            mImgCancel.setVisibility(View.VISIBLE);
                            mSurveyPendingAdapter.getFilter().filter(query);
                        } else {
                            mSurveyPendingAdapter.getFilter().filter("");
                            mImgCancel.setVisibility(View.GONE);
                        }
                    } else {
                        if (!query.equals("")) {
                            mImgCancel.setVisibility(View.VISIBLE);
                        } else {
                            mImgCancel.setVisibility(View.GONE);
                        }
                    }
                    // The completed block runs last and uses the same query test as the pending
                    // block, so its setting of the cancel icon is the one left in effect.
                    if (mSurveyCompletedAdapter != null) {
                        if (!query.equals("") && query.length() > 0) {
                            mImgCancel.setVisibility(View.VISIBLE);
                            mSurveyCompletedAdapter.getFilter().filter(query);
                        } else {
                            mSurveyCompletedAdapter.getFilter().filter("");
                            mImgCancel.setVisibility(View.GONE);
                        }
                    } else {
                        if (!query.equals("")) {
                            mImgCancel.setVisibility(View.VISIBLE);
                        } else {
                            mImgCancel.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Runs on every return to the foreground, so the list is re-read from the cache and requested
     * again each time the screen becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getDataFromWebService();
    }

    /**
     * The offline view with retry enabled replaces mLlContent only when the failed request's tab
     * has no parsed model yet. Otherwise the cached list stays visible.
     */
    @Override
    public void onNoInternet(String message, int requestId, int exceptionCode) {
        SessionManagement.dismissProgressDialog();
        if (requestId == Constants.ApiRequestCode.GET_PENDING_SURVEY_LIST) {
            if (surveyListModelPending == null) {
                setInfoView(600, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message),
                        mContext.getString(R.string.no_internet_connection_sub_message), true);
            }
        } else if (requestId == Constants.ApiRequestCode.GET_COMPLETED_SURVEY_LIST) {
            if (surveyListModelCompleted == null) {
                setInfoView(600, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message),
                        mContext.getString(R.string.no_internet_connection_sub_message), true);
            }
        }
    }

    /**
     * Handles the back arrow and the retry layout. Retrying runs the same cache-then-network
     * sequence as onStart.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.llRetry:
                getDataFromWebService();
                break;
        }
    }

    /**
     * Both request codes lead to the same reload, which reads the cached JSON for the currently
     * selected tab rather than the tab the reply belongs to.
     */
    @Override
    public void showResult(Object result, int REQUEST_TYPE) {
        SessionManagement.dismissProgressDialog();
        if (REQUEST_TYPE == Constants.ApiRequestCode.GET_PENDING_SURVEY_LIST) {
            loadUIContent();
        } else if (REQUEST_TYPE == Constants.ApiRequestCode.GET_COMPLETED_SURVEY_LIST) {
            loadUIContent();
        }
    }

    /**
     * Parses the selected tab's cached JSON and picks one of four outcomes. A status of "SUCCESS"
     * (any case) with items shows the list. A success with no items shows code 902. A failure with
     * an exception object shows its code and message. Anything else shows code 901.
     */
    private void loadUIContent() {
        try {
            if (selectedSurveyType.equalsIgnoreCase(SURVEY_COMPLETED)) {
                Gson gson = new Gson();
                surveyListModelCompleted = gson.fromJson(databaseHelper.getMasterData(mContext, Constants.ApiRequestCode.GET_COMPLETED_SURVEY_LIST), SurveyListModel.class);

                // Example: a cached status of "success" with three items passes both checks, shows
                // mLlContent, shows the completed RecyclerView, hides the pending one, and hands
                // the three items to the adapter.
                if (surveyListModelCompleted != null && surveyListModelCompleted.getStatus() != null &&
                        surveyListModelCompleted.getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (surveyListModelCompleted.getPayload() != null &&
                            surveyListModelCompleted.getPayload().getSurveyList() != null &&
                            surveyListModelCompleted.getPayload().getSurveyList().size() > 0
                    ) {
                        setInfoViewSuccess(mLlContent, mLlError);
                        mRcySurveyPending.setVisibility(View.GONE);
                        mRcySurveyCompleted.setVisibility(View.VISIBLE);
                        // Gson builds List fields as ArrayList, which is why this cast holds. Any
                        // other list type would throw and end in the catch's 901 view.
                        mSurveyListCompleted = (ArrayList<SurveyListModel.PayloadBean.SurveyListBean>)
                                surveyListModelCompleted.getPayload().getSurveyList();
                        mSurveyCompletedAdapter.setData(mSurveyListCompleted);
                        mSurveyCompletedAdapter.notifyDataSetChanged();

                    } else {
                        // An empty or missing list is a successful but empty response, so the
                        // no-survey view gets code 902 and no retry.
                        setInfoView(902, mLlContent, mLlError,
                                mImgError, mTvErrorMessage,
                                mTvErrorDetails, mLlRetry,
                                R.drawable.ic_no_data, getResources().getString(R.string.no_survey),
                                "", false);
                    }
                } else {
                    // The server's own code and message are shown, with retry enabled, when the
                    // payload reports an exception.
                    if (surveyListModelCompleted != null && surveyListModelCompleted.getException() != null) {
                        setInfoView(surveyListModelCompleted.getException().getCode(), mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                                R.drawable.ic_server_error, surveyListModelCompleted.getException().getMessage(), "", true);
                    } else {
                        setInfoView(901, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                                R.drawable.ic_server_error, getString(R.string.server_error), "", true);
                    }
                }
            } else {
                Gson gson = new Gson();
                surveyListModelPending = gson.fromJson(databaseHelper.getMasterData(mContext, Constants.ApiRequestCode.GET_PENDING_SURVEY_LIST), SurveyListModel.class);

                if (surveyListModelPending != null && surveyListModelPending.getStatus() != null &&
                        surveyListModelPending.getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (surveyListModelPending.getPayload() != null &&
                            surveyListModelPending.getPayload().getSurveyList() != null &&
                            surveyListModelPending.getPayload().getSurveyList().size() > 0) {
                        setInfoViewSuccess(mLlContent, mLlError);
                        mRcySurveyPending.setVisibility(View.VISIBLE);
                        mRcySurveyCompleted.setVisibility(View.GONE);
                        mSurveyListPending = (ArrayList<SurveyListModel.PayloadBean.SurveyListBean>) surveyListModelPending.getPayload().getSurveyList();
                        mSurveyPendingAdapter.setData(mSurveyListPending);
                        mSurveyPendingAdapter.notifyDataSetChanged();
                    } else {
                        setInfoView(902, mLlContent, mLlError,
                                mImgError, mTvErrorMessage,
                                mTvErrorDetails, mLlRetry,
                                R.drawable.ic_no_data, getResources().getString(R.string.no_survey),
                                "", false);
                    }
                } else {
                    if (surveyListModelPending != null && surveyListModelPending.getException() != null) {
                        setInfoView(surveyListModelPending.getException().getCode(), mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                                R.drawable.ic_server_error, surveyListModelPending.getException().getMessage(), "", true);
                    } else {
                        setInfoView(901, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                                R.drawable.ic_server_error, getString(R.string.server_error), "", true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback setInfoView is wrapped again so that a failure while showing the error
            // cannot escape loadUIContent.
            try {
                setInfoView(901, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_server_error, getString(R.string.server_error), "", true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void showArrayResult(List result, int REQUEST_TYPE) {

    }

    /**
     * Shows the given message and exceptionCode with retry enabled, again only while the matching
     * model is null. Both branches pass mRcySurveyPending as the content view.
     */
    @Override
    public void onDisplayMessage(String message, int REQUEST_TYPE, int exceptionCode) {
        SessionManagement.dismissProgressDialog();
        if (REQUEST_TYPE == Constants.ApiRequestCode.GET_PENDING_SURVEY_LIST) {
            if (surveyListModelPending == null) {
                setInfoView(exceptionCode, mRcySurveyPending, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_server_error, message, "", true);
            }
        } else if (REQUEST_TYPE == Constants.ApiRequestCode.GET_COMPLETED_SURVEY_LIST) {
            if (surveyListModelCompleted == null) {
                setInfoView(exceptionCode, mRcySurveyPending, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_server_error, message, "", true);
            }
        }
    }


    @Subscribe
    public void getId(Events.UpdateSurveyList event) {

    }

    /**
     * Maps a tab position to a survey type and fetches it. For example, 1 gives COMPLETED, while 0
     * or any other value gives PENDING.
     */
    private void updateSurveyType(int pos) {
        switch (pos) {
            case 0:
                selectedSurveyType = SURVEY_PENDING;
                break;
            case 1:
                selectedSurveyType = SURVEY_COMPLETED;
                break;
            default:
                selectedSurveyType = SURVEY_PENDING;
        }
        getDataFromWebService();
    }


    /**
     * Order matters: loadUIContent renders the cache immediately so the user sees stored data
     * while the network request for the same type is in flight. Any exception is only logged.
     */
    private void getDataFromWebService() {
        try {
            loadUIContent();
            switch (selectedSurveyType) {
                case SURVEY_COMPLETED:
                    getCompletedSurveyList();
                    break;
                case SURVEY_PENDING:
                    getPendingSurveyList();
                    break;
                default:
                    getPendingSurveyList();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests completed surveys. The progress dialog appears only while surveyListModelPending is
     * null; the reply comes back through showResult, onNoInternet or onDisplayMessage with
     * GET_COMPLETED_SURVEY_LIST.
     */
    private void getCompletedSurveyList() {
        if (surveyListModelPending == null) {
            SessionManagement.showProgressDialog(SurveyActivity.this);
        }
        // Truncates the current time to midnight in the device's default time zone, for example
        // 15:42:10.123 becomes 00:00:00.000 of the same day, and passes it as epoch milliseconds.
        Calendar calendarCurrentDate = Calendar.getInstance();
        calendarCurrentDate.set(Calendar.HOUR_OF_DAY, 00);
        calendarCurrentDate.set(Calendar.MINUTE, 00);
        calendarCurrentDate.set(Calendar.SECOND, 00);
        calendarCurrentDate.set(Calendar.MILLISECOND, 00);
        // getUserData is called once for each ID. The client, user and role IDs, the "COMPLETED"
        // status, the midnight timestamp and 500 go to the presenter along with disposable.
        mPresenter.getSurveyList(Constants.ApiRequestCode.GET_COMPLETED_SURVEY_LIST, disposable, SessionManagement.getUserData(SurveyActivity.this).getClientID(),
                SessionManagement.getUserData(SurveyActivity.this).getUserID(),
                SessionManagement.getUserData(SurveyActivity.this).getRoleID(),
                "COMPLETED",
                calendarCurrentDate.getTimeInMillis(), 500);
    }

    /**
     * Same request as getCompletedSurveyList, but for pending surveys under
     * GET_PENDING_SURVEY_LIST. The progress dialog is skipped once a pending model has been
     * parsed.
     */
    private void getPendingSurveyList() {
        if (surveyListModelPending == null) {
            SessionManagement.showProgressDialog(SurveyActivity.this);
        }
        // Midnight of today in the default time zone, built the same way as for completed surveys.
        Calendar calendarCurrentDate = Calendar.getInstance();
        calendarCurrentDate.set(Calendar.HOUR_OF_DAY, 00);
        calendarCurrentDate.set(Calendar.MINUTE, 00);
        calendarCurrentDate.set(Calendar.SECOND, 00);
        calendarCurrentDate.set(Calendar.MILLISECOND, 00);
        // Sends "PENDING" as the status. The reply's request code lets onNoInternet and
        // onDisplayMessage tell it apart from a completed-list reply.
        mPresenter.getSurveyList(Constants.ApiRequestCode.GET_PENDING_SURVEY_LIST, disposable, SessionManagement.getUserData(SurveyActivity.this).getClientID(),
                SessionManagement.getUserData(SurveyActivity.this).getUserID(),
                SessionManagement.getUserData(SurveyActivity.this).getRoleID(),
                "PENDING",
                calendarCurrentDate.getTimeInMillis(), 500);
    }
}
