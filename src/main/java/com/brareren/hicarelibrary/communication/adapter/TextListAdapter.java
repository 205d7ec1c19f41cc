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

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.communication.model.TextContact;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation list with search; textList holds the rows shown and mOriginalTextList holds the
 * full set the filter searches.
 */
public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.ViewHolder> implements Filterable {


    private final String TAG = TextListAdapter.class.getSimpleName();
    private Context context;
    private List<TextContact> textList;
    private SearchResultInterface searchResultInterface;
    private ItemClickCallbackInterface itemClickCallbackInterface;
    private List<TextContact> mOriginalTextList;


    public TextListAdapter(Context context, List<TextContact> list, SearchResultInterface searchResultInterface, ItemClickCallbackInterface itemClickCallbackInterface) {
        this.context = context;
        this.textList = list;
        // Both fields start as the same list object, so clearing the search restores it without
        // keeping a copy.
        this.mOriginalTextList = list;
        this.searchResultInterface = searchResultInterface;
        this.itemClickCallbackInterface = itemClickCallbackInterface;
    }

    public void setData(List<TextContact> data) {
        this.textList = data;
        this.mOriginalTextList = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // create a new view
        View itemLayoutView = LayoutInflater.from(context).inflate(R.layout.sms_contact_adapter_item, viewGroup, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        try {
            if (textList != null && textList.size() > position) {
                final TextContact textContact = textList.get(position);
                if (textContact != null) {
                    AvatarColorArray.AvatarDetails avatarInfo = AvatarColorArray.GetAvatarInfo(textContact.getFirstName(), textContact.getLastName());
                    ValmetraTextDrawable pictureDrawable = ValmetraTextDrawable.builder(context).round().build(avatarInfo.mTextInitial, Color.parseColor(avatarInfo.mBackgroundColor));
                    viewHolder.profilePic.setImageDrawable(pictureDrawable);
                    viewHolder.name.setText(Infrastructure.getUIName(textContact.getUserTypeID(), textContact.getFirstName(), textContact.getLastName()));
                    // The date is cleared first so a recycled row never shows a stale date when
                    // this contact has none.
                    viewHolder.txt_date.setText("");
                    if (textContact.getSmsCreatedDate() != null && !textContact.getSmsCreatedDate().equals("")) {
                        // The created date is stored as a string of epoch milliseconds; a
                        // non-numeric value throws NumberFormatException, which the catch below
                        // absorbs.
                        String msgdate = DateUtils.getMessageDate(DateUtils.millisecondsToDate(Long.parseLong(textContact.getSmsCreatedDate())));
                        viewHolder.txt_date.setText(msgdate);
                    }
                    viewHolder.message.setText(textContact.getMessage());

                    //sms Count Notification
                    if (textContact.getUnreadCount() > 0) {
                        viewHolder.smsCount.setVisibility(View.VISIBLE);
                        loadNotificationCount(viewHolder.smsCount, textContact.getUnreadCount(), context);
                    } else {
                        viewHolder.smsCount.setVisibility(View.GONE);
                    }
                }
                // This listener is set even when the contact is null, in which case the callback
                // receives null.
                viewHolder.smsParentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickCallbackInterface.onItemClick(textContact);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        if (textList != null) {
            return textList.size();
        }

        return 0;
    }

    /**
     * Counts above 99 show the plus_99 string resource, 1 to 99 show the number, and zero or
     * negative hides the view; for example 150 shows plus_99 and 7 shows "7".
     */
    private void loadNotificationCount(TextView textView, int notification_count, Context context) {
        try {
            int notfn_Count = notification_count;
            if (notfn_Count > 0) {
                if (notfn_Count > 99) {
                    textView.setText(context.getString(R.string.plus_99));
                } else {
                    textView.setText("" + notfn_Count);
                }
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint throws here. An empty query restores the full list.
                String charString = constraint.toString().toLowerCase();
                List<TextContact> resultList;
                if (charString.isEmpty()) {
                    resultList = mOriginalTextList;
                } else {
                    List<TextContact> filteredList = new ArrayList<>();
                    for (TextContact item : mOriginalTextList) {
                        // A contact matches when the query appears in its full name, its role, its
                        // role initials, or the initials followed by the name, all compared in
                        // lowercase. A null first or last name becomes the text "null".
                        String name = item.getFirstName() + " " + item.getLastName();
                        String userinitial = Constants.UserType.getUserRoleInitials(item.getUserTypeID()) + " " + name;
                        if (name.toLowerCase().contains(charString.toLowerCase()) ||
                                Constants.UserType.getUserRole(item.getUserTypeID()).toLowerCase().contains(charString.toLowerCase()) ||
                                Constants.UserType.getUserRoleInitials(item.getUserTypeID()).toLowerCase().contains(charString.toLowerCase()) ||
                                userinitial.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(item);
                        }
                    }
                    // textList is left alone on the filter's worker thread; publishResults
                    // assigns it on the main thread.
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    textList = (List<TextContact>) results.values;
                    // The callback receives the filtered list before the rows are redrawn.
                    searchResultInterface.searchList(textList);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    // inner class to hold a reference to each item of RecyclerView
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, txt_date, message, smsCount;
        ImageView profilePic;
        LinearLayout smsParentLayout;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            profilePic = itemLayoutView.findViewById(R.id.profilePic);
            name = itemLayoutView.findViewById(R.id.name);
            message = itemLayoutView.findViewById(R.id.message);
            txt_date = itemLayoutView.findViewById(R.id.text_date);
            smsCount = itemLayoutView.findViewById(R.id.smsCount);
            smsParentLayout = itemLayoutView.findViewById(R.id.smsParentLayout);


        }

    }

    public interface SearchResultInterface {
        void searchList(List<TextContact> list);
    }

    public interface ItemClickCallbackInterface {
        void onItemClick(TextContact textContact);
    }
}
