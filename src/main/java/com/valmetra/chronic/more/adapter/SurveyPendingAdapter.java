/*
 * Shows pending surveys in a RecyclerView. Each row has a name, an optional description, the last
 * delivered date and a take-now button. The button opens SurveyQuestionActivity when the survey
 * has questions and shows a toast otherwise. mList holds the rows that are bound and counted, and
 * orignalList is the unfiltered source. Both start as one list, and a non-empty search puts a new
 * filtered list into mList. getFilter matches the query against the name, the creator name and a
 * long date form, then publishes to mList and SearchResultInterface. getSurveyId, an EventBus
 * subscriber, removes a survey by id from both lists.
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
import com.valmetra.chronic.more.activites.SurveyQuestionActivity;
import com.valmetra.chronic.more.model.SurveyListModel;
import com.valmetra.chronic.utilities.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/*
 * @description this class is used as the pending surveys list adapter
 */
public class SurveyPendingAdapter extends RecyclerView.Adapter<SurveyPendingAdapter.ViewHolder> implements Filterable {
    private final String TAG = SurveyPendingAdapter.class.getSimpleName();
    /**
     * Rows currently shown, read by getItemCount and onBindViewHolder and replaced by each
     * published filter result.
     */
    private List<SurveyListModel.PayloadBean.SurveyListBean> mList;
    /**
     * Unfiltered source that every search runs over. An empty query publishes it back into mList
     * as the same object.
     */
    private List<SurveyListModel.PayloadBean.SurveyListBean> orignalList;

    private Context context;
    private SearchResultInterface searchResultInterface;


    /**
     * Both fields start as one reference, so no filter is in effect at first.
     */
    public SurveyPendingAdapter(Context context, List<SurveyListModel.PayloadBean.SurveyListBean> mList, SearchResultInterface searchResultInterface) {
        this.context = context;
        this.mList = mList;
        this.orignalList = mList;
        this.searchResultInterface = searchResultInterface;
    }

