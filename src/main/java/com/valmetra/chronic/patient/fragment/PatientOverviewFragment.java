/*
 * Shows one patient's overview: a profile picture or initials avatar with the full name, an
 * overall health score on a circular gauge, and vitals, adherence and compliance scores on
 * horizontal bars. Patient id, names, picture URL and day count arrive through the factory, are
 * restored from the arguments bundle in onCreate, and are read again by the load and request code.
 * When the view is created, the stored overview transaction for that patient and day count is
 * parsed and drawn at once. A network request is sent if a connection exists, and any result
 * callback re-reads the stored transaction instead of using the object it receives. Each score
 * maps to one of five colour tiers with the same cut-offs, and three links open detail screens for
 * the same patient.
 */
package com.valmetra.chronic.patient.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseFragment;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.activity.MedicationsActivityV2;
import com.valmetra.chronic.patient.activity.VitalsComplianceScoreActivity;
import com.valmetra.chronic.patient.model.PatientOverViewModel;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.view.RoundImageView;
import com.vaibhavlakhera.circularprogressview.CircularProgressView;

import java.util.List;

import static com.valmetra.chronic.common.Constants.setTextColorFromAttribute;
import static com.valmetra.chronic.utilities.SessionManagement.checkConnection;
import static com.valmetra.chronic.utilities.SessionManagement.dismissProgressDialog;
import static com.valmetra.chronic.utilities.SessionManagement.showProgressDialog;

/**
 * Acts as the result sink for the presenter request; the three IResultView callbacks all close the
 * progress dialog, and only a PATIENTOVERVIEW result in showResult triggers a redraw.
 */
public class PatientOverviewFragment extends BaseFragment implements IResultView {
    private static final String TAG = PatientOverviewFragment.class.getSimpleName();
    /**
     * Last model parsed from the stored transaction. It is null until a parse succeeds, and
     * getDataFromWebService uses that to show the blocking dialog only when nothing has been shown
     * yet.
     */
    private PatientOverViewModel patientModel;

    /**
     * noofdays is part of the lookup key in loadUIContent and is also sent with the request, so
     * each day-count window is drawn from its own stored entry.
     */
    private int patientId, noofdays = 0;
    /**
     * Empty strings are the defaults so that trim() and the URL check in onStart have a value to
     * work on when no name or URL is supplied.
     */
    private String patientFirstName = "", patientLastName = "", patientProfileImageUrl = "";
    private LinearLayout mLayoutMain, mLlError, mLlRetry, mLlHealthScore;
    private ImageView mImgError;
    private TextView mTvErrorMessage, mTvErrorDetails, mTvHealthScoreTitle, mTvHealthScore, mTvPatientName, mTvvitalScore, mTxtVitalViewditail,
            mTvadherenceScore, mTxtAdherenceViewditail, mTvcomplianceScore, mTxtComplienceViewditail;
    private CircularProgressView mProgressHealthScore;
    private ProgressBar mProgressBarvitalscore, mProgressBaradherencecore, mProgressBcomplienceScore;
    private RoundImageView mImgProfile;

    /**
     * Used when the system recreates the fragment; every field then keeps its default until
     * onCreate copies it back from the arguments bundle.
     */
    public PatientOverviewFragment() {
    }

    /**
     * Sets the fields directly so they hold values even before onCreate runs; the same values are
     * also put in the arguments by newInstance.
     */
    public PatientOverviewFragment(int patientId, String patientFirstName, String patientLastName, String patientProfileImageUrl, int noofdays) {
        this.patientId = patientId;
        this.patientFirstName = patientFirstName;
        this.patientLastName = patientLastName;
        this.patientProfileImageUrl = patientProfileImageUrl;
        this.noofdays = noofdays;
    }

