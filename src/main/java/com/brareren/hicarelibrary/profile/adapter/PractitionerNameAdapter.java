/*
 * Adapts a list of mixed items to practitioner-name rows, where each entry is either a
 * UserListResponse.PayloadBean.UserListBean or a plain String. getCount, getItem, getView and the
 * inner MyViewHolder all read the same userList field, which setData swaps out. A bean entry is
 * shown as a doctor-formatted first and last name with the tap-to-add label hidden. A String entry
 * is formatted with an empty last name and shows that label.
 */
package com.brareren.hicarelibrary.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.profile.model.UserListResponse;

import java.util.List;

public class PractitionerNameAdapter extends ArrayAdapter<Object> {
    private Context mContext;
    private List<Object> userList;
    /**
     * Log tag used when MyViewHolder.bind catches an exception.
     */
    private final String TAG = PractitionerNameAdapter.class.getSimpleName();



    public PractitionerNameAdapter(Context context, int resource, List<Object> objects) {
        super(context, resource, objects);
        mContext = context;
        userList = objects;
    }

    /**
     * Replaces the list read by getCount, getItem, getView and bind.
     */
    public void setData(List<Object> objects) {
        userList = objects;
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the list shows no rows.
        if (userList != null) {
            return userList.size();
        } else {
            return 0;
        }
    }

    public Object getUserItem(int position) {
        //see if there is an object at this index
        if (position >= 0 && position < userList.size()) {
            return userList.get(position);
        }
        //otherwise return null
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns display text rather than the stored object: a bean becomes its formatted doctor
     * name, a String is returned unformatted, and any other type, or a position at or past the
     * list size (for example 3 in a list of 3), yields "".
     */
    @Override

    public Object getItem(int position) {

        Object item = "";
        if (userList != null && userList.size() > position) {
            if (userList.get(position) instanceof UserListResponse.PayloadBean.UserListBean) {
                UserListResponse.PayloadBean.UserListBean userListBean = (UserListResponse.PayloadBean.UserListBean) userList.get(position);
                item = Infrastructure.getUINameWithSurnameLast(Constants.UserType.ROLE_DOCTOR, userListBean.getFirstName(), userListBean.getLastName());
            } else if (userList.get(position)instanceof String){
                item = userList.get(position);
            }
            return item;
        }
        return "";
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when one is given and inflates a new one only otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practitioner_name,parent,false);
        }

        TextView mTvPractitionerName = convertView.findViewById(R.id.tvPractitionerName);
        TextView mTvTapToAdd = convertView.findViewById(R.id.tvTapToAdd);

        if(userList==null||position>=userList.size()){
            return convertView;
        }
        if(userList.get(position) instanceof UserListResponse.PayloadBean.UserListBean){
            UserListResponse.PayloadBean.UserListBean userListBean=(UserListResponse.PayloadBean.UserListBean) userList.get(position);
            if(userListBean!=null){
                String name = Infrastructure.getUINameWithSurnameLast(Constants.UserType.ROLE_DOCTOR, userListBean.getFirstName(), userListBean.getLastName());
                mTvPractitionerName.setText(name.trim());
                // Visibility is set in both branches because a recycled row may still carry the
                // other kind's label state.
                mTvTapToAdd.setVisibility(View.GONE);
            }
        }else if(userList.get(position) instanceof String){
            // A String entry is treated as a first name with an empty surname.
            String name = Infrastructure.getUINameWithSurnameLast(Constants.UserType.ROLE_DOCTOR, (String) userList.get(position), "");
            mTvPractitionerName.setText(name.trim());
            mTvTapToAdd.setVisibility(View.VISIBLE);
        }

        return convertView;

    }

    /**
     * Binds rows with the same rules as getView, for RecyclerView use, reading the outer adapter's
     * userList.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvPractitionerName;
        private TextView mTvTapToAdd;
        private LinearLayout mLlParent;

        MyViewHolder(View itemView) {
            super(itemView);
            mTvPractitionerName = itemView.findViewById(R.id.tvPractitionerName);
            mTvTapToAdd = itemView.findViewById(R.id.tvTapToAdd);
            mLlParent = itemView.findViewById(R.id.llParent);
        }

        /**
         * Any exception while binding is logged and the row is left as it was.
         */
        void bind(int position) {
            try {
                if(userList==null||position>=userList.size()){
                    return;
                }
                if(userList.get(position) instanceof UserListResponse.PayloadBean.UserListBean){
                    UserListResponse.PayloadBean.UserListBean userListBean=(UserListResponse.PayloadBean.UserListBean) userList.get(position);
                    if(userListBean!=null){
                        String name = Infrastructure.getUINameWithSurnameLast(Constants.UserType.ROLE_DOCTOR, userListBean.getFirstName(), userListBean.getLastName());
                        mTvPractitionerName.setText(name.trim());
                        mTvTapToAdd.setVisibility(View.GONE);
                    }
                }else if(userList.get(position) instanceof String){
                    String name = Infrastructure.getUINameWithSurnameLast(Constants.UserType.ROLE_DOCTOR, (String) userList.get(position), "");
                    mTvPractitionerName.setText(name.trim());
                    mTvTapToAdd.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in display Availability Slot.", e);
            }
        }
    }

    /**
     * Callback that receives the clicked row's position.
     */
    public interface IItemClickCallback{
        void onListViewItemClick(int position);
    }
}
