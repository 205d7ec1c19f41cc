/*
 * Binds patient rows in a RecyclerView, showing a colour-banded health score, a remote photo or an
 * initials avatar, name, organisation, MRN, date of birth and an HTML summary of alert counts. The
 * list is held by reference, and setData swaps that reference without notifying the RecyclerView,
 * so a redraw depends on the caller. onCreateViewHolder inflates and caches the row views once,
 * and onBindViewHolder hands each position to the holder's bind. Taps on the row or its details
 * link go back through IItemClickCallback as the bound position plus CLICK_LIST_ITEM or
 * CLICK_VIEW_DETAILS.
 */
package com.valmetra.chronic.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.common.model.Patient;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;
import com.valmetra.chronic.view.RoundImageView;

import java.util.List;

public class NewPatientsAdapter extends RecyclerView.Adapter<NewPatientsAdapter.MyViewHolder> {
    /**
     * Used as the log tag when bind catches an exception.
     */
    private final String TAG = NewPatientsAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * May be null; getItemCount then reports zero rows and bind skips its work.
     */
    private List<Patient> patientList;
    //Item callback
    private IItemClickCallback mItemClickCallback;

    /**
     * Click codes passed as the second argument to onListViewItemClick: 1 for a tap anywhere on
     * the row, 2 for the details link.
     */
    public static final int CLICK_LIST_ITEM = 1, CLICK_VIEW_DETAILS = 2;

    public interface IItemClickCallback {
        void onListViewItemClick(int position, int clickType);
    }

    /**
     * Keeps the caller's list object itself, so changes the caller makes to that list show up on
     * the next bind.
     */
    public NewPatientsAdapter(Context mContext,List<Patient> patientList, IItemClickCallback itemClickCallback) {
        this.mContext = mContext;
        this.patientList = patientList;
        this.mItemClickCallback = itemClickCallback;
    }

    public void setData(List<Patient> patientList) {
        this.patientList = patientList;
    }

