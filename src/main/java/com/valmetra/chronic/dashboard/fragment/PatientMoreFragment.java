/*
 * Builds the "More" tab: a profile card showing the signed-in user's name and photo or initials
 * avatar, above two vertical option lists whose rows can carry counts. Each onStart reloads the
 * user info and calls getDataFromWebService. That method draws both lists from the data already
 * held, then asks for the section counts and the critical counts. Each reply reaches showResult,
 * which stores the model and rebuilds both lists. Row taps go through onOptionItemClick, which
 * maps the row's string resource id to a screen and passes the patient's id and names. Sign Out
 * asks for confirmation and posts a logout request. Whether that request succeeds, returns a
 * message or finds no internet, takeLogoutAction clears the local session and restarts at the
 * login screen.
 */
package com.valmetra.chronic.dashboard.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.common.activity.WebViewActivity;
import com.brareren.hicarelibrary.database.DatabaseListener;
import com.brareren.hicarelibrary.profile.activites.ProfileActivity;
import com.brareren.hicarelibrary.utilities.DateUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.brareren.hicarelibrary.vitalsreadings.activity.VitalsReadingsActivity;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.auth.activities.LoginScreen;
import com.valmetra.chronic.auth.model.LoginModel;
import com.valmetra.chronic.common.BaseFragment;
import com.valmetra.chronic.common.ClientConstants;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.more.activites.AboutActivity;
import com.valmetra.chronic.more.activites.CareCircleActivity;
import com.valmetra.chronic.more.activites.ConsentFormActivity;
import com.valmetra.chronic.more.activites.DeviceListActivity;
import com.valmetra.chronic.more.activites.DirectoryActivity;
import com.valmetra.chronic.more.activites.InvoiceActivity;
import com.valmetra.chronic.more.activites.PatientHealthStatusActivity;
import com.valmetra.chronic.more.activites.SettingActivity;
import com.valmetra.chronic.more.activites.SurveyActivity;
import com.valmetra.chronic.patient.activity.HealthRecordsActivity;
import com.valmetra.chronic.patient.adapter.ListOptionAdapter1;
import com.valmetra.chronic.patient.model.CriticalCountModel;
import com.valmetra.chronic.patient.model.GridOptionModel;
import com.valmetra.chronic.patient.model.ListOptionModel;
import com.valmetra.chronic.patient.model.MoreSectionCountModel;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.SharedPrefsUtils;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;
import com.valmetra.chronic.view.RoundImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click target for the profile card and as the row-click callback for both option
 * lists. It also takes the result callbacks (showResult, onDisplayMessage, onNoInternet) for the
 * requests it sends through the inherited presenters.
 */
public class PatientMoreFragment extends BaseFragment implements DatabaseListener, View.OnClickListener, ListOptionAdapter1.IItemClickCallback {

    /**
     * Log tag used by every ELog call in this class.
     */
    private final String TAG = PatientMoreFragment.class.getSimpleName();
    private LinearLayout mLlToolbarHome;
    private ImageView mImgToolbarHome;
    private TextView mTvToolbarTitle;
    private ImageView mImgMenuIcon;
    private FrameLayout mCounterPanel;
    private TextView mTvNotificationCount;
    /**
     * Offline banner that getNetworkStatus shows when connectivity is lost and hides when it
     * returns.
     */
    private TextView mToolbarview;
    private LinearLayout mLlToolbar;

    private RoundImageView mImgProfile;
    private TextView mUserName;

    /**
     * Holds the first list: vitals and readings, health status, health records, consent forms and
     * care circle.
     */
    private RecyclerView mRcyHorizontalOptions;
    /**
     * Holds the second list: invoices, devices, directory, surveys, education, settings, about and
     * sign out.
     */
    private RecyclerView mRcyMoreOptions;
    /**
     * Request code passed with the settings screen launch in onOptionItemClick.
     */
    private int SETTINGS_ACTION = 11;

    /**
     * Both adapters are replaced with new instances on every rebuild, not updated in place.
     */
    private ListOptionAdapter1 patientMoreOverviewAdapter;
    private ListOptionAdapter1 listOptionAdapter;

