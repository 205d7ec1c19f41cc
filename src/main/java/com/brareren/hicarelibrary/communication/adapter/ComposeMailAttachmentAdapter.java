/*
 * Lists files chosen as attachments for a mail being composed, showing each file's name, a
 * human-readable size and a remove control. getItemViewType marks entries whose file type is
 * "image" as TYPE_IMAGE and all others as -1. onCreateViewHolder and onBindViewHolder still send
 * both types to the same layout, holder and bindAttachment method. Removal is delegated: tapping
 * the remove view passes the row's position to the DeleteItemInterface supplied by the caller,
 * which owns the list change and any notify call.
 */
package com.brareren.hicarelibrary.communication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.communication.model.FileModel;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ComposeMailAttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = ComposeMailAttachmentAdapter.class.getSimpleName();
    private Context mContext;

    /**
     * The backing list is shared by reference with the caller, and the adapter only reads it,
     * because deletions go through deleteItemInterface.
     */
    private ArrayList<FileModel> itemList;
    private final static int TYPE_IMAGE = 1;
    /**
     * This callback receives the index of the attachment whose remove control was tapped.
     */
    private DeleteItemInterface deleteItemInterface;

    public ComposeMailAttachmentAdapter(Context context, ArrayList<FileModel> itemList, DeleteItemInterface deleteItemInterface) {
        this.itemList = itemList;
        this.mContext = context;
        this.deleteItemInterface = deleteItemInterface;
    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not an image, including a null model or a null file type, falls through
        // to -1.
        int item = -1;
        FileModel fileModel = itemList.get(position);
        if (fileModel != null && fileModel.getFiletype() != null && fileModel.getFiletype().equals("image")) {
            item = TYPE_IMAGE;
        }
        return item;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_IMAGE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_attachment_with_remove, parent, false);
            return new ViewHolderImage(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_attachment_with_remove, parent, false);
            return new ViewHolderImage(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() != TYPE_IMAGE) {
            bindAttachment((ViewHolderImage) holder, position);
        } else {
            bindAttachment((ViewHolderImage) holder, position);
        }
    }

    private void bindAttachment(ViewHolderImage holder, int position) {
        try {
            if (itemList != null && itemList.size() > position) {
                // The position is stored as a tag at bind time, so a tap reports the index the row
                // had when it was last bound. After deleting, the caller should notify the adapter
                // so the remaining rows rebind with their shifted indices.
                holder.itemView.setTag(position);
                holder.tvRemove.setTag(position);
                holder.tvRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This unboxes the position stored on the view during binding and passes
                        // it to the callback.
                        if (v.getTag() != null) {
                            int index = (int) v.getTag();
                            deleteItemInterface.deleteAttachment(index);
                        }
                    }
                });

                // The name and the size are each set only when the model supplies them.
                if (itemList.get(position).getFilename() != null)
                    holder.tvTitle.setText(itemList.get(position).getFilename());

                if (itemList.get(position).getFile() != null)
                    holder.tvFileSize.setText(getStringSizeLengthFile(itemList.get(position).getFile()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats a file's byte length with two decimals, using 1024-based units and the localized
     * unit strings: KB below 1 MB, MB below 1 GB and GB below 1 TB. Lengths of 1 TB or more return
     * an empty string. For example, 1536 bytes gives 1536 / 1024 = "1.50" KB, and 512 bytes gives
     * "0.50" KB.
     */
    private String getStringSizeLengthFile(File f) {
        long size = f.length();
        DecimalFormat df = new DecimalFormat("0.00");
        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        float sizeTerra = sizeGb * sizeKb;
        if (size < sizeMb)
            return df.format(size / sizeKb) + " " + mContext.getString(R.string.unit_kb);
        else if (size < sizeGb)
            return df.format(size / sizeMb) + " " + mContext.getString(R.string.unit_mb);
        else if (size < sizeTerra)
            return df.format(size / sizeGb) + " " + mContext.getString(R.string.unit_gb);

        return "";
    }

    /**
     * A single holder class is used for every row, whether or not the file is an image.
     */
    static class ViewHolderImage extends RecyclerView.ViewHolder {
        public TextView tvRemove, tvTitle, tvFileSize;
        private LinearLayout llParent;


        public ViewHolderImage(View view) {
            super(view);
            this.tvRemove = view.findViewById(R.id.tvRemove);
            this.tvTitle = view.findViewById(R.id.tvTitle);
            this.tvFileSize = view.findViewById(R.id.tvFileSize);
            this.llParent = view.findViewById(R.id.llParent);
        }
    }

    /**
     * Implemented by the caller, whose deleteAttachment receives the adapter position captured
     * when the row was bound.
     */
    public interface DeleteItemInterface {
        void deleteAttachment(int index);
    }



}
