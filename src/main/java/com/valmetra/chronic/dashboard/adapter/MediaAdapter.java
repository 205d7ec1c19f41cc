/*
 * Shows media entries, each row with a name, description, access label, date and an icon chosen by
 * media type, plus edit, delete, forward and view controls. bind fills a row from the
 * MediaListBean at its position and wires all four controls to IItemClickCallback. Every control
 * sends where = CLICK_LIST_ITEM with an action code that tells them apart: 1 edit, 2 delete, 3
 * forward, 4 view. The list is read directly on every bind, so changes to it show after the
 * adapter is notified.
 */
package com.valmetra.chronic.dashboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.model.MyMediaResponse;
import com.brareren.hicarelibrary.view.ValmetraTextView;

import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MyViewHolder> {
    private final String TAG = MediaAdapter.class.getSimpleName();
    /**
     * The only where value this adapter sends; the action argument carries the real distinction.
     */
    public static final int CLICK_LIST_ITEM = 1;
    private Context mContext;

    private IItemClickCallback mItemClickCallback;
    private List<MyMediaResponse.PayloadBean.MediaListBean> mMediaList;


    public MediaAdapter(Context con, List<MyMediaResponse.PayloadBean.MediaListBean> list,
                        IItemClickCallback callbackLangChange) {
        mContext = con;
        mMediaList = list;
        mItemClickCallback = callbackLangChange;
    }

    private void initView(View view) {
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if (mMediaList != null)
            return mMediaList.size();
        else return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlParent;
        ValmetraTextView mTvType;
        ImageView mImgEdit;
        ImageView mImgDelete;
        ImageView mImgForwrod;
        ValmetraTextView mTvDescription;
        ValmetraTextView mTvaccess;
        ValmetraTextView tvDate;
        ImageView mTvViewmediafile;

        MyViewHolder(View v) {
            super(v);

            mLlParent = v.findViewById(R.id.llParent);
            mTvType = v.findViewById(R.id.tvType);
            mImgEdit = v.findViewById(R.id.img_edit);
            mImgDelete = v.findViewById(R.id.img_delete);
            mImgForwrod = v.findViewById(R.id.img_forwrod);
            mTvDescription = v.findViewById(R.id.tvDescription);
            mTvaccess = v.findViewById(R.id.tvaccess);
            tvDate = v.findViewById(R.id.tvDate);
            mTvViewmediafile = v.findViewById(R.id.tvViewmediafile);


        }

        void bind(final int position) {
            try {
                // An out-of-range position or a null list leaves the recycled row showing its
                // previous item.
                if (mMediaList != null && position < mMediaList.size()) {

                    // Each missing text field is shown as "-" so a recycled row does not keep the
                    // previous item's text.
                    mTvType.setText(mMediaList.get(position).getMediaName() == null ? "-" : mMediaList.get(position).getMediaName());
                    mTvDescription.setText(mMediaList.get(position).getMediaDesc() == null ? "-" : mMediaList.get(position).getMediaDesc());
                    mTvaccess.setText(mMediaList.get(position).getMediaAccess() == null ? "-" : mMediaList.get(position).getMediaAccess());
                    // Any media type other than exactly "Video" gets the image icon, including a
                    // null type.
                    mTvViewmediafile.setImageResource("Video".equals(mMediaList.get(position).getMediaType()) ? R.drawable.ic_video : R.drawable.ic_image);
                    // The date is only written when present and non-empty, so a row without one
                    // keeps the date text of the item its view last showed. The value is read as
                    // milliseconds and shown as an abbreviated month, a two-digit day and a
                    // four-digit year.
                    if (mMediaList.get(position).getMediaDate() != null && !mMediaList.get(position).getMediaDate().equals("")) {
                        tvDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(mMediaList.get(position).getMediaDate()), "MMM dd, yyyy"));
                    }


                    mImgEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Action 1 comes from the img_edit view.
                            mItemClickCallback.onMediaListViewItemClick(position, CLICK_LIST_ITEM, 1);
                        }
                    });

                    mImgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Action 2 comes from the img_delete view.
                            mItemClickCallback.onMediaListViewItemClick(position, CLICK_LIST_ITEM, 2);
                        }
                    });

                    mImgForwrod.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Action 3 comes from the img_forwrod view.
                            mItemClickCallback.onMediaListViewItemClick(position, CLICK_LIST_ITEM, 3);
                        }
                    });


                    mTvViewmediafile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Action 4 is sent the same way whether the icon shows video or image,
                            // so the receiver must check the media type itself.
                            mItemClickCallback.onMediaListViewItemClick(position, CLICK_LIST_ITEM, 4);
                        }
                    });

                }

            } catch (Exception e) {
                // Errors are logged and swallowed, leaving the row partly filled.
                ELog.e(TAG, "Exception in display latest communication alert List.", e);
            }
        }
    }


    public interface IItemClickCallback {
        public void onMediaListViewItemClick(int position, int where, int action);
    }
}
