/*
 * Shows media the user has shared in a RecyclerView, one item_media row per entry, and passes taps
 * on a row's icons to a callback. onCreateViewHolder creates a MyViewHolder that finds the row
 * views once and turns the shared layout into its recipient variant. onBindViewHolder calls bind
 * with the position, which reads that entry from the list and fills the views. The list and the
 * callback come from the constructor and are read on every bind. Each tap is reported as the
 * index, a click type and a view code.
 */
package com.valmetra.chronic.dashboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.fragment.MediaSharedFragment;
import com.valmetra.chronic.dashboard.model.MediaSharedResponse;
import com.brareren.hicarelibrary.view.ValmetraTextView;

import java.util.ArrayList;
import java.util.List;

public class MediaSharedAdapter extends RecyclerView.Adapter<MediaSharedAdapter.MyViewHolder> {

    private final String TAG = MediaSharedAdapter.class.getSimpleName();

    /**
     * Context
     */
    private Context mContext;
    /**
     * Holds the caller's ArrayList by reference, so entries added to it appear in rows bound
     * later; a null list yields no rows.
     */
    private List<MediaSharedResponse.PayloadBean.MediaListBean> mMediaList;
    /**
     * Target of all icon taps; it is assigned from the fragment given to the constructor, which
     * therefore must implement IItemClickCallback.
     */
    private IItemClickCallback mItemClickCallback;
    /**
     * Sent as clickType on every callback from this adapter; the view code is what distinguishes
     * edit, delete, forward and view.
     */
    public static final int CLICK_LIST_ITEM = 1;

    public MediaSharedAdapter(Context context, ArrayList<MediaSharedResponse.PayloadBean.MediaListBean> mediaList, MediaSharedFragment callback) {
        this.mContext = context;
        this.mMediaList = mediaList;
        this.mItemClickCallback = callback;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        // Attaches the holder to the row's root view so a caller holding only the view can reach
        // the holder.
        v.setTag(vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty so the RecyclerView draws nothing instead of throwing.
        return (mMediaList != null) ? mMediaList.size() : 0;
    }

    private void initView(View v) {
    }

    /**
     * Looks up each child view once per holder so recycling a row only rebinds values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlParent;
        LinearLayout ll_option;
        ValmetraTextView mTvType;
        ImageView mImgEdit;
        ImageView mImgDelete;
        ImageView mImgForwrod;
        ValmetraTextView mTvDescription;
        ValmetraTextView mTvaccess;
        ValmetraTextView tvDate;
        ImageView mTvViewmediafile;
        LinearLayout mLlShared;
        ValmetraTextView mTvRecipient;

        MyViewHolder(View v) {
            super(v);
            mLlParent = v.findViewById(R.id.llParent);
            ll_option = v.findViewById(R.id.ll_option);
            mTvType = v.findViewById(R.id.tvType);
            mImgEdit = v.findViewById(R.id.img_edit);
            mImgDelete = v.findViewById(R.id.img_delete);
            mImgForwrod = v.findViewById(R.id.img_forwrod);
            mTvDescription = v.findViewById(R.id.tvDescription);
            mTvaccess = v.findViewById(R.id.tvaccess);
            tvDate = v.findViewById(R.id.tvDate);
            mTvViewmediafile = v.findViewById(R.id.tvViewmediafile);
            mLlShared = v.findViewById(R.id.ll_shared);
            mTvRecipient = v.findViewById(R.id.tv_recipient);

            // The same item_media layout serves the received list; this holder hides the options
            // block and shows the recipient row, and bind leaves both as set here.
            ll_option.setVisibility(View.GONE);
            mLlShared.setVisibility(View.VISIBLE);

        }

        /**
         * Fills the row from the entry at position; null name, description, access or recipients
         * text is shown as a dash, and recipients text appears as stored.
         */
        void bind(final int position) {
            try {
                // Skips filling when the position is past the end of the list, leaving the
                // holder's previous content.
                if (mMediaList != null && position < mMediaList.size()) {
                    mTvType.setText(mMediaList.get(position).getMediaName() == null ? "-" : mMediaList.get(position).getMediaName());
                    mTvDescription.setText(mMediaList.get(position).getMediaDesc() == null ? "-" : mMediaList.get(position).getMediaDesc());
                    mTvaccess.setText(mMediaList.get(position).getMediaAccess() == null ? "-" : mMediaList.get(position).getMediaAccess());

                    mTvRecipient.setText(mMediaList.get(position).getRecipients() != null ? mMediaList.get(position).getRecipients() : "-"
                    );
                    // A null media type shows the image icon.
                    mTvViewmediafile.setImageResource("Video".equals(mMediaList.get(position).getMediaType()) ? R.drawable.ic_video : R.drawable.ic_image);
                    if (mMediaList.get(position).getMediaDate() != null && !mMediaList.get(position).getMediaDate().equals("")) {

                        // Converts the stored epoch milliseconds into MMM dd, yyyy text; a null
                        // date leaves the date view untouched.
                        tvDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(mMediaList.get(position).getMediaDate().longValue()), "MMM dd, yyyy"));
                    }

                    // New listeners are set on each bind and hold that bind's position, so a tap
                    // reports the index from the row's last bind.
                    mImgEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mItemClickCallback.onMediaListViewItemClick(position, MediaSharedAdapter.CLICK_LIST_ITEM, 1);
                        }
                    });
                    mImgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mItemClickCallback.onMediaListViewItemClick(position, MediaSharedAdapter.CLICK_LIST_ITEM, 2);
                        }
                    });
                    mImgForwrod.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mItemClickCallback.onMediaListViewItemClick(position, MediaSharedAdapter.CLICK_LIST_ITEM, 3);
                        }
                    });
                    mTvViewmediafile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mItemClickCallback.onMediaListViewItemClick(position, MediaSharedAdapter.CLICK_LIST_ITEM, 4);
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception during binding is logged and not rethrown, so a failing entry
                // leaves its row partly filled, perhaps without listeners, while the list keeps
                // working.
                ELog.e(TAG, "Exception in display latest communication alert List.", e);
            }
        }
    }

    /**
     * Implemented by the host fragment; index is the entry's position in the shared media list.
     */
    public interface IItemClickCallback {
        /**
         * Callback triggered when a view inside a media list item is clicked.
         *
         * @param index     Index clicked.
         * @param clickType Type of the click.
         * @param view      Which view was clicked: 1 edit, 2 delete, 3 forward, 4 view media.
         */
        void onMediaListViewItemClick(int index, int clickType, int view);
    }

}
