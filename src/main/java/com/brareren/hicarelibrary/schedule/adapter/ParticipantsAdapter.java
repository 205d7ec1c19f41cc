/*
 * Lists conference attendees, each row showing a round initials avatar, the display name and the
 * role in parentheses. AvatarColorArray turns the trimmed first and last names into initials and a
 * colour string, and ValmetraTextDrawable draws them as a circle. The attendee's user type id
 * decides both the name format and the role label. onBindViewHolder marks each holder as not
 * recyclable, so bound views are not reused for other positions.
 */
package com.brareren.hicarelibrary.schedule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.schedule.model.VideoConsultationDetailsResponse;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.util.List;

public class ParticipantsAdapter extends RecyclerView.Adapter<ParticipantsAdapter.MyViewHolder> {
    private final String TAG = ParticipantsAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * Attendee list read at bind time; a null list counts as zero rows.
     */
    private List<VideoConsultationDetailsResponse.PayloadBean.ConferenceBean.AttendeesBean>
            participantsList;
    private IItemClickCallback mItemClickCallback;

    public ParticipantsAdapter(Context mContext, List<VideoConsultationDetailsResponse.PayloadBean.ConferenceBean.AttendeesBean> participantsList,
                               IItemClickCallback mItemClickCallback) {

        this.mContext = mContext;
        this.participantsList = participantsList;
        this.mItemClickCallback = mItemClickCallback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_participant, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);
        view.setTag(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Making the holder non-recyclable keeps this avatar and text from being reused for
        // another attendee's position.
        holder.setIsRecyclable(false);
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        if (participantsList != null) return participantsList.size();
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvParticipantName,mTvUserType;
        private ImageView mImgParticipant;
        private LinearLayout mLlParent;

        MyViewHolder(View view) {
            super(view);



            mImgParticipant = view.findViewById(R.id.imgParticipant);
            mTvParticipantName = view.findViewById(R.id.tvParticipantName);
            mTvUserType = view.findViewById(R.id.tvUserType);
            mLlParent = view.findViewById(R.id.llParent);
        }

        void bind(int position) {
            try {
                // The size check keeps get() in range, and a null attendee leaves the row unbound.
                if (participantsList != null && position < participantsList.size()) {
                    final VideoConsultationDetailsResponse.PayloadBean.ConferenceBean.AttendeesBean attendeesBean = participantsList.get(position);
                    if (attendeesBean != null) {
                        // Names are trimmed before AvatarColorArray picks the initials and the
                        // background colour string.
                        AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(attendeesBean.getFirstName().trim(), attendeesBean.getLastName().trim());

                        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". Any
                        // other string throws IllegalArgumentException, which the catch below
                        // logs, and the row is left without name and role.
                        mImgParticipant.setImageDrawable(ValmetraTextDrawable.builder(mContext).round().build(
                                avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));
                        // The attendee's user type id is passed straight in as the role id, unlike
                        // the attachment and note adapters, which map a user type through
                        // getUserRoleId first.
                        String name = Infrastructure.getUINameWithSurnameLast(attendeesBean.getUserTypeID(),
                                attendeesBean.getFirstName(),
                                attendeesBean.getLastName()
                        );
                        mTvParticipantName.setText(name.trim());
                        int userTypeId = attendeesBean.getUserTypeID();
                        // The role name for the id is wrapped in parentheses, so a role R shows as
                        // "(R)".
                        mTvUserType.setText(String.format("(%s)",Constants.UserType.getUserRole(userTypeId)));

                    }
                }
            } catch (Exception e) {
                // Any failure while binding is logged, and the row keeps whatever was set before
                // it.
                ELog.e(TAG, "Exception in display Availability Slot.", e);
            }
        }
    }

    public interface IItemClickCallback {
        /**
         * Callback shape: a single int identifying the item.
         */
        void onListViewItemClick(int id);
    }
}