    /**
     * Latest more-section count reply stored by showResult. It is null until the first reply, and
     * the rows it feeds keep their constructed counts until then.
     */
    private MoreSectionCountModel moreSectionCountModel;
    /**
     * Assigned by showResult, but every list build reassigns it from the cached critical-count
     * transaction read through databaseHelper.
     */
    private CriticalCountModel criticalCountModel;
    private CardView mCvProfile;

    /**
     * EventBus subscriber for connectivity changes. The null check matters because an event can
     * arrive before initView has bound the banner. Any exception while toggling is printed rather
     * than thrown back to the event bus.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkStatus) {
        try {
            if (mToolbarview != null) {
                if (networkStatus.getNetworkStatus()) {
                    mToolbarview.setVisibility(View.GONE);
                } else
                    mToolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fr_patient_more, container, false);
        initView(view);
        return view;
    }

    /**
     * Binds toolbar and profile views, sets the toolbar icon and title, and gives both
     * RecyclerViews adapters built with no list. This lets the lists exist before any data is
     * loaded. loadOverviewDetail and loadCriticalCount later swap in adapters that hold the real
     * rows.
     */
    private void initView(View view) {
        mImgToolbarHome = view.findViewById(R.id.imgToolbarHome);
        mImgToolbarHome.setImageResource(R.drawable.ic_more_color);
        mLlToolbarHome = view.findViewById(R.id.llToolbarHome);
        mTvToolbarTitle = view.findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(mContext.getString(R.string.more));
        mImgMenuIcon = view.findViewById(R.id.imgMenuIcon);
        mCounterPanel = view.findViewById(R.id.counterPanel);
        mTvNotificationCount = view.findViewById(R.id.tvNotificationCount);
        mToolbarview = view.findViewById(R.id.toolbarview);
        mLlToolbar = view.findViewById(R.id.llToolbar);

        mImgProfile = view.findViewById(R.id.imgProfile);
        mUserName = view.findViewById(R.id.userName);

        mCvProfile = view.findViewById(R.id.cvProfile);
        // Profile card taps reach onClick, which opens the profile screen.
        mCvProfile.setOnClickListener(this);

        mRcyHorizontalOptions = view.findViewById(R.id.rcyHorizontalOptions);
        // Both lists use a vertical linear layout with a divider between rows.
        mRcyHorizontalOptions.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRcyHorizontalOptions.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        patientMoreOverviewAdapter = new ListOptionAdapter1(mContext, null, this);
        mRcyHorizontalOptions.setAdapter(patientMoreOverviewAdapter);

        mRcyMoreOptions = view.findViewById(R.id.rcyMoreOptions);
        mRcyMoreOptions.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRcyMoreOptions.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        listOptionAdapter = new ListOptionAdapter1(mContext, null, this);
        mRcyMoreOptions.setAdapter(listOptionAdapter);
    }