    @NonNull
    @Override
    public NewPatientsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the layout's params are resolved against it.
        View contactView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_row_patient, viewGroup, false);
        MyViewHolder viewHolder = new MyViewHolder(contactView);
        // Stores the holder on the row view so code holding only the view can reach its holder.
        contactView.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull NewPatientsAdapter.MyViewHolder myViewHolder, int position) {
        // The holder is passed to its own bind, but bind works on its own fields and does not use
        // that argument.
        myViewHolder.bind(myViewHolder, position);
    }

    @Override
    public int getItemCount() {
        if (patientList != null)
            return patientList.size();
        else
            return 0;
    }

    /**
     * Inner rather than static so bind can read the adapter's patientList, mContext and
     * mItemClickCallback.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlParent;
        LinearLayout mLlHealthScore;
        TextView mTvHealthScoreTitle;
        TextView mTvHealthScore;
        RoundImageView mImgProfile;
        TextView mTvPatientName;
        TextView mTvDOB;
        TextView mTvOrgName;
        TextView mTvWarningData;
        LinearLayout mLlWarnings;
        TextView mTvMRN;
        TextView mTvViewDetails;

        /**
         * Looks up every child view once per holder, so bind never calls findViewById while
         * scrolling.
         */
        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlParent = itemView.findViewById(R.id.llParent);
            mLlHealthScore = itemView.findViewById(R.id.llHealthScore);
            mTvHealthScoreTitle = itemView.findViewById(R.id.tvHealthScoreTitle);
            mTvHealthScore = itemView.findViewById(R.id.tvHealthScore);
            mImgProfile = itemView.findViewById(R.id.imgProfile);
            mTvPatientName = itemView.findViewById(R.id.tvPatientName);
            mTvDOB = itemView.findViewById(R.id.tvDOB);
            mTvOrgName = itemView.findViewById(R.id.tvOrgName);
            mTvWarningData = itemView.findViewById(R.id.tvWarningData);
            mLlWarnings = itemView.findViewById(R.id.llWarnings);
            mTvMRN = itemView.findViewById(R.id.tvMRN);
            mTvViewDetails = itemView.findViewById(R.id.tvViewDetails);
        }

        /**
         * The whole body sits in one try, so a failure part way through is logged and leaves the
         * later views holding whatever an earlier bind put there.
         */
        void bind(final NewPatientsAdapter.MyViewHolder myViewHolder, final int position) {

            try {
                // Guards against a null list and against a position past the end, for example
                // after setData shrank the list without a notify.
                if (patientList != null && patientList.size() > position) {
                    final Patient patientBean = patientList.get(position);
                    if (patientBean != null) {

                        // Rounds the score to the nearest whole number, so 94.6 becomes 95 and
                        // falls in the top band. If the rounded value does not fit in an int,
                        // parseInt throws and the catch logs it.
                        int healthScore = Integer.parseInt(String.valueOf(Math.round(patientBean.getHealthScore())));
                        // Bands are 95 and up, 85 to 94, 75 to 84, 60 to 74, and everything below
                        // 60, negatives included. For example, 84 picks textGood. Only the
                        // background changes between bands; the title and the score text use
                        // textToolbarColor in every band.
                        if (healthScore >= 95) {
                            mLlHealthScore.setBackgroundColor(Constants.setTextColorFromAttribute(mContext, R.attr.textExcellent));
                            mTvHealthScoreTitle.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textToolbarColor));
                            mTvHealthScore.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textToolbarColor));
                        } else if (healthScore >= 85) {
                            mLlHealthScore.setBackgroundColor(Constants.setTextColorFromAttribute(mContext, R.attr.textVeryGood));
                            mTvHealthScoreTitle.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textToolbarColor));
                            mTvHealthScore.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textToolbarColor));
                        } else if (healthScore >= 75) {
                            mLlHealthScore.setBackgroundColor(Constants.setTextColorFromAttribute(mContext, R.attr.textGood));
                            mTvHealthScoreTitle.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textToolbarColor));
                            mTvHealthScore.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textToolbarColor));
                        } else if (healthScore >= 60) {
                            mLlHealthScore.setBackgroundColor(Constants.setTextColorFromAttribute(mContext, R.attr.textFair));
                            mTvHealthScoreTitle.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textToolbarColor));
                            mTvHealthScore.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textToolbarColor));
                        } else {
                            mLlHealthScore.setBackgroundColor(Constants.setTextColorFromAttribute(mContext, R.attr.textPoor));
                            mTvHealthScoreTitle.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textToolbarColor));
                            mTvHealthScore.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textToolbarColor));
                        }

                        mTvHealthScore.setText("" + healthScore);

                        // A non-empty image URL is loaded with the profile icon as placeholder.
                        // DiskCacheStrategy.ALL caches both the source and the decoded image, and
                        // dontTransform skips Glide's default transformation.
                        if (patientBean.getProfileImage() != null && !patientBean.getProfileImage().equals("")) {
                            Glide.with(mContext)
                                    .load(patientBean.getProfileImage())
                                    .dontAnimate()
                                    .placeholder(R.drawable.ic_my_profile)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontTransform()
                                    .into(mImgProfile);
                        } else {
                            // Cancels any Glide load still pending on this recycled view, so an
                            // earlier patient's photo cannot arrive later and cover the initials.
                            Glide.with(mContext).clear(mImgProfile);
                            // GetAvatarInfo trims the names itself and takes a missing one as blank.
                            AvatarColorArray.AvatarDetails avatarInfo = AvatarColorArray.GetAvatarInfo(patientBean.getFirstName(), patientBean.getLastName());

                            // Color.parseColor throws on a string it cannot parse, and the catch
                            // in bind then stops the rest of the row from binding.
                            mImgProfile.setImageDrawable(ValmetraTextDrawable.builder(mContext).round()
                                    .build(avatarInfo.mTextInitial, Color.parseColor(avatarInfo.mBackgroundColor)));

                            // Clears any background left behind by the photo path so only the
                            // round initials drawable shows.
                            mImgProfile.setBackgroundColor(Color.TRANSPARENT);
                        }

                        mTvPatientName.setText(Infrastructure.getUINameWithSurnameLast(4, patientBean.getFirstName(), patientBean.getLastName()));
                        mTvOrgName.setText(patientBean.getOrgNodeName());
                        mTvMRN.setText(patientBean.getMRN());
                        // Date of birth is held as epoch milliseconds in a string. When it is
                        // empty or not a number, the view is cleared.
                        if (patientBean.getDob() != null && patientBean.getDob().matches("-?\\d+")) {
                            // The regex accepts only an optional minus sign and digits, so
                            // negative values (dates before 1970) are allowed. A digit string too
                            // long for a long makes parseLong throw, and the rest of the row is
                            // skipped. A valid value is formatted like "Mar 05, 1980".
                            String date = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(patientBean.getDob())), "MMM dd, yyyy");
                            mTvDOB.setText(date);
                        } else {
                            mTvDOB.setText("");
                        }

                        // Each present item adds one inline div, and " | " is put in front of a
                        // segment only when something is already there. For example, vitals 2 with
                        // survey 1 gives the vitals segment, a separator, then the survey segment.
                        String warningData = "";
                        if (patientBean.getVitalsCount() > 0) {
                            warningData += "<div style=\"display:inline-block\">" + mContext.getString(R.string.vitals) + " <b>" + patientBean.getVitalsCount() + "</b></div>";
                        }
                        if (patientBean.getMedicationCount() > 0) {
                            warningData += warningData.equals("") ? "" : " | ";
                            warningData += "<div style=\"display:inline-block\">" + mContext.getString(R.string.medications) + " <b>" + patientBean.getMedicationCount() + "</b></div>";
                        }
                        if (patientBean.getComplianceAlertCount() > 0) {
                            warningData += warningData.equals("") ? "" : " | ";
                            warningData += "<div style=\"display:inline-block\">" + mContext.getString(R.string.compliance) + " <b>" + patientBean.getComplianceAlertCount() + "</b></div>";
                        }


                        // Pills reload is shown as its raw text whenever it is non-null, non-empty
                        // and not exactly "NO", so any other value, such as "no", is displayed.
                        if (patientBean.getPillsReload() != null && !patientBean.getPillsReload().equals("") && !patientBean.getPillsReload().equals("NO")) {
                            warningData += warningData.equals("") ? "" : " | ";
                            warningData += "<div style=\"display:inline-block\">" + mContext.getString(R.string.reload_pills) + " <b>" + patientBean.getPillsReload() + "</b></div>";
                        }
                        if (patientBean.getSurveyAlertCount() > 0) {
                            warningData += warningData.equals("") ? "" : " | ";
                            warningData += "<div style=\"display:inline-block\">" + mContext.getString(R.string.survey) + " <b>" + patientBean.getSurveyAlertCount() + "</b></div>";
                        }

                        if (warningData != null && !warningData.equals("")) {
                            warningData = warningData.replace(" ", "&nbsp;");
                            // The warnings strip appears only when at least one segment was added;
                            // otherwise it is hidden so a recycled row does not keep the previous
                            // patient's warnings.
                            mLlWarnings.setVisibility(View.VISIBLE);
                            // The two-argument fromHtml exists only from API 24 (N); older devices
                            // fall back to the one-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                mTvWarningData.setText(Html.fromHtml(warningData, Html.FROM_HTML_MODE_COMPACT));
                            else
                                mTvWarningData.setText(Html.fromHtml(warningData));
                        } else {
                            mLlWarnings.setVisibility(View.GONE);
                        }

                        // Listeners are replaced on every bind and capture the position passed to
                        // this bind. mItemClickCallback must be non-null by the time of a tap,
                        // because the click runs outside bind's try.
                        mTvViewDetails.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mItemClickCallback.onListViewItemClick(position, CLICK_VIEW_DETAILS);
                            }
                        });

                        mLlParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mItemClickCallback.onListViewItemClick(position, CLICK_LIST_ITEM);
                            }
                        });
                    }
                }
            } catch (final Exception ex) {
                // Logs with the adapter's tag and stack trace; the row stays as far as it got
                // bound.
                ELog.e(TAG, "Exception in bind", ex);
            }
        }

    }
}
