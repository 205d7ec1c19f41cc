/*
 * Draws up to three participants as round avatars with their initials, in a row where each avatar
 * after the first is shifted left so they overlap. getItemCount caps the row count.
 * onCreateViewHolder inflates item_video_participant for each row. Each holder's bind reads the
 * attendee at its position from the list the adapter was given. Any exception while binding is
 * logged, and that avatar is left without an image.
 */
package com.brareren.hicarelibrary.schedule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.schedule.model.ScheduleResponse;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.util.List;

public class VideoParticipantsAdapter extends RecyclerView.Adapter<VideoParticipantsAdapter.MyViewHolder> {
    private final String TAG = VideoParticipantsAdapter.class.getSimpleName();
    /**
     * Used in bind to read the margin dimension and to build the avatar drawable.
     */
    private Context mContext;
    private List<ScheduleResponse.PayloadBean.ConferenceBean.AttendeesBean> participantsList;

    /**
     * This is constructor of VideoParticipantsAdapter class
     *
     * @param context mContext
     * @param list    participants to show
     */
    public VideoParticipantsAdapter(Context context, List<ScheduleResponse.PayloadBean.ConferenceBean.AttendeesBean> list) {
        this.mContext = context;
        this.participantsList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_participant, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        // Stores the holder as the view's tag, so code that holds only the view can reach its
        // holder.
        itemView.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Marks this holder as not recyclable, so the RecyclerView does not reuse it for another
        // position.
        holder.setIsRecyclable(false);
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // At most three participant avatars are shown
        if (participantsList != null && participantsList.size() > 0) {
            // Example: five attendees give 3, two give 2, and a null or empty list gives 0.
            if (participantsList.size() < 3) {
                return participantsList.size();
            } else {
                return 3;
            }
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImgParticipant;
        private LinearLayout mLlParent;

        MyViewHolder(View itemView) {
            super(itemView);
            mImgParticipant = itemView.findViewById(R.id.imgParticipant);
            mLlParent=itemView.findViewById(R.id.llParent);

        }

        void bind(final int position) {
            try {
                // A position past the end of the list is skipped, and that row stays blank.
                if (participantsList != null && position < participantsList.size()) {
                    ScheduleResponse.PayloadBean.ConferenceBean.AttendeesBean model = participantsList.get(position);
                    if (model != null) {
                        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The first avatar keeps a zero left margin.
                        layoutParams.leftMargin=0;
                        // Avatars after the first overlap the previous one
                        if (position>0){
                            // getDimension returns pixels as a float, and the int cast truncates
                            // before the sign is flipped, e.g. 12.75 px becomes -12.
                            layoutParams.leftMargin= (int) mContext.getResources().getDimension(R.dimen.normal_margin_half)*-1;
                        }
                        mLlParent.setLayoutParams(layoutParams);
                        // A null first or last name throws on trim, and a colour string that
                        // cannot be parsed makes Color.parseColor throw; both cases end in the
                        // catch below.
                        AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(model.getFirstName().trim(), model.getLastName().trim());
                        mImgParticipant.setImageDrawable(ValmetraTextDrawable.builder(mContext)
                                .round()
                                .build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)
                                ));
                    }
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in display Availability Slot.", e);
            }
        }
    }
}
