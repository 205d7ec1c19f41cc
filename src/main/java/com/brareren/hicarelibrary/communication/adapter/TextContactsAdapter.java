/*
 * Lists selectable text contacts, and each row shows a display name, a role label and a round
 * avatar built from the contact's initials on a background colour. The owning screen passes in a
 * callback, and a tap anywhere on a row's parent layout hands that row's TextContact back through
 * it. setData swaps the backing list, and getItemCount and onBindViewHolder read whichever list is
 * current.
 */
package com.brareren.hicarelibrary.communication.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.brareren.hicarelibrary.communication.model.TextContact;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.util.List;

public class TextContactsAdapter extends RecyclerView.Adapter<TextContactsAdapter.ViewHolder> {


    private final String TAG = TextContactsAdapter.class.getSimpleName();
    private Context mContext;
    private List<TextContact> list;
    /**
     * Receives the contact from a tapped row; the click listener calls it without a null check, so
     * callers must supply one.
     */
    private TextContactsAdapter.ItemClickCallbackInterface itemClickCallbackInterface;

    public TextContactsAdapter(Context context, List<TextContact> list, TextContactsAdapter.ItemClickCallbackInterface itemClickCallbackInterface) {
        this.mContext = context;
        this.list = list;
        this.itemClickCallbackInterface = itemClickCallbackInterface;

    }
    /**
     * Only replaces the list reference; nothing here notifies RecyclerView, so the caller has to
     * trigger a refresh before the rows change. With the raw List type, the elements are assumed
     * to be TextContact when they are bound.
     */
    public void setData(List data)
    {
        this.list=data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // create a new view
        View itemLayoutView = LayoutInflater.from(mContext).inflate(R.layout.item_select_contact, viewGroup, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final TextContactsAdapter.ViewHolder viewHolder, final int position) {
        try {
            if (list != null && list.size() > position) {
                // Held in a final local so the click listener created below captures this row's
                // contact; when the holder is rebound for another row, a new listener replaces
                // this one.
                final TextContact textContact = list.get(position);

                if (textContact != null) {
                    // Both the name format and the role label depend on the contact's user type
                    // ID.
                    viewHolder.tvName.setText(Infrastructure.getUIName(textContact.getUserTypeID(), textContact.getFirstName(), textContact.getLastName()));
                    viewHolder.tvUserType.setText(Constants.UserType.getUserRole(textContact.getUserTypeID()));
                    // Avatar initials and the colour string come from the first and last names.
                    // Color.parseColor throws on a string it cannot read, and the catch below then
                    // leaves the row without a new picture or click listener.
                    AvatarColorArray.AvatarDetails avatarInfo = AvatarColorArray.GetAvatarInfo(textContact.getFirstName(), textContact.getLastName());
                    ValmetraTextDrawable pictureDrawable = ValmetraTextDrawable.builder(mContext).round().build(avatarInfo.mTextInitial, Color.parseColor(avatarInfo.mBackgroundColor));
                    viewHolder.imgProfilePic.setImageDrawable(pictureDrawable);
                    // A new listener is set on every bind and replaces the one from the row this
                    // holder showed last.
                    viewHolder.llParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickCallbackInterface.onItemClick(textContact);
                        }
                    });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    // inner class to hold a reference to each item of RecyclerView
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgProfilePic;
        private TextView tvName, tvUserType;
        private LinearLayout llParent;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            imgProfilePic = itemLayoutView.findViewById(R.id.imgProfilePic);
            tvName = itemLayoutView.findViewById(R.id.tvName);
            tvUserType = itemLayoutView.findViewById(R.id.tvUserType);
            llParent = itemLayoutView.findViewById(R.id.llParent);
        }

    }

    public interface ItemClickCallbackInterface {
        void onItemClick(TextContact textContact);
    }
}
