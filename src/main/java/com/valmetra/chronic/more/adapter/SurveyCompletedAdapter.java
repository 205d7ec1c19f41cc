/*
 * Shows completed surveys in a RecyclerView. Each row has a name, an optional description, the
 * last delivered date and a button that opens SurveyDetailsActivity with that row's survey. mList
 * holds the rows that are bound and counted, and orignalList is the source the filter searches.
 * Both fields point to one list until a non-empty search publishes a new filtered list into mList.
 * getFilter matches the query against the name, the creator name and a long date form, then
 * replaces mList and reports the result through SearchResultInterface. getSurveyId, an EventBus
 * subscriber, drops a survey by id from the shown rows.
 */
package com.valmetra.chronic.more.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.more.activites.SurveyDetailsActivity;
import com.valmetra.chronic.more.model.SurveyListModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/*
 * @description this class is used as the completed surveys list adapter
 */
public class SurveyCompletedAdapter extends RecyclerView.Adapter<SurveyCompletedAdapter.ViewHolder> implements Filterable {
    private final String TAG = SurveyCompletedAdapter.class.getSimpleName();
    /**
     * Rows currently shown. getItemCount and onBindViewHolder read only this list, and
     * publishResults replaces it with each filter result.
     */
    private List<SurveyListModel.PayloadBean.SurveyListBean> mList;
    /**
     * Unfiltered source that performFiltering iterates. An empty query publishes this very list
     * back into mList.
     */
    private List<SurveyListModel.PayloadBean.SurveyListBean> orignalList;

    private Context context;
    /**
     * Told of every filter result as soon as it is published.
     */
    private SearchResultInterface searchResultInterface;


    /**
     * Both list fields start as the same reference, so removals made through mList also change
     * orignalList until a non-empty filter is published.
     */
    public SurveyCompletedAdapter(Context context, List<SurveyListModel.PayloadBean.SurveyListBean> mList, SearchResultInterface searchResultInterface) {
        this.context = context;
        this.mList = mList;
        this.orignalList = mList;
        this.searchResultInterface = searchResultInterface;
    }