    /**
     * Replaces both lists and so discards any filter result. It does not notify the adapter, so
     * the caller has to refresh the view.
     */
    public void setData(List<SurveyListModel.PayloadBean.SurveyListBean> mList) {
        this.mList = mList;
        this.orignalList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_survey_pending, parent, false);
        return new ViewHolder(view);
    }

    /*
     * @desc this method removes the survey whose id is received from the event bus
     * */
    @Subscribe
    public void getSurveyId(Events.RemovedSurvey removedSurvey) {
        // Only the first row with a matching id is removed. When a filter is active, the row
        // is removed from the unfiltered list as well, so clearing the search does not bring it
        // back.
        int id = removedSurvey.getSurveyId();
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (id == mList.get(i).getSurveyID()) {
                    // Removal here is by object. Filtered lists hold the same instances taken from
                    // orignalList, so the entry is found. The check skips this step when both
                    // fields are one list, which would otherwise remove the row twice.
                    if (orignalList != null && orignalList != mList)
                        orignalList.remove(mList.get(i));
                    // Runs after the orignalList step because that step reads the element at index
                    // i from mList.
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

                // The click listener reads the survey back from this tag, so it must be set on
                // every bind for a recycled button to act on its current row.
                holder.btn_takenow.setTag(mList.get(position));

                // A null or empty name shows "-". Otherwise the name is trimmed, so a name of only
                // spaces shows as blank.
                holder.mNameTxt.setText((mList.get(position).getName() != null && !mList.get(position).getName().equals("")) ? mList.get(position).getName().trim() : "-");
                // Visibility is set in both branches because a recycled holder may carry the
                // previous row's state.
                if (mList.get(position).getDescription() != null && !mList.get(position).getDescription().equals("")) {
                    holder.mDecriptionTxt.setVisibility(View.VISIBLE);
                    holder.mDecriptionTxt.setText(mList.get(position).getDescription());
                } else {
                    holder.mDecriptionTxt.setVisibility(View.GONE);
                }
                // A null or empty date string shows "-".
                holder.txt_date.setText((mList.get(position).getLastDeliveredDate() != null && !mList.get(position).getLastDeliveredDate().isEmpty()) ? DateUtils.getDateString((DateUtils.millisecondsToDate(Long.parseLong(mList.get(position).getLastDeliveredDate()))), "MMM dd, yyyy") : "-");


                // A non-numeric date string makes Long.parseLong above throw, and the catch below
                // ends binding before this listener is set.
                holder.btn_takenow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the question screen under the "surveydata" extra only when the
                        // survey has at least one question. Otherwise it shows the no-questions
                        // toast instead.
                        if (((SurveyListModel.PayloadBean.SurveyListBean) v.getTag()).getQuestions().size() > 0)
                            context.startActivity(new Intent(context, SurveyQuestionActivity.class).putExtra("surveydata", ((SurveyListModel.PayloadBean.SurveyListBean) v.getTag())));
                        else
                            SessionManagement.showToast(context, context.getString(R.string.no_questions_list_found));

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
        // A new Filter is created on every getFilter call.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is lowercased once, so the lower-case contains checks below ignore
                // case. For example, "Mar" becomes "mar" and matches the name "Summary Survey".
                String charString = constraint.toString().toLowerCase();

                List<SurveyListModel.PayloadBean.SurveyListBean> result;
                // An empty query returns orignalList itself rather than a copy.
                if (charString.isEmpty()) {
                    result = orignalList;
                } else {

                    ArrayList<SurveyListModel.PayloadBean.SurveyListBean> filteredList = new ArrayList<>();
                    String createdDate = "";
                    for (SurveyListModel.PayloadBean.SurveyListBean surveyListBean : orignalList) {

                        // The date is matched in the "MMMM dd, yyyy hh:mm:ss a" form, with the
                        // full month name and the time. A search for a full month name or an AM/PM
                        // marker therefore matches, though rows display only "MMM dd, yyyy".
                        if (surveyListBean.getLastDeliveredDate() != null && !surveyListBean.getLastDeliveredDate().isEmpty())
                            createdDate = (DateUtils.getDateString((DateUtils.millisecondsToDate(Long.parseLong(surveyListBean.getLastDeliveredDate()))), "MMMM dd, yyyy hh:mm:ss a"));
                        else
                            createdDate = "";
                        // Null name and creator become "", so the checks below need no null tests.
                        // An empty string matches no non-empty query.
                        String name = surveyListBean.getName() != null ? surveyListBean.getName() : "";
                        String createdBy = surveyListBean.getCreatedByUserName() != null ? surveyListBean.getCreatedByUserName() : "";

                        // onMatch
                        if (name.toLowerCase().contains(charString.toLowerCase()) || name.toUpperCase().contains(charString.toUpperCase())
                                || createdBy.toLowerCase().contains(charString.toLowerCase()) || createdBy.toUpperCase().contains(charString.toUpperCase())
                                || createdDate.toLowerCase().contains(charString.toLowerCase()) || createdDate.toUpperCase().contains(charString.toUpperCase())) {
                            // A row is kept when any of the three fields contains the query.
                            filteredList.add(surveyListBean);
                        }
                    }

                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                // mList is only assigned in publishResults, on the main thread.
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    // If the cast or the callback throws, the exception is only printed and
                    // notifyDataSetChanged is skipped.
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
     * Holds the row's views, found once per holder so binds avoid repeated lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mNameTxt;
        TextView mDecriptionTxt;
        ImageView mArrowExpandIv;
        LinearLayout mMainLayout;
        TextView mHealthStatusTxt;
        TextView txt_date;
        TextView btn_takenow;


        public ViewHolder(View itemView) {
            super(itemView);

            mNameTxt = itemView.findViewById(R.id.tvName);
            mDecriptionTxt = itemView.findViewById(R.id.tvDescription);
            mArrowExpandIv = itemView.findViewById(R.id.iv_arrow_expand);
            mHealthStatusTxt = itemView.findViewById(R.id.tvHealthStatus);
            txt_date = itemView.findViewById(R.id.tvDate);
            mMainLayout = itemView.findViewById(R.id.mainLayout);
            btn_takenow = itemView.findViewById(R.id.btn_takenow);


        }
    }

    /**
     * Implemented by the adapter's owner to receive each published filter result.
     */
    public interface SearchResultInterface {
        public void searchList(ArrayList<SurveyListModel.PayloadBean.SurveyListBean> searchList);
    }
}
