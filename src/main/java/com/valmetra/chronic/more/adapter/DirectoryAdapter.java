/*
 * Shows directory entries as rows, each with a round initials avatar, a name ("Dr. " prefixed for
 * doctors), a role label, a joined address, and an office phone, plus tap targets that open the
 * dialer or the message compose screen. The adapter keeps two references: the full list given at
 * construction and the list currently shown. The filter always searches the full list, makes its
 * result the shown list, passes that result to the SearchResultInterface callback, and then
 * redraws. Both references start as the same list object, so an empty query restores the caller's
 * list exactly.
 */
package com.valmetra.chronic.more.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.communication.activities.ComposeEmailActivity;
import com.brareren.hicarelibrary.communication.model.ConnectAllContact;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.Constants.UserType;
import com.valmetra.chronic.more.model.DirectoryModel;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.valmetra.chronic.utilities.SessionManagement;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.util.ArrayList;
import java.util.List;

public class DirectoryAdapter extends RecyclerView.Adapter<DirectoryAdapter.ViewHolder> implements Filterable {

    /**
     * Used to inflate rows, read string resources, and start activities, so it must be an
     * Activity-capable context for the startActivity calls.
     */
    private Context context;

    /**
     * The list that is bound and counted; a non-empty search replaces it with a new filtered
     * ArrayList.
     */
    private List<DirectoryModel.PayloadBean.DirectoryListBean> directoryList;
    /**
     * The unfiltered source that every search scans; it is never reassigned after construction.
     */
    private List<DirectoryModel.PayloadBean.DirectoryListBean> directoryListOriginal;
    private DirectoryAdapter.SearchResultInterface searchResultInterface;

