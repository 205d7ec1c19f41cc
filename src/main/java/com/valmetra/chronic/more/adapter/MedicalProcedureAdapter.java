/*
 * Renders medical procedure records as list rows showing CPT code, description and creation time,
 * and narrows them by a search string. The adapter keeps two list references: medication is what
 * rows are bound from, while medicationOriginal keeps the list given at construction and is the
 * source every filter pass scans. A filter pass builds a list of matches in performFiltering.
 * publishResults then swaps that list into medication, hands it to the SearchResultInterface
 * callback and refreshes the whole list, so getItemCount and onBindViewHolder always read the
 * latest result.
 */
package com.valmetra.chronic.more.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.valmetra.chronic.more.model.MedicalProcedure;

import java.util.ArrayList;
import java.util.List;

public class MedicalProcedureAdapter extends RecyclerView.Adapter<MedicalProcedureAdapter.ViewHolder> implements Filterable {


    private Context context;
    private Activity activity;
    /**
     * Rows are bound from this list; after a filter pass it points at the published result instead
     * of the constructor's list.
     */
    private List<MedicalProcedure.PayloadBean.MedicalProceduresBean> medication;
    /**
     * Never reassigned after construction, so clearing the search text always brings back the full
     * list the adapter was created with.
     */
    private List<MedicalProcedure.PayloadBean.MedicalProceduresBean> medicationOriginal;
    private SearchResultInterface searchResultInterface;

    /**
     * The context must be an Activity because it is cast on assignment; both list fields start out
     * pointing at the same list passed in.
     */
    public MedicalProcedureAdapter(Context context, List<MedicalProcedure.PayloadBean.MedicalProceduresBean> medication, SearchResultInterface searchResultInterface) {
        this.context = context;
        activity = (Activity) context;
        this.medication = medication;
        medicationOriginal = medication;
        this.searchResultInterface = searchResultInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.procedure_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {

            if (medication != null) {
                if (medication.size() > position) {

                    // A null code yields an empty label rather than a prefix followed by "null".
                    holder.mName.setText(medication.get(position).getCptCode() == null ? "" : "CPT Code: " + medication.get(position).getCptCode());

                    holder.mDesc.setText((medication.get(position).getCptDescription() != null) ? medication.get(position).getCptDescription() : "");


                    // A creation time of zero is treated as absent and shown as "-"; any other
                    // value is read as milliseconds and formatted with month, day, year and
                    // 12-hour time.
                    if (medication.get(position).getCreatedDate() != 0) {
                        String consultationDate = DateUtils.getDateString(DateUtils.millisecondsToDate(medication.get(position).getCreatedDate()), "MMM dd, yyyy hh:mm a");
                        holder.date.setText(consultationDate);
                    } else {
                        holder.date.setText("-");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The search text is lowercased once here, so the lowercase comparisons below
                // ignore case; an empty string skips the scan and restores the original list.
                String searchString = constraint.toString().toLowerCase();
                List<MedicalProcedure.PayloadBean.MedicalProceduresBean> filtered;
                if (searchString.isEmpty()) {
                    filtered = medicationOriginal;
                } else {
                    List<MedicalProcedure.PayloadBean.MedicalProceduresBean> matches = new ArrayList<>();
                    // Every record of the original list is tested; String.valueOf turns a null
                    // field into the text "null", so a null field still takes part in the
                    // comparison instead of throwing.
                    for (MedicalProcedure.PayloadBean.MedicalProceduresBean str : medicationOriginal) {
                        // The date matched against uses a longer pattern than the row shows, with
                        // the full month and seconds, so search text is compared with that form.
                        String date = DateUtils.getDateString(DateUtils.millisecondsToDate(str.getCreatedDate()), "MMMM dd, yyyy hh:mm:ss a");

                        // Match on code, creator, description or creation date
                        if (String.valueOf(str.getCptCode()).toLowerCase().contains(searchString.toLowerCase()) ||
                                String.valueOf(str.getCptCode()).toUpperCase().contains(searchString.toUpperCase()) ||
                                String.valueOf(str.getCreatedByUserName()).toLowerCase().contains(searchString.toLowerCase()) ||
                                String.valueOf(str.getCreatedByUserName()).toUpperCase().contains(searchString.toUpperCase()) ||
                                String.valueOf(str.getCptDescription()).toLowerCase().contains(searchString.toLowerCase()) ||
                                String.valueOf(str.getCptDescription()).toUpperCase().contains(searchString) ||
                                String.valueOf(date).toLowerCase().contains(searchString.toLowerCase()) ||
                                String.valueOf(date).toUpperCase().contains(searchString.toUpperCase())) {
                            matches.add(str);
                        }
                    }

                    filtered = matches;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                try {

                    // The result is cast to ArrayList before reaching the callback; if the cast
                    // throws, the exception is printed and medication keeps its previous list.
                    medication = (ArrayList<MedicalProcedure.PayloadBean.MedicalProceduresBean>) results.values;
                    searchResultInterface.searchList((ArrayList<MedicalProcedure.PayloadBean.MedicalProceduresBean>) medication);


                    // The filtered list can differ from the previous one at any position, so the
                    // whole list is refreshed.
                    notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        return filter;
    }

    /**
     * Called from publishResults on every filter pass with the list that the adapter now shows.
     */
    public interface SearchResultInterface {
        void searchList(ArrayList<MedicalProcedure.PayloadBean.MedicalProceduresBean> list);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, matching the null guard in onBindViewHolder.
        if (medication != null) {
            return medication.size();
        } else {
            return 0;
        }
    }

    /**
     * Caches the view lookups of one procedure_item row so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mName, mDesc, date;


        private LinearLayout mMainLayout;
        private ImageView mArrowExpandIv;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            mDesc = itemView.findViewById(R.id.desc);
            date = itemView.findViewById(R.id.date);
            mArrowExpandIv = itemView.findViewById(R.id.iv_arrow_expand);
            mMainLayout = itemView.findViewById(R.id.mainLayout);

        }
    }
}
