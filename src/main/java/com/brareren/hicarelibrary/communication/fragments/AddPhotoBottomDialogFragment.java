/*
 * Shows a bottom sheet with camera, photo, document and cancel choices. Each of the first three
 * reports a fixed code (1, 2 or 3) through AttachmentCallback.setOption and then closes the sheet,
 * while cancel only closes it. The callback is given through newInstance or the two-argument
 * constructor and is kept only in a field, so it is absent when the system re-creates the sheet.
 */
package com.brareren.hicarelibrary.communication.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.communication.interfaces.AttachmentCallback;

public class AddPhotoBottomDialogFragment extends BottomSheetDialogFragment {
    public AttachmentCallback attachmentCallback;
    public int option;

    /**
     * Android re-creates fragments through a public no-argument constructor; an instance made this
     * way has a null callback, which onCreate handles.
     */
    public AddPhotoBottomDialogFragment() {
    }

    public AddPhotoBottomDialogFragment(AttachmentCallback attachmentCallback, int option) {
        this.attachmentCallback = attachmentCallback;
        this.option = option;
    }

    public static AddPhotoBottomDialogFragment newInstance(AttachmentCallback attachmentCallback, int option) {
        return new AddPhotoBottomDialogFragment(attachmentCallback, option);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet the system re-creates (rotation) has no callback, so it closes.
        if (attachmentCallback == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_bottomsheet, container, false);

        v.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera choice maps to 1; the callback is called before dismiss, so the
                // choice is reported before the sheet closes.
                attachmentCallback.setOption(1);
                dismiss();
            }
        });
        v.findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The photo choice maps to 2.
                attachmentCallback.setOption(2);
                dismiss();
            }
        });
        v.findViewById(R.id.tv_document).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The document choice maps to 3.
                attachmentCallback.setOption(3);
                dismiss();
            }
        });
        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the sheet without calling the callback, so the caller gets no
                // option.
                dismiss();
            }
        });
        return v;
    }

}
