/*
 * Shows a list of encounter attachments in a RecyclerView, one row per item, with its type,
 * comment, upload time, uploader name and an active or inactive status badge. The adapter keeps
 * the list reference it is given and reads it at bind time, so after setData the rows show the new
 * list only once the caller notifies the RecyclerView. Taps are sent back through the callback as
 * the bound position plus a click type constant, which tells a tap on the row apart from a tap on
 * the download icon.
 */
package com.brareren.hicarelibrary.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.schedule.model.EncounterAttachment;
import com.brareren.hicarelibrary.utilities.DateUtils;

import java.util.List;

public class AttachmentsAdapter extends RecyclerView.Adapter<AttachmentsAdapter.MyViewHolder> {
    private final String TAG = AttachmentsAdapter.class.getSimpleName();
    private Context mContext;
    private List<EncounterAttachment> attachmentList;
    private AttachmentsAdapter.IItemClickCallback mItemClickCallback;
    /**
     * Click type sent to the callback for a tap on the row's parent layout; CLICK_DOWNLOAD (2)
     * marks a tap on the download icon instead.
     */
    public static final int CLICK_LIST_ITEM = 1;
    public static final int CLICK_DOWNLOAD = 2;

    /**
     * The raw List is stored as given. A null list yields zero rows, and an element that is not an
     * EncounterAttachment fails the cast in bind, where the catch absorbs it.
     */
    public AttachmentsAdapter(Context mContext, List attachmentList, AttachmentsAdapter.IItemClickCallback mItemClickCallback) {
        this.mContext = mContext;
        this.attachmentList = attachmentList;
        this.mItemClickCallback = mItemClickCallback;
    }

    /**
     * Swaps only the reference and calls no notify method, so the caller must refresh the
     * RecyclerView itself.
     */
    public void setData(List attachmentList) {
        this.attachmentList = attachmentList;
    }

    @Override
    public AttachmentsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attachment, parent, false);

        AttachmentsAdapter.MyViewHolder myViewHolder = new AttachmentsAdapter.MyViewHolder(view);
        // Tagging the view with its holder lets code that only has the view get back to the
        // holder.
        view.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(AttachmentsAdapter.MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView draws no rows.
        if (attachmentList != null) return attachmentList.size();
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvType, mTvDescription, mTvAddedDate, mTvStatus,mTvAddedBy;
        private ImageView mImgDownload;
        private LinearLayout mLlParent;

        MyViewHolder(View view) {
            super(view);

            mTvType = view.findViewById(R.id.tvType);
            mTvDescription = view.findViewById(R.id.tvDescription);
            mTvAddedDate = view.findViewById(R.id.tvAddedDate);
            mTvAddedBy=view.findViewById(R.id.tvAddedBy);
            mTvStatus = view.findViewById(R.id.tvStatus);
            mImgDownload=view.findViewById(R.id.imgDownload);
            mLlParent= view.findViewById(R.id.llParent);
        }

        void bind(int position) {
            try {
                // The size check keeps get() in range, and a null element leaves the row
                // untouched, so a reused holder keeps the text it last showed.
                if (attachmentList != null && position < attachmentList.size()) {
                    EncounterAttachment encounterAttachment = attachmentList.get(position);
                    if (encounterAttachment != null) {

                        mTvType.setText(encounterAttachment.getAttachmentType());
                        mTvDescription.setText(encounterAttachment.getComment());
                        // The uploaded date is a string of epoch milliseconds, parsed to a long
                        // and formatted as short month, two-digit day, four-digit year and 12-hour
                        // time with an AM/PM marker. When it is null, the date view keeps its
                        // earlier text. A non-numeric value throws NumberFormatException, which
                        // skips the rest of this row.
                        if (encounterAttachment.getUploadedDate() != null) {
                            mTvAddedDate.setText(DateUtils.getDate(Long.parseLong(encounterAttachment.getUploadedDate()), "MMM dd, yyyy hh:mm a"));
                        }
                        // The uploader's user type is first mapped to a role id, and that role id
                        // decides how Infrastructure orders and formats the first and last name.
                        String userName = Infrastructure.getUINameWithSurnameLast(Constants.UserType.getUserRoleId(encounterAttachment.getUploadedByUserType()),encounterAttachment.getUploadedByUserFirstName(),encounterAttachment.getUploadedByUserLastName());
                        mTvAddedBy.setText(userName);

                        // Case is ignored, so "yes" and "YES" both show the active style. Any
                        // other value shows the inactivated text and colour.
                        if(encounterAttachment.getActive().equalsIgnoreCase("YES")){
                            mTvStatus.setBackgroundResource(R.drawable.dr_rect_border_special_color_4);
                            mTvStatus.setTextColor(Constants.setTextColorFromAttribute(mContext,R.attr.themeSpecialColor_4));
                            mTvStatus.setText(mContext.getString(R.string.active));
                        }else {
                            mTvStatus.setBackgroundResource(R.drawable.dr_rect_border_special_color_1);
                            mTvStatus.setTextColor(Constants.setTextColorFromAttribute(mContext,R.attr.themeSpecialColor_1));
                            mTvStatus.setText(mContext.getString(R.string.inactivated));
                        }

                        // The listener holds the position from this bind, and that position is
                        // what the callback receives.
                        mImgDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mItemClickCallback.onListViewItemClick(position, CLICK_DOWNLOAD);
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
            } catch (Exception e) {
                // Any exception while binding is printed, and the row stays bound only up to the
                // step that failed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the adapter position and either CLICK_LIST_ITEM or CLICK_DOWNLOAD.
     */
    public interface IItemClickCallback {
        void onListViewItemClick(int position, int clickType);
    }
}
