/*
 * Shows one patient's overall health score and its vitals, adherence and compliance sub-scores,
 * and colors each by the same five bands with lower bounds 95, 85, 75 and 60. Every render goes
 * through loadUIContent, which reads the stored PATIENTOVERVIEW transaction for this patient and
 * duration, parses it with Gson and fills the views or an error panel. getDataFromWebService
 * renders whatever is stored, then asks the presenter for fresh data when online, and showResult
 * renders the stored data again. Patient id, names and duration come from the fragment arguments.
 * The three score tiles open detail screens, and the info icons open an explanatory dialog.
 */
package com.valmetra.chronic.more.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseFragment;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.dashboard.activities.DeviceWiseVitalScoreActivity;
import com.valmetra.chronic.more.activites.PatientMedicationActivityV1;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.activity.VitalsComplianceScoreActivity;
import com.valmetra.chronic.patient.model.PatientOverViewModel;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.valmetra.chronic.utilities.SessionManagement;
import com.vaibhavlakhera.circularprogressview.CircularProgressView;

import java.util.List;

/**
 * Implements IResultView so the presenter can report back through showResult, onDisplayMessage and
 * showArrayResult, and each of them dismisses the progress dialog.
 */
public class PatientHealthStatusFragment extends BaseFragment implements IResultView {
    /**
     * Log tag, set to the simple class name.
     */
    private final String TAG = PatientHealthStatusFragment.class.getSimpleName();
    /**
     * Along with the two names and noofdays below, this is overwritten in onCreate from the
     * arguments bundle, so the bundle is the source that counts.
     */
    private int patientId;
    private String patientFirstName = "";
    private String patientLastName = "";
    /**
     * Number of days. It is passed as "duration" to the request, to the stored-data lookup and to
     * the two detail screens.
     */
    private int noofdays = 0;


    /**
     * Views from here down are bound in initViews and are null until onViewCreated has run.
     */
    private LinearLayout mLayoutMain;
    private LinearLayout mLlHealthScore;
    private TextView mTvHealthScoreTitle;
    private TextView mTvHealthScore;
    private CircularProgressView mProgressHealthScore;
    private ImageView mImgProfile;
    private TextView mTvPatientName;
    private ProgressBar mProgressBarvitalscore;
    private TextView mTvvitalScore;
    private TextView mTxtVitalViewditail;
    private LinearLayout mLlVitalScore;
    private ProgressBar mProgressBaradherencecore;
    private TextView mTvadherenceScore;
    private TextView mTxtAdherenceViewditail;
    private LinearLayout mLlAdherenceScore;
    private ProgressBar mProgressBcomplienceScore;
    private TextView mTvcomplianceScore;
    private TextView mTxtComplienceViewditail;
    private LinearLayout mLlComplianceScore;

    /**
     * Error panel widgets. loadUIContent passes them to setInfoView when there is no data or the
     * data failed.
     */
    private LinearLayout mLlError;
    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;

    /**
     * The info icons each open showInfoDialog with their own title and explanation strings.
     */
    private ImageView mImgVitalScoreInfo;
    private ImageView mImgAdherenceScoreInfo;
    private ImageView mImgComplianceScoreInfo;



    /**
     * The platform rebuilds a fragment through this no-argument constructor, and onCreate then
     * restores the fields from the saved arguments.
     */
    public PatientHealthStatusFragment() {
    }

    /**
     * Sets the fields directly. onCreate reads the same values again from the arguments, so a
     * fragment built with this constructor alone has no arguments for onCreate to read.
     */
    public PatientHealthStatusFragment(int patientId, String patientFirstName, String patientLastName, int noofdays){
        this.patientId = patientId;
        this.patientFirstName = patientFirstName;
        this.patientLastName = patientLastName;
        this.noofdays= noofdays;
    }

    /**
     * The factory to use. It puts every value in the arguments bundle under the keys that onCreate
     * reads, including "duration" for noofdays, so the values survive when the fragment is
     * recreated.
     */
    public static PatientHealthStatusFragment newInstance(int patientId, String patientFirstName, String patientLastName, int noofdays) {
        PatientHealthStatusFragment fragment = new PatientHealthStatusFragment(patientId, patientFirstName, patientLastName,noofdays);
        Bundle bundle = new Bundle();
        bundle.putInt("patientId", patientId);
        bundle.putString("patientFirstName", patientFirstName);
        bundle.putString("patientLastName", patientLastName);
        bundle.putInt("duration", noofdays);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here rather than in onCreateView, because findViewById needs the
        // inflated layout that onCreateView returned.
        initViews(view);
    }

