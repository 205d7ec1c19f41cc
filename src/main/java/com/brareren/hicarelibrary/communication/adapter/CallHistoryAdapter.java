/*
 * Shows a call-history list in a RecyclerView that mixes call rows and date-label rows, picking
 * the layout from each row's type string. A scroll listener asks an OnLoadMoreListener for more
 * rows near the end of the list, and the loading flag stops repeat requests until the caller calls
 * setLoaded. A Filter builds a subset of the unfiltered rows from a search query, swaps it in as
 * the displayed list, and may pass both lists to a SearchResultInterface. Tapping a call row hands
 * that row to a CallListAdapter.CallUpdateInterface.
 */
package com.brareren.hicarelibrary.communication.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.communication.interfaces.OnLoadMoreListener;
import com.brareren.hicarelibrary.communication.model.CallHistoryResponse;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SharedPrefsUtils;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CallHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * View-type codes returned by getItemViewType: rows typed "data" use TYPE_ONE and rows typed
     * "label" use TYPE_TWO.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final String TAG = CallHistoryAdapter.class.getSimpleName();

    /**
     * list holds the rows being shown and mOrignalList holds the unfiltered rows. Both start as
     * the same object, and filtering only replaces list.
     */
    private ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean> list;
    private ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean> mOrignalList;
    private Context mContext;
    private CallListAdapter.CallUpdateInterface updateInterface;
    private SearchResultInterface searchResultInterface;
    private OnLoadMoreListener onLoadMoreListener;
    private RecyclerView mRecyclerView;
    /**
     * Set when a load-more request fires and cleared only by setLoaded, so at most one request is
     * open at a time.
     */
    private boolean loading;
    /**
     * How many rows from the end the last visible row may be before more rows are requested.
     */
    private int visibleThreshold = 5;
    private int totalItemCount;
    private int lastVisibleItem;


    public CallHistoryAdapter(Context context, ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean> list, CallListAdapter.CallUpdateInterface updateInterface, SearchResultInterface searchResultInterface, RecyclerView recyclerView) {
        this.list = list;
        this.mOrignalList = list;
        this.mContext = context;
        this.updateInterface = updateInterface;
        this.searchResultInterface = searchResultInterface;
        this.mRecyclerView = recyclerView;

        // The scroll listener is only added for a LinearLayoutManager, so with any other layout
        // manager load-more never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();


            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // With 20 rows and row 15 the last one visible, 20 <= 15 + 5 holds and a
                    // request fires; at row 14 it does not.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached

                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // The flag is set even when no listener is registered, so later scrolls
                        // won't trigger anything until setLoaded is called.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * The value is read as milliseconds since the epoch and formatted in the default time zone and
     * locale.
     */
    private static String getDate(long timeInMillis, String dateFormat) {
        Timestamp timestamp = new Timestamp(timeInMillis);
        Date date = new Date(timestamp.getTime());

        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);

        return formatter.format(date.getTime());
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {

        // Every type other than TYPE_ONE, including the -1 for an unknown row type, gets the
        // date-label layout.
        if (type == TYPE_ONE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.call_adapter_item, parent, false);
            return new CallHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_label_layout, parent, false);
            return new LabelHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The switch uses the holder's own view type, so a holder whose type matches neither case
        // is left unbound.
        int TYPE = holder.getItemViewType();
        switch (TYPE) {
            case TYPE_ONE:
                initLayoutCall((CallHolder) holder, position);
                break;
            case TYPE_TWO:
                initLayoutDateLabel((LabelHolder) holder, position);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type string of the row decides its view type; any value other than "data" or "label"
        // maps to -1.
        CallHistoryResponse.PayloadBean.OutgoingBean outgoingBean = list.get(position);

        if ("data".equals(outgoingBean.getType())) {
            return TYPE_ONE;
        } else if ("label".equals(outgoingBean.getType())) {
            return TYPE_TWO;
        } else {
            return -1;
        }

    }


    /**
     * Callers must call this after new rows have been added, or scrolling will never request more
     * rows.
     */
    public void setLoaded() {
        loading = false;
    }

    private void initLayoutCall(CallHolder callHolder, final int position) {
        try {

            // Positions past the end of list are skipped, so the holder keeps whatever it showed
            // before.
            if (list != null && list.size() > position) {
                callHolder.name.setText(Infrastructure.getUIName(list.get(position).getUserTypeID(),list.get(position).getFirstName(),list.get(position).getLastName()));
                callHolder.designation.setText(Constants.UserType.getUserRole(list.get(position).getUserTypeID()));
                AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(list.get(position).getFirstName(), list.get(position).getLastName());
                callHolder.profilePic.setImageDrawable(ValmetraTextDrawable.builder(mContext)
                        .round().build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));
                // A created date of 0 shows "-"; any other value is shown as a 12-hour time, for
                // example "02:30 PM".
                callHolder.time.setText(list.get(position).getCreatedDate() == 0 ? "-" : getDate(list.get(position).getCreatedDate(), "hh:mm a"));
                // Only the exact status "OUTGOING" gets the outgoing icon; every other status
                // shows the missed-call icon.
                if (list.get(position).getStatus().equals("OUTGOING")) {
                    callHolder.img_call_status.setImageResource(R.drawable.ic_outgoing_call);
                } else {
                    callHolder.img_call_status.setImageResource(R.drawable.ic_missed_call);
                }
                // The listener keeps the position from bind time and looks the row up in list when
                // it is tapped.
                callHolder.layout_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateInterface.updateCall(list.get(position));
                    }
                });
            }

        } catch (Exception ex) {
            // Any exception during binding is printed and swallowed, so a row can be left partly
            // filled.
            ex.printStackTrace();
        }

    }

    private void initLayoutDateLabel(LabelHolder labelHolder, int position) {
        // Label rows carry their date text in the name field, which DateUtils turns into the text
        // shown.
        labelHolder.txt_datelabel.setText(DateUtils.formatToYesterdayOrToday((list.get(position).getName())));
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {

                // The query is lower-cased once here, and each field is lower-cased before it is
                // compared.
                String charString = query.toString().toLowerCase();
                ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean> resultList;
                // An empty query returns the mOrignalList object itself, not a copy, so after
                // publishResults list and mOrignalList are the same object again.
                if (charString.isEmpty()) {
                    resultList = mOrignalList;
                } else {
                    ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean> filteredList = new ArrayList<>();
                    for (CallHistoryResponse.PayloadBean.OutgoingBean row : mOrignalList) {

                        String fullName = row.getFirstName() + " " + row.getLastName();
                        String designation = Constants.UserType.getUserRole(row.getUserTypeID());
                        String designationInitials = Constants.UserType.getUserRoleInitials(row.getUserTypeID());
                        // Joining the initials and the name with no space lets a query match
                        // across them. With initials "ab" and name "Ann Lee", the query "bann"
                        // matches only "abAnn Lee".
                        String searchText = designationInitials + fullName;

                        if (fullName.toLowerCase().contains(charString.toLowerCase()) ||
                                designation.toLowerCase().contains(charString.toLowerCase()) ||
                                designationInitials.toLowerCase().contains(charString.toLowerCase()) || searchText.toLowerCase().contains(charString.toLowerCase())
                        ) {
                            filteredList.add(row);
                        }

                    }

                    // Filtering runs on a worker thread and leaves list alone; publishResults
                    // assigns the result on the UI thread.
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // This replaces the displayed list with the filter result.
                list = (ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean>) results.values;
                // The callback runs only when the "currentpage" preference is "call" and the
                // unfiltered list has rows.
                if(SharedPrefsUtils.getStringPreference(mContext,"currentpage").equals("call")){
                    if (mOrignalList != null && mOrignalList.size() > 0) {
                        searchResultInterface.searchList(list,mOrignalList);
                    }
                }
                // The whole list is redrawn because the filtered rows may share no positions with
                // the old ones.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Receives the filtered rows and the unfiltered rows after each filter pass.
     */
    public interface SearchResultInterface {
        void searchList(ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean> list,ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean> mOrignalList);
    }

    /**
     * Called whenever the scroll check finds the end near and no load is pending.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }


    /**
     * Holds the views of a call row, looked up once by id from call_adapter_item.
     */
    static class CallHolder extends RecyclerView.ViewHolder {
        private ImageView profilePic, img_call_status;
        private TextView name;
        private TextView designation;
        private TextView time;
        private LinearLayout layout_call;

        public CallHolder(@NonNull View itemView) {
            super(itemView);
            profilePic = itemView.findViewById(R.id.profilePic);
            name = itemView.findViewById(R.id.name);
            designation = itemView.findViewById(R.id.designation);
            time = itemView.findViewById(R.id.time);
            layout_call = itemView.findViewById(R.id.layout_call);
            img_call_status = itemView.findViewById(R.id.img_call_status);

        }
    }

    /**
     * Holds the single text view of a date-label row.
     */
    static class LabelHolder extends RecyclerView.ViewHolder {
        public TextView txt_datelabel;

        public LabelHolder(@NonNull View itemView) {
            super(itemView);

            txt_datelabel = itemView.findViewById(R.id.tvDayLabel);
        }

    }

}
