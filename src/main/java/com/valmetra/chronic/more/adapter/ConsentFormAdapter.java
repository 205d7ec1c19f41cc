/*
 * A RecyclerView adapter that lists e-consent entries, colours each status, and supports text
 * search through Filterable. It keeps two list references: allEconsents is what is displayed and
 * allEconsentsOriginal is the full set the filter searches. Filter results replace the displayed
 * list and go to SearchResultInterface before the view refreshes. Tapping a PENDING row opens
 * ViewEConsentActivity with the row's IDs, and an UpdateSign event marks the row with the matching
 * local unique ID as SIGNED.
 */
package com.valmetra.chronic.more.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.more.activites.ViewEConsentActivity;
import com.valmetra.chronic.more.model.ConsentFormModel;
import com.valmetra.chronic.utilities.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ConsentFormAdapter extends RecyclerView.Adapter<ConsentFormAdapter.ViewHolder> implements Filterable {
    private final String TAG = ConsentFormAdapter.class.getSimpleName();
    private Context context;
    /**
     * Both fields point to the same list after construction; only allEconsents is reassigned by
     * filtering, so allEconsentsOriginal keeps every entry while the row objects themselves are
     * shared.
     */
    private List<ConsentFormModel.PayloadBean.AllEconsentsBean> allEconsents, allEconsentsOriginal;
    private SearchResultInterface searchResultInterface;

    public ConsentFormAdapter(Context context, List<ConsentFormModel.PayloadBean.AllEconsentsBean> allEconsents, SearchResultInterface searchResultInterface) {
        this.context = context;
        this.allEconsents = allEconsents;
        this.allEconsentsOriginal = allEconsents;
        this.searchResultInterface = searchResultInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.consent_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // A null list or a position beyond its end leaves the holder untouched.
            if (allEconsents != null && allEconsents.size() > position) {
                holder.mName.setText(allEconsents.get(position).getConsentFormName() == null ? "-" : allEconsents.get(position).getConsentFormName());
                holder.mConsentFromName.setText(allEconsents.get(position).getOrgNodeName() == null ? "-" : allEconsents.get(position).getOrgNodeName());
                if (allEconsents.get(position).getStatusUpdateDate() != null) {
                    // The status-update date is epoch milliseconds in a string and is shown as
                    // month, day and year after a leading space.
                    String dt = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(allEconsents.get(position).getStatusUpdateDate())), "MMM dd, yyyy");
                    holder.mAssignDate.setText(" " + dt);
                } else holder.mAssignDate.setText("-");
                // The status becomes one capital letter followed by lower case, so "PENDING" shows
                // as "Pending"; an empty status string throws here and reaches the outer catch.
                String value = allEconsents.get(position).getStatus() != null ? allEconsents.get(position).getStatus().substring(0, 1).toUpperCase() + allEconsents.get(position).getStatus().substring(1).toLowerCase() : "-";
                // SIGNED uses theme colour 4, REJECTED theme colour 3, and every other status,
                // including null, theme colour 1.
                if (allEconsents.get(position).getStatus() == null)
                    holder.mStatus.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.themeSpecialColor_1));
                else if (allEconsents.get(position).getStatus().equalsIgnoreCase("SIGNED"))
                    holder.mStatus.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.themeSpecialColor_4));
                else if (allEconsents.get(position).getStatus().equalsIgnoreCase("PENDING"))
                    holder.mStatus.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.themeSpecialColor_1));
                else if (allEconsents.get(position).getStatus().equalsIgnoreCase("ASSIGNED"))
                    holder.mStatus.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.themeSpecialColor_1));
                else if (allEconsents.get(position).getStatus().equalsIgnoreCase("INACTIVATED"))
                    holder.mStatus.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.themeSpecialColor_1));
                else if (allEconsents.get(position).getStatus().equalsIgnoreCase("INPROGRESS")) {
                    holder.mStatus.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.themeSpecialColor_1));
                    // INPROGRESS and REJECTED replace the capitalised text with localised strings.
                    value = context.getString(R.string.in_progress);
                } else if (allEconsents.get(position).getStatus().equalsIgnoreCase("REJECTED")) {
                    holder.mStatus.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.themeSpecialColor_3));
                    value = context.getString(R.string.declined);
                } else
                    holder.mStatus.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.themeSpecialColor_1));
                holder.mStatus.setText(value);

                // The listener reads the list when clicked, using the position captured at bind
                // time; notifyDataSetChanged after a filter rebinds rows, so positions follow the
                // current list, and a null status here is caught and logged.
                holder.mMainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (allEconsents.get(position).getStatus().equalsIgnoreCase("PENDING")) {
                                Bundle bundle = new Bundle();
                                Intent intent = new Intent(context, ViewEConsentActivity.class);
                                bundle.putInt("UserId", allEconsents.get(position).getUserID());
                                // Only the client ID comes from the session; the other IDs come
                                // from the tapped row.
                                bundle.putInt("ClientId", SessionManagement.getUserData(context).getClientID());
                                bundle.putInt("econsentID", allEconsents.get(position).getEconsentTemplateID());
                                bundle.putInt("uniqueId", allEconsents.get(position).getLocalUniqueId());
                                bundle.putInt("orgnodeid", allEconsents.get(position).getOrgNodeID());
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        } catch (Exception ex) {
                            ELog.e(TAG, "Exception in Consent form click", ex);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failed bind shows "-" and removes the click handler, so a recycled holder cannot
            // keep a previous row's listener.
            holder.mStatus.setText("-");
            holder.mMainLayout.setOnClickListener(null);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                String charString = query.toString().toLowerCase();
                List<ConsentFormModel.PayloadBean.AllEconsentsBean> result;
                if (charString.isEmpty()) {
                    // An empty query restores the full list.
                    result = allEconsentsOriginal;
                } else {
                    ArrayList<ConsentFormModel.PayloadBean.AllEconsentsBean> filteredList = new ArrayList<>();
                    String dt;
                    for (ConsentFormModel.PayloadBean.AllEconsentsBean row : allEconsentsOriginal) {
                        dt = "";
                        if (row.getStatusUpdateDate() != null) {
                            // The date is matched in a longer format with full month name and time
                            // than the one shown in the row, so typing a month name such as
                            // "march" finds rows updated that month.
                            dt = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(row.getStatusUpdateDate())), "MMMM dd, yyyy hh:mm:ss a");
                        }
                        // Matching uses document name, creator name, raw status and that date, not
                        // the form name or organisation shown in the row; for example "sign"
                        // matches status "SIGNED", while "in progress" does not match
                        // "INPROGRESS".
                        if ((row.getEconsentDocumentName() != null && row.getEconsentDocumentName().toLowerCase().contains(charString.toLowerCase()))
                                || (row.getCreatedByUserName() != null && row.getCreatedByUserName().toLowerCase().contains(charString.toLowerCase()))
                                || (row.getStatus() != null && row.getStatus().toLowerCase().contains(charString.toLowerCase()))
                                || (dt != null && dt.toLowerCase().contains(charString.toLowerCase()))) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // When the displayed list is null it is left null, so an adapter built without
                // data stays empty.
                if (allEconsents != null) {
                    allEconsents = (ArrayList<ConsentFormModel.PayloadBean.AllEconsentsBean>) filterResults.values;
                }

                // refresh the list with filtered data
                searchResultInterface.searchList((ArrayList<ConsentFormModel.PayloadBean.AllEconsentsBean>) allEconsents);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        if (allEconsents != null) {
            return allEconsents.size();
        } else {
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mName, mConsentFromName, mAssignDate, mStatus;
        private LinearLayout mMainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            mConsentFromName = itemView.findViewById(R.id.consentFromName);
            mAssignDate = itemView.findViewById(R.id.assignDate);
            mMainLayout = itemView.findViewById(R.id.mainLayout);
            mStatus = itemView.findViewById(R.id.status);
        }
    }

    @Subscribe
    public void getId(Events.UpdateSign updateSign) {
        if (updateSign != null) {
            try {
                int id = updateSign.getId();
                // Only the displayed list is searched and the first matching row is updated;
                // because row objects are shared with allEconsentsOriginal, the SIGNED status
                // survives clearing the filter.
                for (ConsentFormModel.PayloadBean.AllEconsentsBean model : allEconsents) {
                    if (model.getLocalUniqueId() == id) {
                        model.setStatus("SIGNED");
                        notifyDataSetChanged();
                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Receives the displayed list after each filter pass, just before the adapter refreshes.
     */
    public interface SearchResultInterface {
        void searchList(ArrayList<ConsentFormModel.PayloadBean.AllEconsentsBean> filteredList);
    }
}