    /**
     * Shows the user's display name, then picks the avatar source. If a non-empty profile image
     * URL is stored, Glide loads it with a placeholder while loading. Otherwise a round drawable
     * is built from the initials and colour that AvatarColorArray derives from the trimmed first
     * and last names.
     */
    private void loadUserInfo() {
        mUserName.setText(Infrastructure.getUINameWithSurnameLast(0, SessionManagement.getUserData(mContext).getFirstName(),
                SessionManagement.getUserData(mContext).getLastName()));
        // Both null and the empty string count as "no photo" and fall through to the initials
        // avatar.
        if (SessionManagement.getUserData(mContext).getProfileImageURL() != null && !SessionManagement.getUserData(mContext).getProfileImageURL().equals("")) {
            // DiskCacheStrategy.ALL keeps both the original and the decoded image on disk, so
            // later starts of this fragment load the photo from cache.
            Glide.with(mContext).load(SessionManagement.getUserData(mContext).getProfileImageURL())
                    .dontAnimate().placeholder(R.drawable.ic_my_profile)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform().into(mImgProfile);
        } else {
            final AvatarColorArray.AvatarDetails info = AvatarColorArray.GetAvatarInfo(SessionManagement.getUserData(mContext).getFirstName().trim(),
                    SessionManagement.getUserData(mContext).getLastName().trim());
            // The colour comes back as a string and is turned into an int by Color.parseColor.
            mImgProfile.setImageDrawable(ValmetraTextDrawable.builder(mContext).round().build(info.mTextInitial, Color.parseColor(info.mBackgroundColor)));
            // A transparent background lets only the round text drawable show, not a square behind
            // it.
            mImgProfile.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Runs on every start, so coming back from the profile or another screen refreshes the name,
     * photo and counts. A failing cast or a null context in the navigation step is only logged,
     * and loading still goes ahead.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            ((PatientDashboardActivity) Objects.requireNonNull(mContext)).setBottomNavigationViewItemChecked(R.id.more);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStart", e);
        }
        loadUserInfo();
        getDataFromWebService();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ((PatientDashboardActivity) Objects.requireNonNull(mContext)).setBottomNavigationViewItemChecked(R.id.more);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onResume", e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Every reply first dismisses the progress dialog, then routes on the request code. Either
     * count reply rebuilds both lists, because a list mixes counts from both sources. The casts
     * rely on each request code always carrying its own model type.
     */
    @Override
    public void showResult(Object userData, int requestCode) {
        SessionManagement.dismissProgressDialog();
        if (requestCode == Constants.ApiRequestCode.GET_PATIENT_MORE_SECTION_COUNT) {
            moreSectionCountModel = (MoreSectionCountModel) userData;
            loadUIContent();
        } else if (requestCode == Constants.ApiRequestCode.GETPATIENTDETAILCRITLCALCOUNT) {
            criticalCountModel = (CriticalCountModel) userData;
            loadUIContent();
        } else if (requestCode == ApiRequestCode.REQUEST_SIGNOUT) {
            // A successful sign-out request ends the local session.
            takeLogoutAction();
        }
    }

    /**
     * Errors for the two count requests are ignored, so the lists keep whatever they last showed.
     * A sign-out error still logs the user out locally.
     */
    @Override
    public void onDisplayMessage(String msg, int requestCode, int responseCode) {
        ELog.d(TAG, "onDisplayMessage: ");
        SessionManagement.dismissProgressDialog();
        if (requestCode == Constants.ApiRequestCode.GET_PATIENT_MORE_SECTION_COUNT) {
        } else if (requestCode == Constants.ApiRequestCode.GETPATIENTDETAILCRITLCALCOUNT) {
        } else if (requestCode == ApiRequestCode.REQUEST_SIGNOUT) {
            takeLogoutAction();
        }
    }

    @Override
    public void showArrayResult(List userData, int requestCode) {
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onDatabaseOpened() {
    }

    /**
     * Same routing as onDisplayMessage: count requests fail quietly, while sign-out falls back to
     * a local logout.
     */
    @Override
    public void onNoInternet(String info, int serviceCode, int error) {
        SessionManagement.dismissProgressDialog();
        if (serviceCode == Constants.ApiRequestCode.GET_PATIENT_MORE_SECTION_COUNT) {
        } else if (serviceCode == Constants.ApiRequestCode.GETPATIENTDETAILCRITLCALCOUNT) {
        } else if (serviceCode == ApiRequestCode.REQUEST_SIGNOUT) {
            takeLogoutAction();
        }
    }

    /**
     * Draws the lists first from whatever counts are already held or cached, so the screen is
     * filled before the network answers. It then sends two count requests that share one system
     * time-zone string. Each reply arrives separately in showResult, and each triggers a full
     * rebuild.
     */
    private void getDataFromWebService() {
        try {
            loadUIContent();
            String timeZoneUTC = DateUtils.getSystemTimeZone();
            mNurseGlobalPresenter.getPatientMoreSectionCount(Constants.ApiRequestCode.GET_PATIENT_MORE_SECTION_COUNT, disposable,
                    SessionManagement.getClientId(mContext), SessionManagement.getUserId(mContext),
                    timeZoneUTC);
            mNurseGlobalPresenter.getPatientDetailCriticalCount(Constants.ApiRequestCode.GETPATIENTDETAILCRITLCALCOUNT, disposable,
                    SessionManagement.getClientId(mContext), SessionManagement.getUserId(mContext),
                    timeZoneUTC);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getDataFromWebService", e);
        }
    }

    /**
     * Rebuilds both option lists. It is called once before the requests go out and again after
     * each count reply.
     */
    private void loadUIContent() {
        loadOverviewDetail();
        loadCriticalCount();
    }

    /**
     * Builds the five overview rows and installs them with a fresh adapter. On an exception the
     * previous adapter stays in place.
     */
    private void loadOverviewDetail() {
        try {
            List<ListOptionModel> overviewDetails = getOverviewOptionList();
            patientMoreOverviewAdapter = new ListOptionAdapter1(mContext, overviewDetails, this);
            mRcyHorizontalOptions.setAdapter(patientMoreOverviewAdapter);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadCriticalCount", e);
        }
    }

    /**
     * Each row is keyed by its title's string resource id, the value that onOptionItemClick
     * matches. The counts come from two sources, and the list order is the display order. Example:
     * a success payload with 3 consent forms and 2 care-circle members, plus a cached vital count
     * of 5, gives vitals 5, consent forms 3 and care circle 2. Health status and health records
     * keep their constructed values.
     */
    private List<ListOptionModel> getOverviewOptionList() {
        List<ListOptionModel> optionList = new ArrayList<>();

        ListOptionModel vitalsReadings = new ListOptionModel(R.string.title_vitals_and_readings, 0, getString(R.string.title_vitals_and_readings), 0, (true));
        ListOptionModel healthStatus = new ListOptionModel(R.string.title_my_health_status, 0, getString(R.string.title_my_health_status), 0, (true));
        ListOptionModel healthRecords = new ListOptionModel(R.string.title_my_health_records, 0, getString(R.string.title_my_health_records), 0, (true));
        ListOptionModel consentForms = new ListOptionModel(R.string.title_consent_forms, 0, getString(R.string.title_consent_forms), 0, (true));
        ListOptionModel careCircle = new ListOptionModel(R.string.title_care_circles, 0, getString(R.string.title_care_circles), 0, (true));

        // The nested checks need a stored model, a status equal to "SUCCESS" ignoring case, and a
        // payload. If any check fails, the consent form and care circle counts stay as
        // constructed.
        if (moreSectionCountModel != null) if (moreSectionCountModel.getStatus() != null)
            if (moreSectionCountModel.getStatus().equalsIgnoreCase("SUCCESS"))
                if (moreSectionCountModel.getPayload() != null) {
                    consentForms.setCountValue(moreSectionCountModel.getPayload().getConsentForms());
                    careCircle.setCountValue(moreSectionCountModel.getPayload().getNumberOfPeopleInCarCircle());
                }

        // Vital count comes from the cached critical-count response
        Gson gson = new Gson();
        // The critical-count reply is read back from the transaction cache, keyed by request code
        // and user id. Gson returns null for a null or empty string, which the checks below treat
        // as "no count".
        criticalCountModel = gson.fromJson(databaseHelper.getTransactionDetails(
                mContext, Constants.ApiRequestCode.GETPATIENTDETAILCRITLCALCOUNT, SessionManagement.getUserId(mContext), 0, 0, 0),
                CriticalCountModel.class);
        if (criticalCountModel != null) if (criticalCountModel.getStatus() != null)
            if (criticalCountModel.getStatus().equalsIgnoreCase("SUCCESS"))
                if (criticalCountModel.getPayload() != null)
                    vitalsReadings.setCountValue(criticalCountModel.getPayload().getVitalCount());

        // Arrays.asList gives a fixed-size list in this order. The ArrayList created at the top is
        // discarded.
        optionList = Arrays.asList(vitalsReadings, healthStatus, healthRecords,
                consentForms, careCircle);
        return optionList;
    }

    /**
     * Builds the same five entries as getOverviewOptionList, under the same count rules, as grid
     * models that also carry an icon and colours.
     */
    private List<GridOptionModel> getOverviewDetails() {
        List<GridOptionModel> morePatient = new ArrayList<>();

        GridOptionModel vitalsReadings = new GridOptionModel();
        vitalsReadings.setTag(R.string.title_vitals_and_readings);
        vitalsReadings.setImgIcon(R.drawable.ic_more_vitals_readings);
        // Background and text colours are resolved from theme attributes on each call, so they
        // follow the active theme.
        vitalsReadings.setBgColor(Constants.setTextColorFromAttribute(mContext, R.attr.themeVitalsReadingBg));
        vitalsReadings.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textVitalsReadingColor));
        vitalsReadings.setTitle(getString(R.string.title_vitals_and_readings));

        GridOptionModel healthStatus = new GridOptionModel();
        healthStatus.setTag(R.string.title_my_health_status);
        healthStatus.setImgIcon(R.drawable.ic_more_health_status);
        healthStatus.setBgColor(Constants.setTextColorFromAttribute(mContext, R.attr.themeHealthStatusBg));
        healthStatus.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textHealthStatusColor));
        healthStatus.setTitle(getString(R.string.title_my_health_status));

        GridOptionModel healthRecords = new GridOptionModel();
        healthRecords.setTag(R.string.title_my_health_records);
        healthRecords.setImgIcon(R.drawable.ic_more_health_records);
        healthRecords.setBgColor(Constants.setTextColorFromAttribute(mContext, R.attr.themeHealthRecordsBg));
        healthRecords.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textHealthRecordsColor));
        healthRecords.setTitle(getString(R.string.title_my_health_records));

        GridOptionModel consentForms = new GridOptionModel();
        consentForms.setTag(R.string.title_consent_forms);
        consentForms.setImgIcon(R.drawable.ic_more_consent_form);
        consentForms.setBgColor(Constants.setTextColorFromAttribute(mContext, R.attr.themeConsentFormBg));
        consentForms.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textConsentFormColor));
        consentForms.setTitle(getString(R.string.title_consent_forms));

        GridOptionModel careCircle = new GridOptionModel();
        careCircle.setTag(R.string.title_care_circles);
        careCircle.setImgIcon(R.drawable.ic_more_care_circle);
        careCircle.setBgColor(Constants.setTextColorFromAttribute(mContext, R.attr.themeCareCirclesBg));
        careCircle.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textCareCirclesColor));
        careCircle.setTitle(getString(R.string.title_care_circles));

        if (moreSectionCountModel != null) if (moreSectionCountModel.getStatus() != null)
            if (moreSectionCountModel.getStatus().equalsIgnoreCase("SUCCESS"))
                if (moreSectionCountModel.getPayload() != null) {
                    consentForms.setCountValue(moreSectionCountModel.getPayload().getConsentForms());
                    careCircle.setCountValue(moreSectionCountModel.getPayload().getNumberOfPeopleInCarCircle());
                }

        Gson gson = new Gson();
        criticalCountModel = gson.fromJson(databaseHelper.getTransactionDetails(
                mContext, Constants.ApiRequestCode.GETPATIENTDETAILCRITLCALCOUNT, SessionManagement.getUserId(mContext), 0, 0, 0),
                CriticalCountModel.class);
        if (criticalCountModel != null) if (criticalCountModel.getStatus() != null)
            if (criticalCountModel.getStatus().equalsIgnoreCase("SUCCESS"))
                if (criticalCountModel.getPayload() != null)
                    vitalsReadings.setCountValue(criticalCountModel.getPayload().getVitalCount());

        morePatient = Arrays.asList(vitalsReadings, healthStatus, healthRecords,
                consentForms, careCircle);
        return morePatient;
    }

    /**
     * Builds the second option list and installs it with a fresh adapter. On an exception the
     * previous adapter stays.
     */
    private void loadCriticalCount() {
        try {
            List<ListOptionModel> optionList = getOptionList();
            listOptionAdapter = new ListOptionAdapter1(mContext, optionList, this);
            mRcyMoreOptions.setAdapter(listOptionAdapter);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadCriticalCount", e);
        }
    }

    /**
     * Builds eight rows, and only invoices gets a count. If an exception is thrown before the list
     * is assembled, the empty ArrayList from the top is returned and the list shows no rows.
     */
    private List<ListOptionModel> getOptionList() {
        List<ListOptionModel> optionList = new ArrayList<>();
        try {
            ListOptionModel invoices = new ListOptionModel(R.string.title_invoices, 0, getString(R.string.title_invoices), 0, (true));
            ListOptionModel assignedDevices = new ListOptionModel(R.string.title_assigned_devices, 0, getString(R.string.title_assigned_devices), 0, (true));
            ListOptionModel directory = new ListOptionModel(R.string.title_directory, 0, getString(R.string.title_directory), 0, (true));
            ListOptionModel mySurveys = new ListOptionModel(R.string.title_my_surveys, 0, getString(R.string.title_my_surveys), 0, (true));
            ListOptionModel patientEducation = new ListOptionModel(R.string.title_education, 0, getString(R.string.title_education), 0, (true));
            ListOptionModel setting = new ListOptionModel(R.string.title_settings, 0, getString(R.string.title_settings), 0, (true));
            ListOptionModel about = new ListOptionModel(R.string.title_about, 0, getString(R.string.title_about), 0, (true));
            ListOptionModel signOut = new ListOptionModel(R.string.title_sign_out, 0, getString(R.string.title_sign_out), 0, (true));

            Gson gson = new Gson();
            criticalCountModel = gson.fromJson(databaseHelper.getTransactionDetails(
                    mContext, Constants.ApiRequestCode.GETPATIENTDETAILCRITLCALCOUNT, SessionManagement.getUserId(mContext), 0, 0, 0),
                    CriticalCountModel.class);
            if (criticalCountModel != null) if (criticalCountModel.getStatus() != null)
                if (criticalCountModel.getStatus().equalsIgnoreCase("SUCCESS"))
                    criticalCountModel.getPayload();

            // Invoices take their count from the more-section payload under the same SUCCESS and
            // payload checks. For example, 4 invoices in a success reply shows 4 on that row.
            if (moreSectionCountModel != null) if (moreSectionCountModel.getStatus() != null)
                if (moreSectionCountModel.getStatus().equalsIgnoreCase("SUCCESS"))
                    if (moreSectionCountModel.getPayload() != null) {
                        invoices.setCountValue(moreSectionCountModel.getPayload().getInvoices());
                    }


            // The order here is the display order of the second list.
            optionList = Arrays.asList(invoices, assignedDevices, directory, mySurveys, patientEducation, setting, about, signOut);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getOptionList", e);
        }
        return optionList;
    }

    /**
     * The profile card is the only view registered with this listener, so only its id is handled.
     */
    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.cvProfile) {
                startActivity(new Intent(mContext, ProfileActivity.class));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onClick", e);
        }
    }

    /**
     * The tag is a title string resource id, matching rows from both lists. Only viewType 1 is
     * handled, and any other type does nothing. Cases that set an intent get the shared patient
     * extras after the switch. Settings and sign-out start their own flows and leave the intent
     * null, so no extras are added for them.
     */
    @Override
    public void onOptionItemClick(int position, int viewType, int tag) {
        try {
            Intent intent = null;
            Bundle bundle = new Bundle();
            if (viewType == 1) {
                switch (tag) {
                    case R.string.title_invoices:
                        intent = new Intent(mContext, InvoiceActivity.class);
                        break;
                    case R.string.title_assigned_devices:
                        intent = new Intent(mContext, DeviceListActivity.class);
                        break;
                    case R.string.title_directory:
                        intent = new Intent(mContext, DirectoryActivity.class);
                        break;
                    case R.string.title_my_surveys:
                        intent = new Intent(mContext, SurveyActivity.class);
                        break;
                    case R.string.title_education:
                        intent = new Intent(mContext, WebViewActivity.class);
                        // The education screen gets a title and a URL built by appending the user
                        // id to EDUCATION_URL. For a user id of 42, the URL is EDUCATION_URL
                        // followed by "42".
                        bundle.putString("title", getString(R.string.title_education));
                        bundle.putString("url", ClientConstants.EDUCATION_URL + SessionManagement.getUserId(mContext));
                        break;
                    case R.string.title_settings:
                        // Settings is launched for a result under SETTINGS_ACTION with a
                        // redirectedFrom extra, bypassing the shared extras below.
                        startActivityForResult(new Intent(mContext, SettingActivity.class).
                                putExtra("redirectedFrom", 4), SETTINGS_ACTION);
                        break;

                    case R.string.title_about:
                        intent = new Intent(mContext, AboutActivity.class);
                        break;
                    case R.string.title_sign_out:
                        // Sign out only asks for confirmation here. Nothing is cleared until the
                        // user confirms.
                        confirmSignOut(getActivity());
                        break;

                    case R.string.title_vitals_and_readings:
                        intent = new Intent(mContext, VitalsReadingsActivity.class);
                        break;

                    case R.string.title_my_health_status:
                        intent = new Intent(mContext, PatientHealthStatusActivity.class);
                        break;

                    case R.string.title_my_health_records:
                        intent = new Intent(mContext, HealthRecordsActivity.class);
                        break;

                    case R.string.title_consent_forms:
                        intent = new Intent(mContext, ConsentFormActivity.class);
                        break;

                    case R.string.title_care_circles:
                        intent = new Intent(mContext, CareCircleActivity.class);
                        break;

                    default:
                        break;
                }
            }

            // Every screen opened this way receives the patient id and first and last names from
            // the stored session. Any extras a case added earlier, such as education's title and
            // URL, are sent with them.
            if (intent != null) {
                LoginModel loginModel = SessionManagement.getUserData(mContext);
                bundle.putInt("patientId", SessionManagement.getUserId(mContext));
                bundle.putString("patientFirstName", loginModel.getFirstName());
                bundle.putString("patientLastName", loginModel.getLastName());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onOptionItemClick", e);
        }
    }

    /**
     * Shows a confirmation dialog built from a custom layout. OK dismisses it, resets the local
     * database and sends the logout request. Cancel only dismisses.
     */
    private void confirmSignOut(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View dialogView = inflater.inflate(R.layout.signout_dialog_layout, null);
        builder.setView(dialogView);
        // The dialog is created rather than shown first, so its window background can be made
        // transparent before display. The layout's own shape is then the only visible background.
        AlertDialog myAlertDialog = builder.create();
        myAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView mBtnOk = dialogView.findViewById(R.id.btnOk);
        TextView mBtnCancel = dialogView.findViewById(R.id.btnCancel);
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAlertDialog.dismiss();
                // The database is reset before the request is sent, so local data is cleared even
                // if the request later fails.
                if (databaseHelper != null) {
                    databaseHelper.reset();
                }
                logout();
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.show();
    }

    /**
     * Shows a progress dialog, which each result callback dismisses. It then posts the user id,
     * the client id and the stored device token. The reply, error or no-internet callback for
     * REQUEST_SIGNOUT then calls takeLogoutAction.
     */
    private void logout() {
        try {
            SessionManagement.showProgressDialog(mContext);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("userID", SessionManagement.getUserData(mContext).getUserID());
            jsonObject.addProperty("clientID", SessionManagement.getUserData(mContext).getClientID());
            jsonObject.addProperty("deviceToken", SharedPrefsUtils.getStringPreference(mContext, "fcmtaken"));
            mPresenter.submitLogout(ApiRequestCode.REQUEST_SIGNOUT, disposable, jsonObject);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in logout", e);
        }
    }

    /**
     * Resets the database again, blanks the stored user details and sets the login flag to false.
     * It then opens the login screen as a new task. CLEAR_TASK together with NEW_TASK removes the
     * existing task, including the dashboard, so Back cannot return to it.
     */
    private void takeLogoutAction() {
        databaseHelper.reset();
        SharedPrefsUtils.setStringPreference(mContext, "userdetails", ""); //Set the user information to blank
        SharedPrefsUtils.setBooleanPreference(mContext, "isLogin", false);
        Intent intent = new Intent(mContext, LoginScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
