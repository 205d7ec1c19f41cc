/*
 * Shows a read-only list of notes, one row per note with its last-modified time and its details
 * text. Rows have no click handling; the holder reads each entry from the list passed to the
 * constructor, which is the only way to supply data.
 */
package com.valmetra.chronic.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.patient.model.VitalAddNoteResponse;

import java.util.List;

public class ViewVitalNotesAdapter extends RecyclerView.Adapter<ViewVitalNotesAdapter.MyViewHolder> {

    private final String TAG = NotesAdapter.class.getSimpleName();
    private Context mContext;
    private List<VitalAddNoteResponse.PayloadBean.NotesListBean> notesList;

    public ViewVitalNotesAdapter(Context mContext, List notesList) {
        this.mContext = mContext;
        // Kept by reference with no setter, so new data needs a new adapter or changes made to
        // this same list followed by a refresh.
        this.notesList = notesList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_vital_note, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as no rows.
        return notesList != null ? notesList.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView vitalDateTime;
        private TextView desc;

        MyViewHolder(View view) {
            super(view);
            vitalDateTime = view.findViewById(R.id.vitalDateTime);
            desc = view.findViewById(R.id.desc);
        }

        void bind(int position) {
            try {
                // A position outside the list throws here, and the catch below only prints the
                // stack trace, leaving the row's previous text in place.
                VitalAddNoteResponse.PayloadBean.NotesListBean data = notesList.get(position);
                if (data != null) {

                    // A modified date of 0 means unset; the date view is then cleared.
                    if (data.getModifiedDate() != 0) {
                        // The modified date is epoch milliseconds, formatted as abbreviated month,
                        // day, four-digit year and 12-hour time with an AM/PM marker.
                        vitalDateTime.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(data.getModifiedDate()), "MMM dd, yyyy hh:mm a"));
                    } else {
                        vitalDateTime.setText("");
                    }
                    Constants.setText(desc, data.getDetails());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
