/*
 * Binds note rows showing the title, the created time, the trimmed detail text, an initials avatar
 * and the author's display name. Edit, delete and row taps are reported through IItemClickCallback
 * as the bound position plus one of the CLICK_ codes. The list is held by reference, and setData
 * replaces it without notifying the RecyclerView.
 */
package com.valmetra.chronic.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.patient.model.NoteModel;
import com.valmetra.chronic.utilities.AvatarColorArray;

import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder> {
    private final String TAG = NotesAdapter.class.getSimpleName();
    private Context mContext;
    private List<NoteModel.PayloadBean.NotesListBean> notesList;
    //Item callback
    private IItemClickCallback mItemClickCallback;

    /**
     * Click codes sent to onListViewItemClick: 1 for the row, 2 for the edit icon, 3 for the
     * delete icon.
     */
    public static final int CLICK_EDIT = 2, CLICK_DELETE = 3, CLICK_LIST_ITEM = 1;

    public interface IItemClickCallback {
        void onListViewItemClick(int position, int clickType);
    }


    /**
     * Takes a raw List and stores it in the typed field unchecked; an element that is not a
     * NotesListBean only fails at bind time, when the cast throws and the catch prints it.
     */
    public NotesAdapter(Context mContext, List notesList, IItemClickCallback itemClickCallback) {
        this.mContext = mContext;
        this.notesList = notesList;
        this.mItemClickCallback = itemClickCallback;
    }

    public void setData(List notesList) {
        this.notesList = notesList;
    }

    @NonNull
    @Override
    public NotesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View contactView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_note, viewGroup, false);
        MyViewHolder viewHolder = new MyViewHolder(contactView);
        contactView.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull NotesAdapter.MyViewHolder myViewHolder, int position) {
        myViewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        if (notesList != null)
            return notesList.size();
        else
            return 0;
    }

    /**
     * Null becomes "" and anything else loses its leading and trailing whitespace, so "  Ann "
     * becomes "Ann".
     */
    private static String trimOrEmpty(String value) {
        return value != null ? value.trim() : "";
    }

    /**
     * Inner so bind can reach notesList, mContext and mItemClickCallback on the adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlParent;
        private TextView mTvNoteTitle;
        private ImageView mImgEditNote;
        private ImageView mImgDeleteNote;
        private TextView mTvUpdatedTime;
        private TextView mTvNoteDetail;
        private ImageView mImgProfile;
        private TextView mTvCreatedBy;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlParent = itemView.findViewById(R.id.llParent);
            mTvNoteTitle = itemView.findViewById(R.id.tvNoteTitle);
            mImgEditNote = itemView.findViewById(R.id.imgEditNote);
            mImgDeleteNote = itemView.findViewById(R.id.imgDeleteNote);
            mTvUpdatedTime = itemView.findViewById(R.id.tvUpdatedTime);
            mTvNoteDetail = itemView.findViewById(R.id.tvNoteDetail);
            mImgProfile = itemView.findViewById(R.id.imgProfile);
            mTvCreatedBy = itemView.findViewById(R.id.tvCreatedBy);
        }

        /**
         * No null or size check comes before get, so a null list or an out-of-range position
         * throws and is caught at the end, leaving the row unbound.
         */
        void bind(final int position) {

            try {
                NoteModel.PayloadBean.NotesListBean notesListBean = notesList.get(position);
                if (notesListBean != null) {
                    mTvNoteTitle.setText(notesListBean.getTitle());
                    // A null created date leaves the previous text in place on a recycled row. A
                    // non-numeric one makes parseLong throw, which skips the detail, avatar,
                    // author name and listeners for this row.
                    if (notesListBean.getCreatedDate() != null)
                        mTvUpdatedTime.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(notesListBean.getCreatedDate())), "MMM dd, yyyy hh:mm a"));

                    // Details, first name and last name are trimmed, and a missing value is
                    // treated as empty.
                    Constants.setText(mTvNoteDetail, trimOrEmpty(notesListBean.getDetails()));


                    // Initials are built from trimmed names, while the author name below is built
                    // from the untrimmed getters together with the note's user type ID.
                    AvatarColorArray.AvatarDetails avatarInfo = AvatarColorArray.GetAvatarInfo(trimOrEmpty(notesListBean.getFirstName()), trimOrEmpty(notesListBean.getLastName()));
                    mImgProfile.setImageDrawable(ValmetraTextDrawable.builder(mContext).round()
                            .build(avatarInfo.mTextInitial, Color.parseColor(avatarInfo.mBackgroundColor)));

                    mImgProfile.setBackgroundColor(Color.TRANSPARENT);

                    mTvCreatedBy.setText(Infrastructure.getUINameWithSurnameLast(notesListBean.getUserTypeID(), notesListBean.getFirstName(), notesListBean.getLastName()));

                    // Listeners are rebound on every bind and report the position captured here;
                    // the callback must be non-null when a tap happens.
                    mImgEditNote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickCallback.onListViewItemClick(position, CLICK_EDIT);
                        }
                    });

                    mImgDeleteNote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickCallback.onListViewItemClick(position, CLICK_DELETE);
                        }
                    });

                    mLlParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mItemClickCallback.onListViewItemClick(position, CLICK_LIST_ITEM);
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
