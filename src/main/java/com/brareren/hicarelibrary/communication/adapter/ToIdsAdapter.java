/*
 * Displays a list of recipient strings, one TextView per row, and shows a null entry as "-". The
 * adapter uses only the context and list passed to the constructor, and it reads the list by
 * reference on every bind.
 */
package com.brareren.hicarelibrary.communication.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.communication.activities.ViewEmailActivity;

import java.util.ArrayList;

public class ToIdsAdapter extends RecyclerView.Adapter<ToIdsAdapter.ViewHolder> {

    private ArrayList<String> itemList;
    private ViewEmailActivity.fileUrlCallback fileUrlCallback;

    private Context context;
    private Context mContext;
    private Activity activity;

    public ToIdsAdapter(Context mContext, ArrayList<String> itemList) {
        this.itemList = itemList;
        this.mContext = mContext;
        // Replaces the calling thread's StrictMode thread policy with one that permits everything;
        // the change outlasts this adapter and applies to all later work on that thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The context must be an Activity, or this cast throws ClassCastException and the adapter
        // is not created.
        activity = (Activity) this.mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // create a new view
        View itemLayoutView = LayoutInflater.from(mContext).inflate
                (R.layout.layout_to_ids, viewGroup, false);

        return new ViewHolder(itemLayoutView);
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        try {
            // Positions past the current list size are skipped, so after an unnotified change to
            // the list the row keeps its old text.
            if (itemList != null && itemList.size() > position) {
                viewHolder.txt_toname.setText(itemList.get(position) == null ? "-" : itemList.get(position));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        if (itemList != null) {
            return itemList.size();
        }
        return 0;
    }

    // inner class to hold a reference to each item of RecyclerView
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_toname;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            txt_toname = itemLayoutView.findViewById(R.id.txt_toname);

        }

    }
}