    /**
     * Both list fields hold the same reference, so no copy is made and the caller's list is shared
     * until a search swaps the shown list.
     */
    public DirectoryAdapter(Context context, List<DirectoryModel.PayloadBean.DirectoryListBean> directoryList, SearchResultInterface searchResultInterface) {
        this.context = context;
        this.directoryListOriginal = directoryList;
        this.searchResultInterface = searchResultInterface;
        this.directoryList = directoryList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.directory_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any failure while binding, such as a null name or a bad colour string, is caught and
        // printed, which leaves the row partly filled with whatever the recycled holder showed
        // before.
        try {
            // Guards against a position beyond the current list, which can shrink after filtering.
            if (directoryList != null && directoryList.size() > position) {
                DirectoryModel.PayloadBean.DirectoryListBean directoryListBean = directoryList.get(position);

                if (directoryListBean != null) {

                    // The name is split on single spaces, and only the first two tokens feed the
                    // avatar, so "first middle last" yields the initials of "first" and "middle".
                    String nameParts[] = directoryListBean.getName().split(" ");
                    String initialFirstName = "", initialLastName = "";
                    if (nameParts != null) {
                        if (nameParts.length > 0) {
                            initialFirstName = nameParts[0];
                        }
                        if (nameParts.length > 1) {
                            initialLastName = nameParts[1];
                        }
                    }
                    // The returned background colour is a string that Color.parseColor must
                    // accept, or it throws into the catch below.
                    AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(initialFirstName, initialLastName);

                    holder.mProfileImg.setImageDrawable(ValmetraTextDrawable.builder(context)
                            .round()
                            .build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));

                    if (directoryListBean.getUserTypeID() == UserType.ROLE_DOCTOR)
                        holder.mNameTxt.setText(("Dr. " + directoryListBean.getName()).trim());
                    else
                        holder.mNameTxt.setText(String.valueOf(directoryListBean.getName()).trim());


                    // Unmapped role IDs give "", and the label is then hidden with GONE so it
                    // takes no space in the row.
                    String usertype = getUserType(directoryListBean.getUserTypeID());
                    if (usertype != null && !usertype.equals("")) {
                        holder.mUsertypeTxt.setText(usertype);
                        holder.mUsertypeTxt.setVisibility(View.VISIBLE);

                    } else {
                        holder.mUsertypeTxt.setText("");
                        holder.mUsertypeTxt.setVisibility(View.GONE);
                    }

                    // Each present part is appended, with ", " only once something is already
                    // there; for example address1 "12 Main St", an empty address2, city
                    // "Springfield" and zip "12345" give "12 Main St, Springfield, 12345".
                    String address = "";
                    // setting address
                    if (directoryListBean.getAddress1() != null)
                        address = address + ((address.equals("")) ? "" : "") + directoryListBean.getAddress1();

                    if (directoryListBean.getAddress2() != null && !directoryListBean.getAddress2().equalsIgnoreCase(""))
                        address = address + ((address.equals("")) ? "" : ", ") + directoryListBean.getAddress2();

                    if (directoryListBean.getCity() != null && !directoryListBean.getCity().equalsIgnoreCase(""))
                        address = address + ((address.equals("")) ? "" : ", ") + directoryListBean.getCity();

                    if (directoryListBean.getStateName() != null && !directoryListBean.getStateName().equalsIgnoreCase(""))
                        address = address + ((address.equals("")) ? "" : ", ") + directoryListBean.getStateName();

                    if (directoryListBean.getZip() != null && !directoryListBean.getZip().equalsIgnoreCase(""))
                        address = address + ((address.equals("")) ? "" : ", ") + directoryListBean.getZip();

                    holder.mAddress.setText(address);

                    // A missing office number shows "-", which the checks below treat as no
                    // number.
                    holder.mCall.setText(directoryListBean.getOfficeNumber() == null ? "-" : directoryListBean.getOfficeNumber().trim());


                    // The displayed number is stored on the tap target so the click listener reads
                    // the value bound to this row at tap time, even after the holder is recycled.
                    holder.layout_call.setTag(holder.mCall.getText());

                    String phoneNo = (String) holder.layout_call.getTag();
                    // INVISIBLE rather than GONE keeps the call area's space, so rows line up
                    // whether or not a number exists.
                    if (phoneNo != null && !phoneNo.equals("-") && !phoneNo.equals("")) {
                        holder.layout_call.setVisibility(View.VISIBLE);
                    } else {
                        holder.layout_call.setVisibility(View.INVISIBLE);
                    }
                }


                // Passing phone number to call in dialer
                holder.layout_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The number is read from the tapped view's tag, not from a captured
                        // variable, for the same recycling reason as above.
                        String phoneNo = (String) v.getTag();
                        if (phoneNo != null && !phoneNo.equals("-") && !phoneNo.equals("")) {
                            // ACTION_DIAL only opens the dialer prefilled with the number and does
                            // not place the call; devices without telephony get a toast instead.
                            if (Constants.isTelephonyEnabled(context)) {
                                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                                dialIntent.setData(Uri.parse("tel:" + phoneNo));
                                context.startActivity(dialIntent);
                            } else {
                                SessionManagement.showToast(context, context.getString(R.string.telephony_not_supported));
                            }
                        } else {
                            SessionManagement.showToast(context, context.getString(R.string.phone_number_error));
                        }
                    }
                });


                // The label is reset on every bind because holders are reused across rows.
                holder.mEmail.setText("Compose S-Mail");

                // The compose-message area is shown only for entries that carry a user ID.
                if (directoryList.get(holder.getAdapterPosition()).getUserID() != null)
                    holder.layout_email.setVisibility(View.VISIBLE);
                else
                    holder.layout_email.setVisibility(View.GONE);

                holder.layout_email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read again at tap time, so the entry used is the one the
                        // row shows now, not the one it showed when bound.
                        if (directoryList.get(holder.getAdapterPosition()).getUserID() != null) {
                            // The contact carries the name, the role mapped by the library's
                            // getUserRole, and the user ID, which must be a numeric string for
                            // Integer.parseInt.
                            ConnectAllContact.PayloadBean.DataBean contact = new ConnectAllContact.PayloadBean.DataBean();
                            contact.setName(directoryList.get(holder.getAdapterPosition()).getName());
                            contact.setUserType(Constants.UserType.getUserRole(directoryList.get(holder.getAdapterPosition()).getUserTypeID()));
                            contact.setUserID((Integer.parseInt(directoryList.get(holder.getAdapterPosition()).getUserID())));

                            Intent intent = new Intent(context, ComposeEmailActivity.class);
                            intent.putExtra("from", 3);
                            intent.putExtra("messagedata", contact);
                            context.startActivity(intent);
                        } else {
                            // navigate compose S-mail screen
                            Intent intent = new Intent(context, ComposeEmailActivity.class);
                            // Without a user ID, the compose screen opens with no contact, and an
                            // empty string is passed under the same extra key.
                            intent.putExtra("from", 0);
                            intent.putExtra("messagedata", "");
                            context.startActivity(intent);
                        }
                    }
                });


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps known role IDs to localized labels and returns "" for any other ID or if a resource
     * lookup fails.
     */
    private String getUserType(int userTypeID) {
        String userType = "";
        try {
            if (userTypeID == UserType.ROLE_DOCTOR)
                userType = context.getString(R.string.doctor);
            else if (userTypeID == UserType.ROLE_PATIENT)
                userType = context.getString(R.string.patient);
            else if (userTypeID == UserType.ROLE_NURSE)
                userType = context.getString(R.string.nurse);
            else if (userTypeID == UserType.ROLE_ANALYST)
                userType = context.getString(R.string.analyst);
            else if (userTypeID == UserType.ROLE_THERAPIST)
                userType = context.getString(R.string.therapist);
            else if (userTypeID == UserType.ROLE_PHARMACIST)
                userType = context.getString(R.string.pharmacist);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userType;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; Android runs performFiltering on a worker thread and
        // publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased once, and an empty query returns the original list
                // reference unchanged.
                String charString = charSequence.toString().toLowerCase();
                List<DirectoryModel.PayloadBean.DirectoryListBean> result;
                if (charString.isEmpty()) {
                    result = directoryListOriginal;
                } else {
                    ArrayList<DirectoryModel.PayloadBean.DirectoryListBean> filteredList = new ArrayList<>();
                    for (DirectoryModel.PayloadBean.DirectoryListBean directoryListBean : directoryListOriginal) {
                        // Matching is a case-insensitive substring test on name, org description,
                        // role name, mobile, and email; doctors also match any query containing
                        // "dr", so "dre" lists every doctor regardless of their fields.
                        if ((String.valueOf(directoryListBean.getName()).toLowerCase()).contains(charString.toLowerCase())
                                || (String.valueOf(directoryListBean.getOrgNodeDescription()).toLowerCase()).contains(charString.toLowerCase())
                                || (String.valueOf(directoryListBean.getUserTypeName()).toLowerCase()).contains(charString.toLowerCase())
                                || (directoryListBean.getUserTypeID() == UserType.ROLE_DOCTOR && charString.toLowerCase().contains("dr"))
                                || String.valueOf(directoryListBean.getMobileNumber()).toLowerCase().contains(charString.toLowerCase())
                                || (String.valueOf(directoryListBean.getEmail()).toLowerCase()).contains(charString.toLowerCase())
                        )
                            filteredList.add(directoryListBean);
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                try {
                    // Only the shown list is replaced, so the next search still starts from the
                    // full original list.
                    directoryList = (ArrayList<DirectoryModel.PayloadBean.DirectoryListBean>) filterResults.values;

                    // The host is told about the new list before the redraw.
                    searchResultInterface.searchList((ArrayList<DirectoryModel.PayloadBean.DirectoryListBean>) directoryList);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        if (directoryList != null) {
            return directoryList.size();
        }
        return 0;
    }

    /**
     * Holds each row's views, looked up once when the row is inflated so later binds skip
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mNameTxt, mUsertypeTxt, mAddress, mCall, mEmail;
        private LinearLayout layout_call, layout_email;
        private ImageView mProfileImg;

        public ViewHolder(View itemView) {
            super(itemView);

            mProfileImg = itemView.findViewById(R.id.img_profile);
            layout_call = itemView.findViewById(R.id.layout_call);
            layout_email = itemView.findViewById(R.id.layout_email);
            mNameTxt = itemView.findViewById(R.id.tvName);
            mUsertypeTxt = itemView.findViewById(R.id.tvUserType);
            mAddress = itemView.findViewById(R.id.address);
            mCall = itemView.findViewById(R.id.call);
            mEmail = itemView.findViewById(R.id.email);

        }

    }

    /**
     * Implemented by the host to receive every search result as soon as it becomes the shown list.
     */
    public interface SearchResultInterface {
        void searchList(ArrayList<DirectoryModel.PayloadBean.DirectoryListBean> arrayListalerts);
    }
}