    /**
     * Binds every view, starts the data load and wires the click listeners. It must run before
     * onStart, which uses mImgProfile and mTvPatientName.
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
        mLlVitalScore = view.findViewById(R.id.llVitalScore);

        mProgressBaradherencecore = view.findViewById(R.id.progressBaradherencecore);
        mTvadherenceScore = view.findViewById(R.id.tvadherenceScore);
        mTxtAdherenceViewditail = view.findViewById(R.id.txt_adherence_viewditail);
        mLlAdherenceScore = view.findViewById(R.id.llAdherenceScore);

        mProgressBcomplienceScore = view.findViewById(R.id.progressBcomplienceScore);
        mTvcomplianceScore = view.findViewById(R.id.tvcomplianceScore);
        mTxtComplienceViewditail = view.findViewById(R.id.txt_complience_viewditail);
        mLlComplianceScore = view.findViewById(R.id.llComplianceScore);

        mLlError = view.findViewById(R.id.llError);
        mImgError = view.findViewById(R.id.imgError);
        mTvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = view.findViewById(R.id.tvErrorDetails);
        mLlRetry = view.findViewById(R.id.llRetry);

        mImgVitalScoreInfo = view.findViewById(R.id.imgVitalScoreInfo);
        mImgAdherenceScoreInfo = view.findViewById(R.id.imgAdherenceScoreInfo);
        mImgComplianceScoreInfo = view.findViewById(R.id.imgComplianceScoreInfo);

        // The first render happens before the listeners are attached. It uses only views bound
        // above, so the order of binding matters but the listeners do not.
        getDataFromWebService();



        // The vitals tile opens the device-wise vital score screen and passes the same patientId
        // and duration keys that this fragment received.
        mLlVitalScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DeviceWiseVitalScoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("patientId", patientId);
                bundle.putInt("duration", noofdays);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The adherence tile opens the medication screen with no extras, so this patient and
        // duration are not passed on.
        mLlAdherenceScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PatientMedicationActivityV1.class);
                startActivity(intent);
            }
        });

        // The compliance tile passes patientId and duration, just as the vitals tile does.
        mLlComplianceScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VitalsComplianceScoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("patientId", patientId);
                bundle.putInt("duration", noofdays);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // All three info icons reuse one dialog helper. Only the title and body string resources
        // differ.
        mImgVitalScoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog(getString(R.string.vitals_score),getString(R.string.vscore_info));
            }
        });

        mImgAdherenceScoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog(getString(R.string.adherence_score),getString(R.string.ascoreinfo));
            }
        });
        mImgComplianceScoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog(getString(R.string.compliance_score),getString(R.string.cscoreinfo));
            }
        });

    }


    /**
     * Builds a dialog from dialog_info_layout, puts the given title and text into it, and closes
     * it when the okay button is tapped or when the user cancels.
     */
    private void showInfoDialog(String title, String content) {

        try {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            // Uses the hosting activity's inflater, so getActivity() has to be attached when an
            // icon is tapped.
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_info_layout, null);
            alertDialog.setView(layout);
            final AlertDialog dialogAcknowledge = alertDialog.create();
            // A color of 0 is fully transparent in ARGB, so only the inflated layout draws and the
            // default dialog frame does not.
            dialogAcknowledge.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            TextView tvTitle = layout.findViewById(R.id.tvTitle);
            TextView tvComment = layout.findViewById(R.id.tvLabelComment);
            TextView btnOkay = layout.findViewById(R.id.btn_okay);

            tvTitle.setText(title);
            tvComment.setText(content);
            // Cancelable, so a back press or a tap outside closes the dialog as well as the okay
            // button.
            dialogAcknowledge.setCancelable(true);
            btnOkay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogAcknowledge.dismiss();
                }
            });
            dialogAcknowledge.show();
        } catch (Exception e) {
            // Any exception is logged with the throwable. Because show() is the last call in the
            // try block, a failure at any earlier step means no dialog appears.
            ELog.e(TAG, "Exception in confirmAcknowledgeAll", e);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        // The arguments have to be present. They are read without a null check, and a missing int
        // falls back to 0.
        patientId = data.getInt("patientId", 0);
        // getString gives null for a missing key. onStart trims both names, so callers must supply
        // non-null names.
        patientFirstName = data.getString("patientFirstName");
        patientLastName = data.getString("patientLastName");
        noofdays = data.getInt("duration", 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // Inflates without attaching to the container, which is the usual form for fragment views.
        return inflater.inflate(R.layout.fr_patient_health_status, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, after initViews has bound the views. The avatar shows the initials
        // returned for the trimmed names, drawn round on the parsed background color string.
        AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(patientFirstName.trim(), patientLastName.trim());
        mImgProfile.setImageDrawable(ValmetraTextDrawable.builder(getActivity())
                .round()
                .build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));
        mImgProfile.setBackgroundColor(Color.TRANSPARENT);

        // Joins the trimmed names with one space, so " Ann " and "Lee" give "Ann Lee".
        String displayName = String.format("%s %s", patientFirstName.trim(), patientLastName.trim());
        mTvPatientName.setText(displayName);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The last model parsed by loadUIContent. getDataFromWebService also uses it to decide whether
     * a progress dialog is needed, because it is non-null once any stored response has parsed.
     */
    private PatientOverViewModel patientModel;
    /**
     * Renders stored data first, then requests fresh data only when a connection is present. When
     * offline, the stored render is all the user sees.
     */
    private void getDataFromWebService() {

        // Runs before the network check, so stored data, or an error panel, appears at once even
        // when offline.
        loadUIContent();
        if (SessionManagement.checkConnection(getActivity())) {
            // The progress dialog is shown only when nothing was parsed from storage. With stored
            // data on screen, the refresh happens without blocking the user.
            if (patientModel == null)
                SessionManagement.showProgressDialog(mContext);

            String timeZone = DateUtils.getSystemTimeZone();
            // Resets the screen to the main layout, because the stored-data render above may have
            // left the error panel showing while the request is in flight.
            setInfoViewSuccess(mLayoutMain, mLlError);

            // The client id comes from the session, and the device time zone and day count go with
            // the patient id. The reply arrives later through showResult or onDisplayMessage.
            mNurseGlobalPresenter.getPatientOverView(Constants.ApiRequestCode.PATIENTOVERVIEW, disposable, SessionManagement.getUserData(getActivity()).getClientID(), patientId, timeZone,noofdays );
        }
    }

    /**
     * The result object is not read. For a PATIENTOVERVIEW reply the screen is rebuilt from
     * storage through loadUIContent.
     */
    @Override
    public void showResult(Object result, int view) {
        SessionManagement.dismissProgressDialog();
        // Other request codes only dismiss the dialog.
        if (view == Constants.ApiRequestCode.PATIENTOVERVIEW)
            loadUIContent();
    }

    /**
     * Messages and status codes are not shown. The dialog is dismissed, and the screen keeps
     * whatever loadUIContent last rendered.
     */
    @Override
    public void onDisplayMessage(String message, int statusCode, int view) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * Array results are not expected here, so this only clears the dialog.
     */
    @Override
    public void showArrayResult(List result, int view) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * Looks up the stored response by request code, patient id and day count, with both middle
     * arguments 0. It parses the response into patientModel and picks one of four outcomes: the
     * score views, a no-data panel, a server exception panel, or a generic server-error panel.
     */
    private void loadUIContent() {

        try {
            String response = databaseHelper.getTransactionDetails(mContext, Constants.ApiRequestCode.PATIENTOVERVIEW, patientId, 0, 0, noofdays);
            // patientModel is replaced on every call. If nothing parses, it becomes null and the
            // final else branch shows the server-error panel.
            patientModel = new Gson().fromJson(response, PatientOverViewModel.class);
            // The status comparison ignores case, so "success" and "SUCCESS" both count as
            // success.
            if (patientModel != null && patientModel.getStatus().equalsIgnoreCase("SUCCESS")) {

                // A successful status without a payload or health status shows the no-data panel
                // with code 902 and no retry.
                if (patientModel.getPayload() != null
                        && patientModel.getPayload().getHealthStatus() != null) {
                    // Called again here because an earlier error panel may still be visible.
                    setInfoViewSuccess(mLayoutMain, mLlError);


                    // Bands are checked from the top down with inclusive lower bounds. For
                    // example, 84 fails the 95 and 85 checks and passes 75, so it gets textGood,
                    // while 60 gets textFair and 59 gets textPoor.
                    int score = patientModel.getPayload().getHealthStatus().getHealthScore();
                    if (score >= 95) {
                        // The overall score colors both the ring and the whole mLlHealthScore
                        // background with the band color, unlike the sub-scores below, which color
                        // the bar and the text.
                        mProgressHealthScore.setProgressColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textExcellent));
                        mLlHealthScore.setBackgroundColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textExcellent));
                    } else if (score >= 85) {
                        mProgressHealthScore.setProgressColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textVeryGood));
                        mLlHealthScore.setBackgroundColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textVeryGood));
                    } else if (score >= 75) {
                        mProgressHealthScore.setProgressColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textGood));
                        mLlHealthScore.setBackgroundColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textGood));
                    } else if (score >= 60) {
                        mProgressHealthScore.setProgressColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textFair));
                        mLlHealthScore.setBackgroundColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textFair));
                    } else {
                        mProgressHealthScore.setProgressColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textPoor));
                        mLlHealthScore.setBackgroundColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textPoor));
                    }
                    // The ring value is the raw score with no scaling. The false argument is
                    // passed to the CircularProgressView library.
                    mProgressHealthScore.setProgress(score, false);

                    // Concatenating with an empty string turns the int into text, so 84 is shown
                    // as "84".
                    mTvHealthScore.setText(score + "");

                    // The vitals sub-score uses the same five bands as the overall score. Each
                    // band tints both the progress bar and the score text.
                    int vscore = patientModel.getPayload().getHealthStatus().getVitals();
                    if (vscore >= 95) {
                        // setProgressTintList exists only from API 21, so older devices get a
                        // SRC_IN color filter on the progress drawable instead, which gives the
                        // same tint.
                        if (Build.VERSION.SDK_INT >= 21) {
                            mProgressBarvitalscore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(getActivity(), R.attr.textExcellent)));
                        } else {
                            mProgressBarvitalscore.getProgressDrawable().setColorFilter(Constants.setTextColorFromAttribute(getActivity(), R.attr.textExcellent), PorterDuff.Mode.SRC_IN);
                        }
                        mTvvitalScore.setTextColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textExcellent));
                    } else if (vscore >= 85) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            mProgressBarvitalscore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(getActivity(), R.attr.textVeryGood)));
                        } else {
                            mProgressBarvitalscore.getProgressDrawable().setColorFilter(Constants.setTextColorFromAttribute(getActivity(), R.attr.textVeryGood), PorterDuff.Mode.SRC_IN);
                        }
                        mTvvitalScore.setTextColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textVeryGood));
                    } else if (vscore >= 75) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            mProgressBarvitalscore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(getActivity(), R.attr.textGood)));
                        } else {
                            mProgressBarvitalscore.getProgressDrawable().setColorFilter(Constants.setTextColorFromAttribute(getActivity(), R.attr.textGood), PorterDuff.Mode.SRC_IN);
                        }
                        mTvvitalScore.setTextColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textGood));
                    } else if (vscore >= 60) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            mProgressBarvitalscore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(getActivity(), R.attr.textFair)));
                        } else {
                            mProgressBarvitalscore.getProgressDrawable().setColorFilter(Constants.setTextColorFromAttribute(getActivity(), R.attr.textFair), PorterDuff.Mode.SRC_IN);
                        }
                        mTvvitalScore.setTextColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textFair));
                    } else {
                        if (Build.VERSION.SDK_INT >= 21) {
                            mProgressBarvitalscore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(getActivity(), R.attr.textPoor)));
                        } else {
                            mProgressBarvitalscore.getProgressDrawable().setColorFilter(Constants.setTextColorFromAttribute(getActivity(), R.attr.textPoor), PorterDuff.Mode.SRC_IN);
                        }
                        mTvvitalScore.setTextColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textPoor));
                    }

                    // Progress is set after the tint, with the raw value on the bar's own scale.
                    mProgressBarvitalscore.setProgress(vscore);
                    mTvvitalScore.setText(vscore + "");


                    // The adherence sub-score repeats the vitals banding exactly, with the same
                    // thresholds, attributes and API 21 split, applied to the adherence bar and
                    // text.
                    int adherence = patientModel.getPayload().getHealthStatus().getAdherence();
                    if (adherence >= 95) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            mProgressBaradherencecore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(getActivity(), R.attr.textExcellent)));
                        } else {
                            mProgressBaradherencecore.getProgressDrawable().setColorFilter(Constants.setTextColorFromAttribute(getActivity(), R.attr.textExcellent), PorterDuff.Mode.SRC_IN);
                        }
                        mTvadherenceScore.setTextColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textExcellent));
                    } else if (adherence >= 85) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            mProgressBaradherencecore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(getActivity(), R.attr.textVeryGood)));
                        } else {
                            mProgressBaradherencecore.getProgressDrawable().setColorFilter(Constants.setTextColorFromAttribute(getActivity(), R.attr.textVeryGood), PorterDuff.Mode.SRC_IN);
                        }
                        mTvadherenceScore.setTextColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textVeryGood));
                    } else if (adherence >= 75) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            mProgressBaradherencecore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(getActivity(), R.attr.textGood)));
                        } else {
                            mProgressBaradherencecore.getProgressDrawable().setColorFilter(Constants.setTextColorFromAttribute(getActivity(), R.attr.textGood), PorterDuff.Mode.SRC_IN);
                        }
                        mTvadherenceScore.setTextColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textGood));
                    } else if (adherence >= 60) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            mProgressBaradherencecore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(getActivity(), R.attr.textFair)));
                        } else {
                            mProgressBaradherencecore.getProgressDrawable().setColorFilter(Constants.setTextColorFromAttribute(getActivity(), R.attr.textFair), PorterDuff.Mode.SRC_IN);
                        }
                        mTvadherenceScore.setTextColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textFair));
                    } else {
                        if (Build.VERSION.SDK_INT >= 21) {
                            mProgressBaradherencecore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(getActivity(), R.attr.textPoor)));
                        } else {
                            mProgressBaradherencecore.getProgressDrawable().setColorFilter(Constants.setTextColorFromAttribute(getActivity(), R.attr.textPoor), PorterDuff.Mode.SRC_IN);
                        }
                        mTvadherenceScore.setTextColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textPoor));
                    }

                    mProgressBaradherencecore.setProgress(adherence);
                    mTvadherenceScore.setText(adherence + "");
                    // The compliance sub-score also repeats that banding. Any change to the
                    // thresholds has to be made in all four blocks to keep them matching.
                    int cscore = patientModel.getPayload().getHealthStatus().getCompliance();
                    if (cscore >= 95) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            mProgressBcomplienceScore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(getActivity(), R.attr.textExcellent)));
                        } else {
                            mProgressBcomplienceScore.getProgressDrawable().setColorFilter(Constants.setTextColorFromAttribute(getActivity(), R.attr.textExcellent), PorterDuff.Mode.SRC_IN);
                        }
                        mTvcomplianceScore.setTextColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textExcellent));
                    } else if (cscore >= 85) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            mProgressBcomplienceScore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(getActivity(), R.attr.textVeryGood)));
                        } else {
                            mProgressBcomplienceScore.getProgressDrawable().setColorFilter(Constants.setTextColorFromAttribute(getActivity(), R.attr.textVeryGood), PorterDuff.Mode.SRC_IN);
                        }
                        mTvcomplianceScore.setTextColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textVeryGood));
                    } else if (cscore >= 75) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            mProgressBcomplienceScore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(getActivity(), R.attr.textGood)));
                        } else {
                            mProgressBcomplienceScore.getProgressDrawable().setColorFilter(Constants.setTextColorFromAttribute(getActivity(), R.attr.textGood), PorterDuff.Mode.SRC_IN);
                        }
                        mTvcomplianceScore.setTextColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textGood));
                    } else if (cscore >= 60) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            mProgressBcomplienceScore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(getActivity(), R.attr.textFair)));
                        } else {
                            mProgressBcomplienceScore.getProgressDrawable().setColorFilter(Constants.setTextColorFromAttribute(getActivity(), R.attr.textFair), PorterDuff.Mode.SRC_IN);
                        }
                        mTvcomplianceScore.setTextColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textFair));
                    } else {
                        if (Build.VERSION.SDK_INT >= 21) {
                            mProgressBcomplienceScore.setProgressTintList(ColorStateList.valueOf(Constants.setTextColorFromAttribute(getActivity(), R.attr.textPoor)));
                        } else {
                            mProgressBcomplienceScore.getProgressDrawable().setColorFilter(Constants.setTextColorFromAttribute(getActivity(), R.attr.textPoor), PorterDuff.Mode.SRC_IN);
                        }
                        mTvcomplianceScore.setTextColor(Constants.setTextColorFromAttribute(getActivity(), R.attr.textPoor));
                    }
                    mProgressBcomplienceScore.setProgress(cscore);
                    mTvcomplianceScore.setText(cscore + "");
                } else {
                    // Code 902 and the no-data icon and string go to the shared error panel, with
                    // retry set to false.
                    setInfoView(902, mLayoutMain, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_data_available), "", false);
                }
            } else if (patientModel != null && patientModel.getException() != null) {
                // A failed status that carries an exception shows the server's own code and
                // message with the server-error icon, and this is the only branch that passes true
                // for retry.
                setInfoView(patientModel.getException().getCode(), mLayoutMain, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, patientModel.getException().getMessage(), "",true);
            } else {
                // The fallback covers a null model, or a failed status with no exception. It uses
                // code 902 and the generic server-error string.
                setInfoView(902, mLayoutMain, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, getActivity().getString(R.string.server_error), "", false);
            }
        } catch (Exception e) {
            // Any exception, such as unparsable JSON or a null status, is printed and ends the
            // render, leaving the views as they were.
            e.printStackTrace();
        }
    }
}