    /**
     * Preferred entry point, because it stores every value in the arguments bundle as well as the
     * fields, and only the bundle survives recreation through the no-arg constructor.
     */
    public static PatientOverviewFragment newInstance(int patientId, String patientFirstName, String patientLastName,
                                                      String patientProfileImageUrl, int noofdays) {
        PatientOverviewFragment fragment = new PatientOverviewFragment(patientId, patientFirstName, patientLastName,
                patientProfileImageUrl, noofdays);
        // These keys must match the ones read in onCreate. A key renamed in only one place loses
        // that value after recreation.
        Bundle args = new Bundle();
        args.putInt("patientId", patientId);
        args.putString("patientFirstName", patientFirstName);
        args.putString("patientLastName", patientLastName);
        args.putString("patientProfileImageUrl", patientProfileImageUrl);
        args.putInt("noofdays", noofdays);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after onCreateView has inflated the layout, so every findViewById in initViews
        // can find its view.
        initViews(view);
    }

    /**
     * Binds every view first and only then loads data, because loadUIContent writes into these
     * fields and would stop at the first null view inside its catch. The three click listeners are
     * attached last.
     */
    public void initViews(View view) {
        mLayoutMain = view.findViewById(R.id.layout_main);
        mLlHealthScore = view.findViewById(R.id.llHealthScore);
        mTvHealthScoreTitle = view.findViewById(R.id.tvHealthScoreTitle);
        mTvHealthScore = view.findViewById(R.id.tvHealthScore);
        mProgressHealthScore = view.findViewById(R.id.progressHealthScore);
        mImgProfile = view.findViewById(R.id.imgProfile);
        mTvPatientName = view.findViewById(R.id.tvPatientName);
        mProgressBarvitalscore = view.findViewById(R.id.progressBarvitalscore);
        mTvvitalScore = view.findViewById(R.id.tvvitalScore);
        mTxtVitalViewditail = view.findViewById(R.id.txt_vital_viewditail);
        mProgressBaradherencecore = view.findViewById(R.id.progressBaradherencecore);
        mTvadherenceScore = view.findViewById(R.id.tvadherenceScore);
        mTxtAdherenceViewditail = view.findViewById(R.id.txt_adherence_viewditail);
        mProgressBcomplienceScore = view.findViewById(R.id.progressBcomplienceScore);
        mTvcomplianceScore = view.findViewById(R.id.tvcomplianceScore);
        mTxtComplienceViewditail = view.findViewById(R.id.txt_complience_viewditail);

        mLlError = view.findViewById(R.id.llError);
        mImgError = view.findViewById(R.id.imgError);
        mTvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = view.findViewById(R.id.tvErrorDetails);
        mLlRetry = view.findViewById(R.id.llRetry);

        // Draws stored data synchronously and may start the network request before the listeners
        // below are set, so a tap can happen only after the first render.
        getDataFromWebService();
        // Vitals detail opens the vitals/compliance screen and passes only the patient id under
        // the "patientId" key.
        mTxtVitalViewditail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(mContext, VitalsComplianceScoreActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("patientId", patientId);
                mainIntent.putExtras(mBundle);
                startActivity(mainIntent);
            }
        });

        // Adherence detail goes to the medications screen instead, again passing only "patientId".
        mTxtAdherenceViewditail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(mContext, MedicationsActivityV2.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("patientId", patientId);
                mainIntent.putExtras(mBundle);
                startActivity(mainIntent);
            }
        });

        // Compliance detail opens the same screen as the vitals link, with the same single extra.
        mTxtComplienceViewditail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(mContext, VitalsComplianceScoreActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("patientId", patientId);
                mainIntent.putExtras(mBundle);
                startActivity(mainIntent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values in the bundle override those set by the constructor. Each field's current value
        // is the fallback, so a missing key leaves it unchanged, whereas after a no-arg recreation
        // it is 0 or "".
        Bundle args = getArguments();
        if (args != null) {
            patientId = args.getInt("patientId", patientId);
            patientFirstName = args.getString("patientFirstName", patientFirstName);
            patientLastName = args.getString("patientLastName", patientLastName);
            patientProfileImageUrl = args.getString("patientProfileImageUrl", patientProfileImageUrl);
            noofdays = args.getInt("noofdays", noofdays);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_patient_overview, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the avatar and name are re-applied each time the fragment
        // becomes visible again, not only once.
        try {
            // A non-empty URL is loaded with Glide, which shows ic_my_profile until the image
            // arrives. With DiskCacheStrategy.ALL later starts can use the disk cache, and
            // dontTransform keeps the image unscaled and uncropped.
            if (patientProfileImageUrl != null && !patientProfileImageUrl.equals("")) {
                Glide.with(this)
                        .load(patientProfileImageUrl)
                        .dontAnimate()
                        .placeholder(R.drawable.ic_my_profile)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontTransform()
                        .into(mImgProfile);
            } else {
                // With no URL, an initials avatar is built from the trimmed first and last names.
                // The background colour string from AvatarColorArray is parsed by
                // Color.parseColor, which throws on a string it cannot read, and that exception is
                // caught below.
                AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(patientFirstName.trim(), patientLastName.trim());
                mImgProfile.setImageDrawable(ValmetraTextDrawable.builder(getActivity()).round().build(avatarDetails.mTextInitial,
                        Color.parseColor(avatarDetails.mBackgroundColor)));
                // Clears the view's own background so that only the round text drawable shows.
                mImgProfile.setBackgroundColor(Color.TRANSPARENT);
            }
            // Joins both trimmed names with one space; for example, " Ann" and "Lee " become "Ann
            // Lee". A null name throws from trim(), the catch below handles it, and the name text
            // is then left unchanged.
            mTvPatientName.setText(String.format("%s %s", patientFirstName.trim(), patientLastName.trim()));
        } catch (Exception e) {
            // Any failure here, such as an unparseable colour or a null name, is only printed; the
            // rest of the screen is unaffected.
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Draws cached data first so something is visible offline. The request is sent only when
     * checkConnection passes; with no connection the screen stays on whatever loadUIContent
     * showed.
     */
    private void getDataFromWebService() {
        loadUIContent();
        if (checkConnection(getActivity())) {
            // The progress dialog is shown only when no model has been parsed yet, so a refresh
            // over cached data does not block the screen.
            if (patientModel == null) {
                showProgressDialog(mContext);
            }
            // The device time zone is sent with the request, together with the user's client id
            // from the session, the patient id and the day count.
            String mGMTOffset = DateUtils.getSystemTimeZone();
            // Switches back to the main layout before the request, replacing any no-data or error
            // view that loadUIContent just set, until the response triggers another redraw.
            setInfoViewSuccess(mLayoutMain, mLlError);
            mNurseGlobalPresenter.getPatientOverView(Constants.ApiRequestCode.PATIENTOVERVIEW, disposable, SessionManagement.getUserData(getActivity()).getClientID(),
                    patientId, mGMTOffset, noofdays);
        }
    }


    @Override
    public void showResult(Object mResultObject, int mRequestCode) {
        // Every callback closes the dialog first, so it cannot stay open whichever path the
        // response takes.
        dismissProgressDialog();
        switch (mRequestCode) {
            case Constants.ApiRequestCode.PATIENTOVERVIEW:
                // mResultObject is not read; the screen is redrawn from the stored transaction, so
                // it shows whatever that lookup returns after the call.
                loadUIContent();
                break;

        }
    }

    @Override
    public void onDisplayMessage(String mMessage, int mRequestCode, int mErrorCode) {
        // A message or error callback only closes the dialog and leaves the current content in
        // place, without showing an error view.
        dismissProgressDialog();
    }

    @Override
    public void showArrayResult(List mResultList, int mRequestCode) {
        // List results are not expected for this screen; the callback only closes the dialog.
        dismissProgressDialog();
    }

    /**
     * Parses the stored JSON into a PatientOverViewModel and picks one of three outcomes: scores
     * drawn, a no-data view, or a server-error view. Any exception, including a null status, is
     * caught and printed, so a failed parse leaves the views as they were.
     */
    private void loadUIContent() {
        try {
            Gson mGson = new Gson();
            // The stored entry is looked up by request code, patient id and day count; the two
            // zeros are further key parts that this screen always leaves at 0.
            patientModel = mGson.fromJson(databaseHelper.getTransactionDetails(mContext,
                    Constants.ApiRequestCode.PATIENTOVERVIEW, patientId, 0, 0, noofdays), PatientOverViewModel.class);
            // The status match ignores case, so "success" and "Success" both count as success.
            if (patientModel != null && patientModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                // A successful status with no payload or no health status shows the no-data view
                // instead of scores.
                if (patientModel.getPayload() != null && patientModel.getPayload().getHealthStatus() != null) {
                    setInfoViewSuccess(mLayoutMain, mLlError);
                    int mHealthScore = patientModel.getPayload().getHealthStatus().getHealthScore();
                    // Tiers are checked from the top down, so each score lands in the first band
                    // it reaches: 95 and over is excellent, 85 to 94 very good, 75 to 84 good, 60
                    // to 74 fair, and below 60 poor. For example, 84 fails >=95 and >=85 and
                    // passes >=75, so it is drawn as good, and 59 falls through to poor.
                    if (mHealthScore >= 95) {
                        mProgressHealthScore.setProgressColor(setTextColorFromAttribute(getActivity(), R.attr.textExcellent));
                        mLlHealthScore.setBackgroundColor(setTextColorFromAttribute(getActivity(), R.attr.textExcellent));
                    } else if (mHealthScore >= 85) {
                        mProgressHealthScore.setProgressColor(setTextColorFromAttribute(getActivity(), R.attr.textVeryGood));
                        mLlHealthScore.setBackgroundColor(setTextColorFromAttribute(getActivity(), R.attr.textVeryGood));
                    } else if (mHealthScore >= 75) {
                        mProgressHealthScore.setProgressColor(setTextColorFromAttribute(getActivity(), R.attr.textGood));
                        mLlHealthScore.setBackgroundColor(setTextColorFromAttribute(getActivity(), R.attr.textGood));
                    } else if (mHealthScore >= 60) {
                        mProgressHealthScore.setProgressColor(setTextColorFromAttribute(getActivity(), R.attr.textFair));
                        mLlHealthScore.setBackgroundColor(setTextColorFromAttribute(getActivity(), R.attr.textFair));
                    } else {
                        mProgressHealthScore.setProgressColor(setTextColorFromAttribute(getActivity(), R.attr.textPoor));
                        mLlHealthScore.setBackgroundColor(setTextColorFromAttribute(getActivity(), R.attr.textPoor));
                    }
                    // The gauge gets the raw score and the label shows the same number, so 72 sets
                    // progress 72 and the text "72".
                    mProgressHealthScore.setProgress(mHealthScore, false);
                    mTvHealthScore.setText(mHealthScore + "");
                    // Vitals use the same five bands as the health score, but colour the bar tint
                    // and the score text instead of a background.
                    int mVitalScore = patientModel.getPayload().getHealthStatus().getVitals();
                    if (mVitalScore >= 95) {
                        // setProgressTintList exists only from API 21 (Lollipop). Older devices
                        // get a SRC_IN colour filter on the progress drawable, which recolours its
                        // pixels while keeping their shape.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mProgressBarvitalscore.setProgressTintList(ColorStateList.valueOf(setTextColorFromAttribute(getActivity(), R.attr.textExcellent)));
                        } else {
                            mProgressBarvitalscore.getProgressDrawable().setColorFilter(setTextColorFromAttribute(getActivity(), R.attr.textExcellent), PorterDuff.Mode.SRC_IN);

                        }
                        mTvvitalScore.setTextColor(setTextColorFromAttribute(getActivity(), R.attr.textExcellent));
                    } else if (mVitalScore >= 85) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mProgressBarvitalscore.setProgressTintList(ColorStateList.valueOf(setTextColorFromAttribute(getActivity(), R.attr.textVeryGood)));
                        } else {
                            mProgressBarvitalscore.getProgressDrawable().setColorFilter(setTextColorFromAttribute(getActivity(), R.attr.textVeryGood), PorterDuff.Mode.SRC_IN);
                        }
                        mTvvitalScore.setTextColor(setTextColorFromAttribute(getActivity(), R.attr.textVeryGood));
                    } else if (mVitalScore >= 75) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mProgressBarvitalscore.setProgressTintList(ColorStateList.valueOf(setTextColorFromAttribute(getActivity(), R.attr.textGood)));
                        } else {
                            mProgressBarvitalscore.getProgressDrawable().setColorFilter(setTextColorFromAttribute(getActivity(), R.attr.textGood), PorterDuff.Mode.SRC_IN);

                        }

                        mTvvitalScore.setTextColor(setTextColorFromAttribute(getActivity(), R.attr.textGood));
                    } else if (mVitalScore >= 60) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mProgressBarvitalscore.setProgressTintList(ColorStateList.valueOf(setTextColorFromAttribute(getActivity(), R.attr.textFair)));
                        } else {
                            mProgressBarvitalscore.getProgressDrawable().setColorFilter(setTextColorFromAttribute(getActivity(), R.attr.textFair), PorterDuff.Mode.SRC_IN);

                        }

                        mTvvitalScore.setTextColor(setTextColorFromAttribute(getActivity(), R.attr.textFair));
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mProgressBarvitalscore.setProgressTintList(ColorStateList.valueOf(setTextColorFromAttribute(getActivity(), R.attr.textPoor)));
                        } else {
                            mProgressBarvitalscore.getProgressDrawable().setColorFilter(setTextColorFromAttribute(getActivity(), R.attr.textPoor), PorterDuff.Mode.SRC_IN);

                        }

                        mTvvitalScore.setTextColor(setTextColorFromAttribute(getActivity(), R.attr.textPoor));
                    }
                    // Progress is set only after the tint, so the bar is drawn in the colour of
                    // its band.
                    mProgressBarvitalscore.setProgress(mVitalScore);
                    mTvvitalScore.setText(mVitalScore + "");
                    // Adherence repeats the vitals banding and the API-level split on its own bar
                    // and text.
                    int mAdherence = patientModel.getPayload().getHealthStatus().getAdherence();
                    if (mAdherence >= 95) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mProgressBaradherencecore.setProgressTintList(
                                    ColorStateList.valueOf(setTextColorFromAttribute(getActivity(), R.attr.textExcellent)));
                        } else {
                            mProgressBaradherencecore.getProgressDrawable().setColorFilter(setTextColorFromAttribute(getActivity(), R.attr.textExcellent), PorterDuff.Mode.SRC_IN);

                        }
                        mTvadherenceScore.setTextColor(setTextColorFromAttribute(getActivity(), R.attr.textExcellent));
                    } else if (mAdherence >= 85) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mProgressBaradherencecore.setProgressTintList(
                                    ColorStateList.valueOf(setTextColorFromAttribute(getActivity(), R.attr.textVeryGood)));
                        } else {
                            mProgressBaradherencecore.getProgressDrawable().setColorFilter(setTextColorFromAttribute(getActivity(), R.attr.textVeryGood), PorterDuff.Mode.SRC_IN);
                        }
                        mTvadherenceScore.setTextColor(setTextColorFromAttribute(getActivity(), R.attr.textVeryGood));
                    } else if (mAdherence >= 75) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mProgressBaradherencecore.setProgressTintList(
                                    ColorStateList.valueOf(setTextColorFromAttribute(getActivity(), R.attr.textGood)));
                        } else {
                            mProgressBaradherencecore.getProgressDrawable().setColorFilter(setTextColorFromAttribute(getActivity(), R.attr.textGood), PorterDuff.Mode.SRC_IN);

                        }
                        mTvadherenceScore.setTextColor(setTextColorFromAttribute(getActivity(), R.attr.textGood));
                    } else if (mAdherence >= 60) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mProgressBaradherencecore.setProgressTintList(
                                    ColorStateList.valueOf(setTextColorFromAttribute(getActivity(), R.attr.textFair)));
                        } else {
                            mProgressBaradherencecore.getProgressDrawable().setColorFilter(setTextColorFromAttribute(getActivity(), R.attr.textFair), PorterDuff.Mode.SRC_IN);

                        }
                        mTvadherenceScore.setTextColor(setTextColorFromAttribute(getActivity(), R.attr.textFair));
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mProgressBaradherencecore.setProgressTintList(
                                    ColorStateList.valueOf(setTextColorFromAttribute(getActivity(), R.attr.textPoor)));
                        } else {
                            mProgressBaradherencecore.getProgressDrawable().setColorFilter(setTextColorFromAttribute(getActivity(), R.attr.textPoor), PorterDuff.Mode.SRC_IN);

                        }
                        mTvadherenceScore.setTextColor(setTextColorFromAttribute(getActivity(), R.attr.textPoor));
                    }
                    mProgressBaradherencecore.setProgress(mAdherence);
                    mTvadherenceScore.setText(mAdherence + "");
                    // Compliance follows the same five bands; all four scores share the cut-offs
                    // 95, 85, 75 and 60.
                    int mCompliance = patientModel.getPayload().getHealthStatus().getCompliance();
                    if (mCompliance >= 95) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mProgressBcomplienceScore.setProgressTintList(
                                    ColorStateList.valueOf(setTextColorFromAttribute(getActivity(), R.attr.textExcellent)));
                        } else {
                            mProgressBcomplienceScore.getProgressDrawable().setColorFilter(setTextColorFromAttribute(getActivity(), R.attr.textExcellent), PorterDuff.Mode.SRC_IN);

                        }
                        mTvcomplianceScore.setTextColor(setTextColorFromAttribute(getActivity(), R.attr.textExcellent));
                    } else if (mCompliance >= 85) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mProgressBcomplienceScore.setProgressTintList(
                                    ColorStateList.valueOf(setTextColorFromAttribute(getActivity(), R.attr.textVeryGood)));
                        } else {
                            mProgressBcomplienceScore.getProgressDrawable().setColorFilter(setTextColorFromAttribute(getActivity(), R.attr.textVeryGood), PorterDuff.Mode.SRC_IN);

                        }
                        mTvcomplianceScore.setTextColor(setTextColorFromAttribute(getActivity(), R.attr.textVeryGood));
                    } else if (mCompliance >= 75) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mProgressBcomplienceScore.setProgressTintList(
                                    ColorStateList.valueOf(setTextColorFromAttribute(getActivity(), R.attr.textGood)));
                        } else {
                            mProgressBcomplienceScore.getProgressDrawable().setColorFilter(setTextColorFromAttribute(getActivity(), R.attr.textGood), PorterDuff.Mode.SRC_IN);

                        }
                        mTvcomplianceScore.setTextColor(setTextColorFromAttribute(getActivity(), R.attr.textGood));
                    } else if (mCompliance >= 60) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mProgressBcomplienceScore.setProgressTintList(
                                    ColorStateList.valueOf(setTextColorFromAttribute(getActivity(), R.attr.textFair)));
                        } else {
                            mProgressBcomplienceScore.getProgressDrawable().setColorFilter(setTextColorFromAttribute(getActivity(), R.attr.textFair), PorterDuff.Mode.SRC_IN);

                        }
                        mTvcomplianceScore.setTextColor(setTextColorFromAttribute(getActivity(), R.attr.textFair));
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mProgressBcomplienceScore.setProgressTintList(
                                    ColorStateList.valueOf(setTextColorFromAttribute(getActivity(), R.attr.textPoor)));
                        } else {
                            mProgressBcomplienceScore.getProgressDrawable().setColorFilter(setTextColorFromAttribute(getActivity(), R.attr.textPoor), PorterDuff.Mode.SRC_IN);

                        }
                        mTvcomplianceScore.setTextColor(setTextColorFromAttribute(getActivity(), R.attr.textPoor));
                    }
                    mProgressBcomplienceScore.setProgress(mCompliance);
                    mTvcomplianceScore.setText(mCompliance + "");
                } else {
                    // Code 902 with retry off and the no-data icon: the request succeeded but
                    // carried no health status to draw.
                    setInfoView(902, mLayoutMain, mLlError, mImgError, mTvErrorMessage,
                            mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_data_available),
                            "", false);
                }
            } else if (patientModel != null && patientModel.getException() != null) {
                // A server exception supplies its own code and message, and this is the only
                // outcome that turns retry on.
                setInfoView(patientModel.getException().getCode(), mLayoutMain,
                        mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_server_error, patientModel.getException().getMessage(), "", true);
            } else {
                // Anything else, such as a null model or a non-success status without an
                // exception, shows the generic server-error text with code 902 and no retry.
                setInfoView(902, mLayoutMain, mLlError, mImgError, mTvErrorMessage,
                        mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                        getActivity().getString(R.string.server_error), "", false);
            }
        } catch (Exception mException) {
            // Exceptions from parsing or from drawing partway through are only printed, so some
            // views may already hold new values when it happens.
            mException.printStackTrace();
        }
    }

}
