/*
 * Shows a list of mail chains in a RecyclerView, binds each row differently depending on the
 * current label id, and filters rows by a text query. The adapter keeps two lists: mMessageList is
 * what is displayed, and mOrignalMessageList is what the filter searches. Both start as the same
 * list object passed to the constructor. Filter results replace the displayed list and are also
 * sent to the SearchResultInterface callback. Tapping a row stores that chain in mData and opens a
 * compose or view screen. Checkbox changes post bottom-sheet events on the global bus, and
 * showResult later reads mData when the presenter reports back.
 */
package com.brareren.hicarelibrary.communication.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.communication.activities.ComposeEmailActivity;
import com.brareren.hicarelibrary.communication.activities.ViewEmailActivity;
import com.brareren.hicarelibrary.communication.model.SMailResponse;
import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.networkhandler.remote.APIService;
import com.brareren.hicarelibrary.networkhandler.remote.RetrofitClient;
import com.brareren.hicarelibrary.presentor.CommunicationPresenter;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.view.RoundImageView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class EmailListAdapterV1 extends RecyclerView.Adapter<EmailListAdapterV1.ViewHolder>
        implements Filterable,IResultView {
    /**
     * Log tag used by every ELog call in the adapter and its filter.
     */
    private final String TAG = EmailListAdapterV1.class.getSimpleName();
    /**
     * Static, so it is shared by all instances and overwritten by each new adapter. It is used for
     * inflating rows, reading theme colours and starting activities.
     */
    private static Context context;
    /**
     * Rows currently displayed. This reference is replaced by filter results and by setSmailList,
     * and may be the same object as mOrignalMessageList.
     */
    public List<SMailResponse.PayloadBean.ChainsBean> mMessageList = new ArrayList<>();
    /**
     * Response whose payload chains are rewritten when a row is opened, and which getOrignalList
     * reads from.
     */
    private SMailResponse mObjectData;
    /**
     * Source list that the filter searches. An empty query hands this same reference back as the
     * displayed list.
     */
    public List<SMailResponse.PayloadBean.ChainsBean> mOrignalMessageList = new ArrayList<>();
    /**
     * Selects bind and click behaviour. Label 1 shows the unread dot, 2 shows the first receiver,
     * 3 uses card styling and opens compose, 4 shows the last chain user, and any other label
     * shows the author.
     */
    int mLabelId;
    public APIService apiService;
    private Dialog dialog;
    private SearchResultInterface searchResultInterface;
    private DatabaseHelper databaseHelper;
    /**
     * When this is 2, selection changes post SmailBottomSheetNavigation; any other value posts the
     * Individual variant.
     */
    int from;
    public CommunicationPresenter mConnectPresentor;
    public CompositeDisposable disposable;
    /**
     * Chain most recently opened from a row. showResult reads it, so it stays null until a row has
     * been tapped.
     */
    private SMailResponse.PayloadBean.ChainsBean mData;

    /**
     * Both list fields receive the caller's list reference, so changes made in place through one
     * are seen through the other until a setter replaces one of them. The presenter is given this
     * adapter as its result view, so its callbacks arrive in showResult and the other IResultView
     * methods.
     */
    public EmailListAdapterV1(Context mActivity, List<SMailResponse.PayloadBean.ChainsBean> messageList,
                              SMailResponse object, SearchResultInterface labelInterface, DatabaseHelper helper, String from1, int from,
                              int lebelID) {
        context = mActivity;
        mMessageList = messageList;
        this.mLabelId = lebelID;
        this.from = from;
        this.mObjectData = object;
        mOrignalMessageList = messageList;
        searchResultInterface = labelInterface;
        databaseHelper = helper;
        apiService = RetrofitClient.getClient(mActivity).create(APIService.class);
        disposable = new CompositeDisposable();
        mConnectPresentor = new CommunicationPresenter(this, apiService, context);
    }

    @NonNull
    @Override
    public EmailListAdapterV1.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the shared static context rather than the parent's context.
        View holder = LayoutInflater.from(context).inflate(R.layout.message_adapter_itemv1, parent, false);
        return new EmailListAdapterV1.ViewHolder(holder);
    }

    /**
     * Does not notify the adapter, so the new label only affects rows bound afterwards.
     */
    public void setLebelId(int lebelID) {
        mLabelId = lebelID;
    }

    @Override
    public void onBindViewHolder(@NonNull EmailListAdapterV1.ViewHolder holder, final int position) {
        try {
            // Skips binding when the position lies past the end of the current list, for example
            // right after a filter has shrunk it.
            if (mMessageList != null && mMessageList.size() > position) {
                // Tags the row view with its chain object.
                holder.mView.setTag(mMessageList.get(position));

                // For label 1, INVISIBLE keeps the dot's space so read and unread rows line up.
                // For other labels, GONE removes that space entirely.
                if (mLabelId == 1) {
                    if (mMessageList.get(position).getChainStatus() != null && mMessageList.get(position)
                            .getChainStatus().equals("UNREAD")) {
                        holder.imgStatus.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgStatus.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.imgStatus.setVisibility(View.GONE);
                }

                // Label 2 uses the first chain user detail. When the chain has more than one user
                // the count is appended, so receiver "Ana" with a count of 3 shows "Ana +3". If
                // any of these checks fail the sender text is not set, and a recycled row keeps
                // the text it last showed.
                if (mLabelId == 2) {
                    if (mMessageList.get(position).getChainUserDetails() != null && mMessageList.get(position)
                            .getChainUserDetails().size() > 0 && mMessageList.get(position)
                            .getChainUserDetails().get(0) != null && mMessageList.get(position)
                            .getChainUserDetails().get(0).getReceiverName() != null) {
                        if (mMessageList.get(position).getChainUserCount() > 1) {
                            holder.mTvSenderName.setText(mMessageList.get(position)
                                    .getChainUserDetails().get(0).getReceiverName() == null ?
                                    "-" :
                                    Html.fromHtml(mMessageList.get(position).getChainUserDetails()
                                            .get(0).getReceiverName() + " +" + mMessageList.get(position)
                                            .getChainUserCount()));
                        } else {
                            holder.mTvSenderName.setText(mMessageList.get(position).getChainUserDetails()
                                    .get(0).getReceiverName() == null ?
                                    "-" :
                                    Html.fromHtml(mMessageList.get(position).getChainUserDetails()
                                            .get(0).getReceiverName()));
                        }

                    }
                } else if (mLabelId == 4) {
                    // shows the name of the last user in the chain
                    if (mMessageList.get(position).getChainUsers() != null && mMessageList.get(position)
                            .getChainUsers().size() > 0) {
                        // Label 4 builds the name from the last chain user. First "Ana" with a
                        // null last name gives "Ana", a null first name with last "Lee" gives
                        // "Lee", and both give "Ana Lee". If both are null the text is empty, and
                        // a null last entry shows "-".
                        if (mMessageList.get(position).getChainUsers().get(mMessageList.get(position)
                                .getChainUsers().size() - 1) != null) {
                            String nam = "";
                            if (mMessageList.get(position).getChainUsers().get(mMessageList.get(position)
                                    .getChainUsers().size() - 1).getFirstName() != null) {
                                nam = mMessageList.get(position).getChainUsers().get(mMessageList.get(position)
                                        .getChainUsers().size() - 1).getFirstName();
                            }
                            if (mMessageList.get(position).getChainUsers().get(mMessageList.get(position)
                                    .getChainUsers().size() - 1).getLastName() != null) {
                                if (nam.equals("")) {
                                    nam = mMessageList.get(position).getChainUsers().get(mMessageList.get(position)
                                            .getChainUsers().size() - 1).getLastName();
                                } else {
                                    nam = nam + " " + mMessageList.get(position).getChainUsers().get(mMessageList.get(position)
                                            .getChainUsers().size() - 1).getLastName();
                                }
                            }

                            holder.mTvSenderName.setText(nam);
                        } else {
                            holder.mTvSenderName.setText("-");
                        }
                    }
                } else {
                    // Every other label shows the author name, parsed as HTML, or "-" when it is
                    // null.
                    holder.mTvSenderName.setText(mMessageList.get(position)
                            .getAuthorName() == null ? "-" : Html.fromHtml(mMessageList.get(position)
                            .getAuthorName()));
                }
                // Label 3 switches the row to the card background and takes its text colours from
                // theme attributes.
                if (mLabelId == 3) {
                    holder.mView.setBackgroundResource(R.drawable.dr_valmetra_card);
                    holder.mTvSubject.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.textHeaderColor));
                    holder.mTvMessage.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.textNormalColor));
                    holder.mTvDate.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.textNormalColor));
                    holder.mImgFavorite.setVisibility(View.GONE);
                }

                // INVISIBLE keeps the row height steady when a chain has no message text.
                if (mMessageList.get(position).getMessage() == null) {
                    holder.mTvMessage.setVisibility(View.INVISIBLE);
                } else {
                    holder.mTvMessage.setVisibility(View.VISIBLE);
                }
                holder.mTvMessage.setText(mMessageList.get(position).getMessage() == null ?
                        "-" : Html.fromHtml(mMessageList.get(position).getMessage()));

                holder.mTvSubject.setText(mMessageList.get(position).getSubject() != null ?
                        Html.fromHtml( mMessageList.get(position).getSubject()) : "-");
                // Treats attachment status as three-state. A null status gives INVISIBLE, false
                // gives GONE, and true gives VISIBLE.
                holder.mImgAttachment.setVisibility(mMessageList.get(position).isAttachmentStatus() ==
                        null ? View.INVISIBLE : (!mMessageList.get(position).isAttachmentStatus() ?
                        View.GONE : View.VISIBLE));

                // Only the exact string "YES" shows the important icon. Any other value, or null,
                // hides it while keeping its space.
                if (mMessageList.get(position).getImportant() != null) {
                    holder.imgimportant.setVisibility(mMessageList.get(position)
                            .getImportant().equals("YES") ? View.VISIBLE : View.INVISIBLE);
                } else {
                    holder.imgimportant.setVisibility(View.INVISIBLE);
                }

                // A mark category of 1 shows the mark icon. Any other value hides it.
                if (mMessageList.get(position).getMarkCategory() == 1) {
                    holder.mImgFavorite.setImageResource(R.drawable.ic_mark);
                    holder.mImgFavorite.setVisibility(View.VISIBLE);
                } else {
                    holder.mImgFavorite.setVisibility(View.INVISIBLE);
                }

                // The checkbox appears only for chains whose select-visible flag is set.
                if (mMessageList.get(position).isSelectVisible()) {
                    holder.chk_select.setVisibility(View.VISIBLE);
                    // Removes the previous listener before restoring the checked state. Otherwise,
                    // on a recycled row, setChecked would fire the old listener and change another
                    // chain's selection or post a spurious event.
                    holder.chk_select.setOnCheckedChangeListener(null);
                    if (mMessageList.get(position).isSelected()) {
                        holder.chk_select.setChecked(true);
                    } else {
                        holder.chk_select.setChecked(false);
                    }
                    holder.chk_select.setOnCheckedChangeListener(new CompoundButton
                            .OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            mMessageList.get(position).setSelected(isChecked);
                            notifyItemChanged(position);
                            boolean array = false;
                            for (int i = 0; i < mMessageList.size(); i++) {
                                if (mMessageList.get(i).isSelected()) {
                                    array = true;
                                    break;
                                }
                            }
                            if (!array) {
                                if(from==2){
                                    Events.SmailBottomSheetNavigation smailBottomSheetOverlayEvent = new
                                            Events.SmailBottomSheetNavigation(true, 1,mLabelId);
                                    GlobalBus.getBus().post(smailBottomSheetOverlayEvent);
                                } else {
                                    Events.SmailBottomSheetNavigationIndividual smailBottomSheetOverlayEvent = new
                                            Events.SmailBottomSheetNavigationIndividual(true, 1,mLabelId);
                                    GlobalBus.getBus().post(smailBottomSheetOverlayEvent);
                                }

                            } else {
                                if(from==2) {
                                    Events.SmailBottomSheetNavigation smailBottomSheetOverlayEvent = new
                                            Events.SmailBottomSheetNavigation(true, 2,mLabelId);
                                    GlobalBus.getBus().post(smailBottomSheetOverlayEvent);
                                } else {
                                    Events.SmailBottomSheetNavigationIndividual smailBottomSheetOverlayEvent = new
                                            Events.SmailBottomSheetNavigationIndividual(true, 2,mLabelId);
                                    GlobalBus.getBus().post(smailBottomSheetOverlayEvent);
                                }
                            }
                        }
                    });

                } else {
                    holder.chk_select.setVisibility(View.GONE);
                }

                // A created date of 0 leaves the date blank. A date that falls today shows as time
                // only, so 14:05 becomes "02:05 PM". Any other date shows as month and day, such
                // as "Mar 07", via DateUtils.
                if(mMessageList.get(position).getCreatedDate()!=0) {
                    if(DateUtils.isToday(DateUtils.millisecondsToDate(mMessageList.get(position).getCreatedDate()))) {
                        holder.mTvDate.setText(""+DateUtils.getDateString(DateUtils.millisecondsToDate(mMessageList.get(position).getCreatedDate()),"hh:mm a"));
                    } else {
                        holder.mTvDate.setText(mMessageList.get(position).getCreatedDate() == 0 ? " - " :
                                ""+DateUtils.getDate(mMessageList.get(position).getCreatedDate(), "MMM dd"));
                    }
                } else {
                    holder.mTvDate.setText("");
                }
            }
        }catch (Exception e){
            ELog.e(TAG, "Exception in onBindViewHolder", e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of throwing.
        if (mMessageList != null)
            return mMessageList.size();
        else
            return 0;
    }

    @Override
    public Filter getFilter() {
        // Returns a new Filter on each call. Its matching runs against mOrignalMessageList, never
        // against the displayed list.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased once. An empty query returns the whole original list as
                // the result without copying it.
                String charString = charSequence.toString().toLowerCase();
                List<SMailResponse.PayloadBean.ChainsBean> resultList;
                if (charString.isEmpty()) {
                    resultList = mOrignalMessageList;
                } else {
                    ArrayList<SMailResponse.PayloadBean.ChainsBean> filteredList = new ArrayList<>();
                    // Each row is tested against the author, the full name, the first chain user
                    // detail's first, last and receiver names, the last chain user's same three
                    // names, and the subject. All tests are case-insensitive substring matches, so
                    // "ana" matches "Diana". The contains checks stop a row being added twice when
                    // several fields match.
                    for (SMailResponse.PayloadBean.ChainsBean row : mOrignalMessageList) {
                        if (row.getAuthorName() != null) {
                            if (row.getAuthorName().toLowerCase().contains(charString.toLowerCase()) &&
                                    !filteredList.contains(row)) {
                                filteredList.add(row);
                            }
                        }
                        if (row.getFullName() != null) {
                            if (row.getFullName().toLowerCase().contains(charString.toLowerCase()) &&
                                    !filteredList.contains(row)) {
                                filteredList.add(row);
                            }
                        }
                        if (row.getChainUserDetails() != null && row.getChainUserDetails().size() > 0) {
                            if (row.getChainUserDetails().get(0).getFirstName() != null) {
                                if (row.getChainUserDetails().get(0).getFirstName().toLowerCase().contains(charString.toLowerCase()) &&
                                        !filteredList.contains(row)) {
                                    filteredList.add(row);
                                }
                            }
                            if (row.getChainUserDetails().get(0).getLastName() != null) {
                                if (row.getChainUserDetails().get(0).getLastName().toLowerCase().contains(charString.toLowerCase()) &&
                                        !filteredList.contains(row)) {
                                    filteredList.add(row);
                                }
                            }
                            if (row.getChainUserDetails().get(0).getReceiverName() != null) {
                                if (row.getChainUserDetails().get(0).getReceiverName().toLowerCase().contains(charString.toLowerCase()) &&
                                        !filteredList.contains(row)) {
                                    filteredList.add(row);
                                }
                            }
                        }
                        if (row.getChainUsers() != null && row.getChainUsers().size() > 0) {
                            if (row.getChainUsers().get(row.getChainUsers().size() - 1).getFirstName() != null) {
                                if (row.getChainUsers().get(row.getChainUsers().size() - 1).getFirstName().toLowerCase().contains(charString.toLowerCase()) &&
                                        !filteredList.contains(row)) {
                                    filteredList.add(row);
                                }
                            }
                            if (row.getChainUsers().get(row.getChainUsers().size() - 1).getLastName() != null) {
                                if (row.getChainUsers().get(row.getChainUsers().size() - 1).getLastName().toLowerCase().contains(charString.toLowerCase()) &&
                                        !filteredList.contains(row)) {
                                    filteredList.add(row);
                                }
                            }
                            if (row.getChainUsers().get(row.getChainUsers().size() - 1).getReceiverName() != null) {
                                if (row.getChainUsers().get(row.getChainUsers().size() - 1).getReceiverName().toLowerCase().contains(charString.toLowerCase()) &&
                                        !filteredList.contains(row)) {
                                    filteredList.add(row);
                                }
                            }
                        }
                        if (row.getSubject() != null) {
                            if (row.getSubject().toLowerCase().contains(charString.toLowerCase()) &&
                                    !filteredList.contains(row)) {
                                filteredList.add(row);
                            }
                        }
                    }

                    resultList = filteredList;
                }

                // The result carries either the original list reference or the newly built
                // filtered list.
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                try {
                    // The results become the displayed list, are passed to the search callback,
                    // and then every row is rebound. A failure anywhere in these steps is logged
                    // rather than thrown.
                    mMessageList = (ArrayList<SMailResponse.PayloadBean.ChainsBean>) filterResults.values;
                    searchResultInterface.searchList((ArrayList<SMailResponse.PayloadBean.ChainsBean>) mMessageList);
                    notifyDataSetChanged();
                } catch (Exception e){
                    ELog.e(TAG, "Exception in getFilter", e);
                }
            }
        };
    }

    /**
     * Holds one row's views. Only a tap on the llnavigation area is handled, and it leads to the
     * detail page.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTvSubject;
        private View mView;
        private TextView mTvDate, mTvSenderName, mTvMessage;
        private ImageView mImgFavorite, imgimportant;
        private ImageView mImgAttachment;
        private LinearLayout llnavigation;
        private CheckBox chk_select;
        private RoundImageView imgStatus;

        ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mImgFavorite = itemView.findViewById(R.id.imgFavorite);
            imgStatus = itemView.findViewById(R.id.imgStatus);
            llnavigation = itemView.findViewById(R.id.llnavigation);
            imgimportant = itemView.findViewById(R.id.imgimportant);
            mTvSubject = itemView.findViewById(R.id.tvSubject);
            mImgAttachment = itemView.findViewById(R.id.imgAttachment);
            mTvDate = itemView.findViewById(R.id.tvDate);
            mTvMessage = itemView.findViewById(R.id.tvMessage);
            mTvSenderName = itemView.findViewById(R.id.tvSenderName);
            chk_select = itemView.findViewById(R.id.chk_select);
            // The whole navigation area is the tap target, so taps elsewhere in the row, such as
            // on the checkbox, do not open the chain.
            llnavigation.setOnClickListener(this);
        }

        /**
         * The position is an index into the displayed list, which may be filtered. If the holder
         * is detached, getAdapterPosition returns -1, the list lookup throws, and the exception is
         * logged.
         */
        private void navigateToDetailPage() {
            try {
                mData = mMessageList.get(getAdapterPosition());
                int itemPosition = getAdapterPosition();
                // Label 3 opens the compose screen in mode 4 and passes the chain and its chain
                // ID. The read status is not changed on this path.
                if (mLabelId == 3) {
                    notifyItemChanged(itemPosition, mMessageList.get(getAdapterPosition()));
                    Intent intent = new Intent(context, ComposeEmailActivity.class);
                    intent.putExtra("from", 4);
                    intent.putExtra("messagedata", mData);
                    intent.putExtra("chatChainId", mData.getChainID());
                    context.startActivity(intent);
                } else {
                    // Marks the chain read locally, then writes the displayed list back as the
                    // payload's chains. While a filter is active, the payload therefore holds the
                    // filtered list, and getOrignalList returns that.
                    mMessageList.get(itemPosition).setChainStatus("READ");
                    mObjectData.getPayload().setChains(mMessageList);
                    // Rebinding the row hides the unread dot before the view screen opens.
                    notifyItemChanged(itemPosition, mMessageList.get(itemPosition));
                    Intent intent = new Intent(context, ViewEmailActivity.class);
                    intent.putExtra("message", mData);
                    intent.putExtra(Constants.LEBEL_ID, mLabelId);
                    intent.putExtra("position", itemPosition);
                    context.startActivity(intent);
                }
            }catch (Exception e){
                ELog.e(TAG, "Exception in itemView onClick", e);
            }
        }

        @Override
        public void onClick(View v) {
            // The id check limits handling to the navigation area, and exceptions are only
            // printed.
            int id = v.getId();
            try {
                if (id == R.id.llnavigation) {
                    navigateToDetailPage();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the response used by getOrignalList and by the read-marking path, then rebinds all
     * rows.
     */
    public void setMainObject(SMailResponse object) {
        this.mObjectData = object;
        notifyDataSetChanged();
    }

    /**
     * Replaces only the displayed list. The filter keeps searching whatever mOrignalMessageList
     * currently holds.
     */
    public void setSmailList(List<SMailResponse.PayloadBean.ChainsBean> object) {
        this.mMessageList = object;
        notifyDataSetChanged();
    }

    /**
     * Changes the list future filters search. It does not notify, so nothing is redrawn until the
     * next filter or update.
     */
    public void setOrignalSmailList(List<SMailResponse.PayloadBean.ChainsBean> object) {
        this.mOrignalMessageList = object;
    }

    /**
     * Clears the displayed list in place. While it is the same object as the original list, the
     * original list is emptied too.
     */
    public void clearList() {
        mMessageList.clear();
        notifyDataSetChanged();
    }
    /**
     * Clears the search source in place. While it shares its object with the displayed list, the
     * displayed rows empty too, but no notify is sent.
     */
    public void clearOrgnalList() {
        mOrignalMessageList.clear();
    }
    public List<SMailResponse.PayloadBean.ChainsBean> getmMessageList() {
        return mMessageList;
    }

    /**
     * Reads the chains from the response payload, not from mOrignalMessageList, so the result
     * reflects any write-back made when a row was opened.
     */
    public List<SMailResponse.PayloadBean.ChainsBean> getOrignalList() {
        return mObjectData.getPayload().getChains();
    }

    @Override
    public void showResult(Object result, int requestCode) {
        Events.ChainIDSubscriber chainIDSubscriber = new Events.ChainIDSubscriber("" + mData.getChainID());
        GlobalBus.getBus().postSticky(chainIDSubscriber);
    }

    @Override
    public void showArrayResult(List result, int requestCode) {
    }

    @Override
    public void onDisplayMessage(String message, int code, int requestCode) {
    }

    @Override
    public void onNoInternet(String message, int code, int requestCode) {

    }

    /**
     * Callback that receives the filtered list after each publish. The list is cast to ArrayList
     * before it is passed on.
     */
    public interface SearchResultInterface {
        void searchList(ArrayList<SMailResponse.PayloadBean.ChainsBean> smailReceived);
    }
}
