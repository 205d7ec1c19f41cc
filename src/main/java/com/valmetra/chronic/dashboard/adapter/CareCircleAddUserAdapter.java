/*
 * Shows care circle members in a RecyclerView, each row with a round initials avatar, a display
 * name, an active/inactive switch and a remove icon. onBindViewHolder fills a recycled row from
 * the CareCircleModel at its position. It also wires the switch and the remove icon to the one
 * CareActionCallback given to the constructor. Each report carries the model, its user ID, its
 * user group ID and an action code: 0 for remove, 1 for switched on, 2 for switched off. The list
 * is kept by reference, so changes made to it elsewhere reach the screen only after the adapter is
 * notified.
 */
package com.valmetra.chronic.dashboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.common.Infrastructure;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.model.CareCircleModel;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.util.List;

public class CareCircleAddUserAdapter extends RecyclerView.Adapter<CareCircleAddUserAdapter.ViewHolder> {
    private Context context;
    private List<CareCircleModel> list;
    private CareActionCallback careActionCallback;

    public CareCircleAddUserAdapter(Context context, List<CareCircleModel> list, CareActionCallback careActionCallback) {
        this.context = context;
        this.list = list;
        this.careActionCallback = careActionCallback;
    }

    @NonNull
    @Override
    public CareCircleAddUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_adduser_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        try {
            // "-" stays when either name part is null, and the avatar is then not set, so the row
            // keeps whatever avatar its recycled view last showed.
            String name = "-";
            if (list.get(position).getFirstName() != null && list.get(position).getLastName() != null) {
                name = Infrastructure.getUINameWithSurnameLast(0, list.get(position).getFirstName(), list.get(position).getLastName());
                AvatarColorArray.AvatarDetails details = AvatarColorArray.GetAvatarInfo(list.get(position).getFirstName(), list.get(position).getLastName());
                viewHolder.userImage.setImageDrawable(ValmetraTextDrawable.builder(context).round().build(details.mTextInitial, Color.parseColor(details.mBackgroundColor)));
            }
            viewHolder.name.setText(name);
            // The old listener is removed before setChecked so that setting the switch
            // programmatically for the new item does not fire the previous item's listener and
            // send a spurious action to the callback.
            viewHolder.userStatus.setOnCheckedChangeListener(null);
            // Statuses other than "Active" or "Inactive", including null, leave the switch in its
            // recycled state.
            if ("Active".equals(list.get(position).getStatus())) {
                viewHolder.userStatus.setChecked(true);
            } else if ("Inactive".equals(list.get(position).getStatus())) {
                viewHolder.userStatus.setChecked(false);
            }

            // The listener captures the bound position. Turning the switch off sends code 2 and
            // turning it on sends code 1, each with that position's model and IDs.
            viewHolder.userStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        careActionCallback.actionType(list.get(position), list.get(position).getUserID(), list.get(position).getUserGroupID(), 2);
                    } else if (isChecked) {
                        careActionCallback.actionType(list.get(position), list.get(position).getUserID(), list.get(position).getUserGroupID(), 1);
                    }
                }
            });

            viewHolder.removeCareCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 0 asks the callback to remove this member.
                    careActionCallback.actionType(list.get(position), list.get(position).getUserID(), list.get(position).getUserGroupID(), 0);
                }
            });

        } catch (Exception e) {
            // Any exception while binding is printed and swallowed, leaving the row partly filled.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    /**
     * Looks up the four views of layout_adduser_item once per inflated row, so binding does not
     * search the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView userImage;
        private SwitchCompat userStatus;
        private ImageView removeCareCircle;
        private TextView name;

        public ViewHolder(View view) {
            super(view);
            userImage = view.findViewById(R.id.userImage);
            userStatus = view.findViewById(R.id.userStatus);
            removeCareCircle = view.findViewById(R.id.removeCareCircle);
            name = view.findViewById(R.id.name);
        }
    }

    public interface CareActionCallback {
        /**
         * As sent by this adapter, type is 0 for remove, 1 for switched on and 2 for switched off.
         */
        void actionType(CareCircleModel careCircleModel, int userID, int usergroupID, int type);
    }
}
