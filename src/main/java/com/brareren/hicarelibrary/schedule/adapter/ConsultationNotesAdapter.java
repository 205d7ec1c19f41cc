/*
 * Shows consultation notes as rows, each with an optional subject, the creation time, the trimmed
 * note body and the author's name. The adapter keeps the list reference it is given and reads it
 * at bind time, and setData swaps that reference without notifying. Tapping a row sends the
 * callback the bound position together with CLICK_LIST_ITEM, which is 101.
 */
package com.brareren.hicarelibrary.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.schedule.model.VideoConsultationDetailsResponse;
import com.brareren.hicarelibrary.utilities.DateUtils;

import java.util.List;

public class ConsultationNotesAdapter extends RecyclerView.Adapter<ConsultationNotesAdapter.MyViewHolder> {
    private final String TAG = ConsultationNotesAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * Click type sent with every row tap; its value, 101, differs from the 1 used by the other
     * adapters' constants of the same name.
     */
    public static final int CLICK_LIST_ITEM = 101;
    private List<VideoConsultationDetailsResponse.PayloadBean.ConferenceBean.NoteListBean> notesList;
    private IItemClickCallback mItemClickCallback;

    /**
     * The raw List is stored as given, and a null list gives zero rows.
     */
    public ConsultationNotesAdapter(Context mContext, List notesList, IItemClickCallback mItemClickCallback) {
        this.mContext = mContext;
        this.notesList = notesList;
        this.mItemClickCallback = mItemClickCallback;
    }

    /**
     * Swaps only the reference, so the caller must notify the RecyclerView afterwards.
     */
    public void setData(List notesList) {
        this.notesList = notesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item__consultation_note, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        view.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        if (notesList != null) {
            return notesList.size();
        }
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvNoteTitle, mTvUpdatedTime, mTvNoteDetail, mTvCreatedBy;
        private LinearLayout mLlParent;

        MyViewHolder(View view) {
            super(view);

            mLlParent = view.findViewById(R.id.llParent);
            mTvNoteTitle = view.findViewById(R.id.tvNoteTitle);
            mTvUpdatedTime = view.findViewById(R.id.tvUpdatedTime);
            mTvNoteDetail = view.findViewById(R.id.tvNoteDetail);
            mTvCreatedBy = view.findViewById(R.id.tvCreatedBy);
        }

        void bind(final int position) {
            try {
                // The list is read directly. An out-of-range position or a null list throws here,
                // and the catch below handles it.
                final VideoConsultationDetailsResponse.PayloadBean.ConferenceBean.NoteListBean noteListBean = notesList.get(position);
                if (noteListBean != null) {

                    // A null or empty subject hides the title with GONE so it takes no space.
                    // Because holders are reused, the other branch must set VISIBLE again.
                    if (noteListBean.getSubject() != null && !noteListBean.getSubject().equals("")) {
                        mTvNoteTitle.setVisibility(View.VISIBLE);
                        mTvNoteTitle.setText(noteListBean.getSubject());
                    } else {
                        mTvNoteTitle.setVisibility(View.GONE);
                    }

                    // The creation date is a string of epoch milliseconds, parsed before
                    // formatting. When it is null, the time view keeps its earlier text.
                    if (noteListBean.getNoteCreationDate() != null) {
                        mTvUpdatedTime.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(noteListBean.getNoteCreationDate())), "MMM dd, yyyy hh:mm a"));
                    }

                    // The note body is trimmed before it is handed to Constants.setText.
                    Constants.setText(mTvNoteDetail,noteListBean.getNote().trim());
                    // The author's user type is mapped to a role id, which decides how the first
                    // and last names are formatted.
                    mTvCreatedBy.setText(Infrastructure.getUINameWithSurnameLast(Constants.UserType.getUserRoleId(noteListBean.getAddedByUserType()),noteListBean.getAddedByUserFirstName(),noteListBean.getAddedByUserLastName()));

                    mLlParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The callback receives the position from this bind together with
                            // CLICK_LIST_ITEM.
                            mItemClickCallback.onListViewItemClick(position, CLICK_LIST_ITEM);
                        }
                    });
                }
            } catch (Exception e) {
                // Only the message is logged; the exception itself is not passed along.
                ELog.e(TAG, "Exception in bind");
            }
        }
    }

    public interface IItemClickCallback {
        void onListViewItemClick(int id, int clickType);
    }
}