    /**
     * Resets both fields to the given list, which also discards any filter result. It does not
     * call notifyDataSetChanged, so the view shows old rows until the caller refreshes it.
     */
    public void setData(List<SurveyListModel.PayloadBean.SurveyListBean> mList) {
        this.mList = mList;
        this.orignalList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_survey_completed, parent, false);
        return new ViewHolder(view);
    }

    /*
     * @desc this method removes the survey whose id is received from the event bus
     * */
    @Subscribe
    public void getSurveyId(Events.RemovedSurvey removedSurvey) {
        // Only the first row with a matching id is removed, and the loop then stops. The removal
        // is from mList, which is the same object as orignalList only while no non-empty filter
        // result is shown.
        int id = removedSurvey.getSurveyId();
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (id == mList.get(i).getSurveyID()) {
                    mList.remove(i);
                    notifyDataSetChanged();
                    break;
                }
            }
        }

    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            // A position past the end of mList is skipped rather than throwing.
            if (mList != null && mList.size() > position) {
                final SurveyListModel.PayloadBean.SurveyListBean rowSurvey = mList.get(position);
                // The click handler below uses the captured rowSurvey, not this tag.
                holder.btnViewSurvey.setTag(rowSurvey);

                // A null or empty name shows "-". Otherwise the name is trimmed, so a name of only
                // spaces passes the check and shows as blank.
                holder.mNameTxt.setText((rowSurvey.getName() != null && !rowSurvey.getName().equals("")) ? rowSurvey.getName().trim() : "-");
                // The description is set to GONE when empty so it takes no space. It is made
                // VISIBLE again in the other branch because holders are recycled.
                if (rowSurvey.getDescription() != null && !rowSurvey.getDescription().equals("")) {
                    holder.mDecriptionTxt.setVisibility(View.VISIBLE);
                    holder.mDecriptionTxt.setText(rowSurvey.getDescription());
                } else {
                    holder.mDecriptionTxt.setVisibility(View.GONE);
                }


                // The date string is parsed as a long, given to DateUtils.millisecondsToDate and
                // formatted as "MMM dd, yyyy". A non-numeric string throws NumberFormatException,
                // which the catch below takes, and binding for this row ends before the click
                // listener is set.
                if (rowSurvey.getLastDeliveredDate() != null && !rowSurvey.getLastDeliveredDate().equals(""))
                    holder.txt_date.setText(DateUtils.getDateString((DateUtils.millisecondsToDate(Long.parseLong(rowSurvey.getLastDeliveredDate()))), "MMM dd, yyyy"));
                else
                    holder.txt_date.setText("-");


                // A new listener is set on each bind, so a recycled button opens the survey of its
                // current row, passed under the "surveydata" extra.
                holder.btnViewSurvey.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, SurveyDetailsActivity.class).putExtra("surveydata", rowSurvey));
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }


    /*
    Method to handle filter on the survey list
     */
    @Override
    public Filter getFilter() {
        // A new Filter is built on every getFilter call.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lowercasing here makes each lower-case contains check below case-insensitive.
                // For example, the query "Mar" becomes "mar" and matches the name "Summary
                // Survey".
                String charString = constraint.toString().toLowerCase();
                List<SurveyListModel.PayloadBean.SurveyListBean> result;

                // An empty query returns orignalList itself, not a copy, so after publishing,
                // mList and orignalList are one list again.
                if (charString.isEmpty()) {
                    result = orignalList;
                } else {

                    ArrayList<SurveyListModel.PayloadBean.SurveyListBean> filteredList = new ArrayList<>();
                    String createdDate = "";
                    for (SurveyListModel.PayloadBean.SurveyListBean surveyListBean : orignalList) {

                        // Search uses a longer date form than the display, with the full month
                        // name and the time. Typing a full month name or an AM/PM marker therefore
                        // finds rows whose shown date only has the short month.
                        if (surveyListBean.getLastDeliveredDate() != null && !surveyListBean.getLastDeliveredDate().equals(""))
                            createdDate = (DateUtils.getDateString((DateUtils.millisecondsToDate(Long.parseLong(surveyListBean.getLastDeliveredDate()))), "MMMM dd, yyyy hh:mm:ss a"));
                        else
                            createdDate = "";

                        // onMatch
                        if ((surveyListBean.getName() != null && (surveyListBean.getName().toLowerCase().contains(charString.toLowerCase()) || surveyListBean.getName().toUpperCase().contains(charString.toUpperCase())))
                                || (surveyListBean.getCreatedByUserName() != null && (surveyListBean.getCreatedByUserName().toLowerCase().contains(charString.toLowerCase()) || surveyListBean.getCreatedByUserName().toUpperCase().contains(charString.toUpperCase())))
                                || createdDate.toLowerCase().contains(charString.toLowerCase()) || createdDate.toUpperCase().contains(charString.toUpperCase())) {
                            // A row is kept when its name, its creator user name or its formatted
                            // date contains the query. A null name or creator is skipped instead
                            // of failing.
                            filteredList.add(surveyListBean);
                        }
                    }

                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                // Only the result is built here on the filter's background thread; mList is
                // assigned in publishResults on the main thread.
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    // If the cast or the callback throws, the exception is only printed and the
                    // remaining steps, including the refresh, are skipped.
                    mList = (ArrayList<SurveyListModel.PayloadBean.SurveyListBean>) results.values;
                    searchResultInterface.searchList((ArrayList<SurveyListModel.PayloadBean.SurveyListBean>) mList);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Holds the row's views, looked up once per holder so binds don't repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mNameTxt;
        TextView mDecriptionTxt;
        ImageView mArrowExpandIv;
        LinearLayout mMainLayout;
        TextView mHealthStatusTxt;
        TextView txt_date;
        TextView btnViewSurvey;


        public ViewHolder(View itemView) {
            super(itemView);

            mNameTxt = itemView.findViewById(R.id.tvName);
            mDecriptionTxt = itemView.findViewById(R.id.tvDescription);
            mArrowExpandIv = itemView.findViewById(R.id.iv_arrow_expand);
            mHealthStatusTxt = itemView.findViewById(R.id.tvHealthStatus);
            txt_date = itemView.findViewById(R.id.tvDate);
            mMainLayout = itemView.findViewById(R.id.mainLayout);
            btnViewSurvey = itemView.findViewById(R.id.btnViewSurvey);


        }
    }

    /**
     * Implemented by the adapter's owner to receive each published filter result.
     */
    public interface SearchResultInterface {
        public void searchList(ArrayList<SurveyListModel.PayloadBean.SurveyListBean> searchList);
    }
}
