/*
 * Lists a message's attachments in a RecyclerView, one row per attachment, showing its name, a
 * size measured by downloading the file through Glide, and handing the row's link to a
 * ViewEmailActivity.fileUrlCallback when tapped. During binding each row stores its link as the
 * item view's tag. The click listener reads the link back from that tag, not from the list, so a
 * tap uses whatever link was last bound to the view. getDynamicSpace turns the downloaded file's
 * length into the size text.
 */
package com.brareren.hicarelibrary.communication.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.communication.activities.ViewEmailActivity;
import com.brareren.hicarelibrary.communication.model.ChainDetailV1;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ViewMessageAttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_IMAGE = 1;

    private final String TAG = ViewMessageAttachmentAdapter.class.getSimpleName();

    /**
     * May be null; getItemCount then reports 0 rows and bindImage skips all work.
     */
    private ArrayList<ChainDetailV1.PayloadBean.ChainResponseBean.MessageBean.AttachmentsBean> itemList;
    private Context mContext;
    private Activity activity;
    private ViewEmailActivity.fileUrlCallback fileUrlCallback;

    public ViewMessageAttachmentAdapter(Context context, ArrayList<ChainDetailV1.PayloadBean.ChainResponseBean.MessageBean.AttachmentsBean> items, ViewEmailActivity.fileUrlCallback fileUrlCallback) {
        this.itemList = items;
        this.mContext = context;
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The context must be an Activity, otherwise this cast throws ClassCastException and the
        // adapter is never built.
        activity = (Activity) mContext;
        this.fileUrlCallback = fileUrlCallback;

    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports TYPE_IMAGE, so onCreateViewHolder and onBindViewHolder always take the
        // image path.
        return TYPE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_IMAGE) {
            View photoVIew = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_attachment, parent, false);
            return new ViewHolderImage(photoVIew);
        } else {
            View photoVIew = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_attachment, parent, false);
            return new ViewHolderImage(photoVIew);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == TYPE_IMAGE) {
            bindImage((ViewHolderImage) holder, position);
        }
    }

    private void bindImage(final ViewHolderImage holder, final int position) {
        try {

            // Guards against a position past the end of the list, for example after the list
            // shrank without the adapter being notified.
            if (itemList != null && itemList.size() > position) {
                if (itemList.get(position).getAttachmentName() != null) {
                    holder.mFilenameTxt.setText(itemList.get(position).getAttachmentName());
                }
                // With a null link the tag keeps whatever value the recycled view already carried.
                if (itemList.get(position).getAttachmentLink() != null) {
                    holder.itemView.setTag(itemList.get(position).getAttachmentLink());
                }

                // Fetch the attachment as a file to show its size
                Glide.with(mContext)
                        .asFile()
                        .load(itemList.get(position).getAttachmentLink())

                        .into(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                // Runs on the main thread once Glide has the whole file, after
                                // bindImage has returned, so the size text changes only after the
                                // download finishes.
                                holder.mFilesizeTxt.setText(getDynamicSpace(resource.length()));
                            }
                        });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = (String) view.getTag();
                        // Passes the tag cast to String; a view whose tag was never set passes
                        // null.
                        fileUrlCallback.getUrl(url);
                    }
                });

            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, which can leave the row partly bound, for
            // example with a name but no size.
            e.printStackTrace();
        }
    }

    /**
     * Returns "0" for zero or negative input, otherwise a value with at most one decimal place and
     * a binary unit, for example 1536 bytes gives "1.5 KiB".
     */
    public static String getDynamicSpace(long bytes) {
        if (bytes <= 0) return "0";
        final String[] units = new String[]{"B", "KiB", "MiB", "GiB", "TiB"};
        // Picks the largest power of 1024 that does not exceed bytes. For 1536,
        // log10(1536)/log10(1024) ≈ 1.06 truncates to 1 (KiB). For 1023 the same sum truncates to
        // 0, so the result is "1,023 B".
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public String size(int Bytes) {
        String fname = "";
        int kb = Bytes / 1024;
        double mb = Bytes / (1024 * 1024);
        double gb = Bytes / (1024 * 1024 * 1024);
        final DecimalFormat dec = new DecimalFormat("0.00");

        if (Bytes > 0) {
            fname = dec.format(Bytes).concat("KB");
        }

        if (kb > 0) {
            fname = dec.format(kb).concat("MB");
        }

        if (mb > 0) {
            fname = dec.format(mb).concat("GB");
        }

        if (gb > 0) {
            fname = dec.format(gb).concat("TB");
        }

        return fname;
    }

    /**
     * Holds the name and size text views of list_item_attachment, looked up once when the holder
     * is created.
     */
    static class ViewHolderImage extends RecyclerView.ViewHolder {

        public TextView mFilenameTxt, mFilesizeTxt;

        public ViewHolderImage(final View view) {
            super(view);
            mFilenameTxt = view.findViewById(R.id.tvTitle);
            mFilesizeTxt = view.findViewById(R.id.tvFileSize);
        }
    }

}
