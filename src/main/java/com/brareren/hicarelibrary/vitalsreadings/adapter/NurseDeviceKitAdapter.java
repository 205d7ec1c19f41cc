/*
 * Lists the devices inside a kit, one AssetDevicesBean per row in the row_device_kit layout. Each
 * row shows device type, manufacturer and model, serial number, MAC address and an image picked
 * from the type ID. Tapping a row sends its position with CLICK_LIST_ITEM to IItemClickCallback.
 * The constructor and setData take a raw List and store it in the typed field, so element types
 * are not checked until bind reads them. setData swaps the reference without notifying the
 * RecyclerView.
 */
package com.brareren.hicarelibrary.vitalsreadings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.vitalsreadings.model.DeviceModel;

import java.util.List;

public class NurseDeviceKitAdapter extends RecyclerView.Adapter<NurseDeviceKitAdapter.MyViewHolder> {
    /**
     * The only callBackType this adapter sends.
     */
    public static final int CLICK_LIST_ITEM = 1;
    private final String TAG = NurseDeviceKitAdapter.class.getSimpleName();

    private Context mContext;
    private List<DeviceModel.PayloadBean.AssetDevicesBean> deviceList;

    private IItemClickCallback mItemClickCallback;

    /**
     * The raw list is assigned to the typed field without a check; elements are expected to be
     * AssetDevicesBean.
     */
    public NurseDeviceKitAdapter(Context context, List devices, IItemClickCallback callback) {
        this.mContext = context;
        this.deviceList = devices;
        this.mItemClickCallback = callback;  /*initialize the call back */
    }

    public void setData(List deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_device_kit, parent, false);
        final MyViewHolder vh = new MyViewHolder(view);
        // Keeps the holder as the row view's tag so code holding only the view can reach it.
        view.setTag(vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.bind(position);
    }


    @Override
    public int getItemCount() {
        return deviceList != null ? deviceList.size() : 0;
    }

    /*Class MyViewHolder to handle the components */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvDeviceType;
        private TextView mTvModelNo;
        private ImageView mImgDevice;
        private TextView mTvSerialNumber;
        private TextView mTvMACAddress;
        private LinearLayout mLlParent;

        MyViewHolder(View view) {
            super(view);
            mTvDeviceType = view.findViewById(R.id.tvDeviceType);
            mTvModelNo = view.findViewById(R.id.tvModelNo);
            mImgDevice = view.findViewById(R.id.imgDevice);
            mTvSerialNumber = view.findViewById(R.id.tvSerialNumber);
            mTvMACAddress = view.findViewById(R.id.tvMACAddress);
            mLlParent = view.findViewById(R.id.llParent);
        }

        void bind(final int position) {
            try {
                // Skips a null list or a stale position; any exception in binding, including a
                // wrong element type, is caught and printed below.
                if (deviceList != null && position < deviceList.size()) {
                    DeviceModel.PayloadBean.AssetDevicesBean data = deviceList.get(position);
                    if (data != null) {
                        mTvDeviceType.setText(data.getDeviceTypeUIName());

                        // Builds "manufacturer, model" without trimming. For manufacturer "M" and
                        // model "7" the result is "M, 7"; a null or empty manufacturer becomes ""
                        // and gives just "7"; a null model leaves only the manufacturer. Unlike
                        // the device list, a missing manufacturer shows nothing rather than "-".
                        String txtModel = ((data.getManufacturer() == null) ? "" : data.getManufacturer()) +
                                ((data.getModelNumber() != null) ? (((data.getManufacturer() == null) ? "" : data.getManufacturer()).equals("") ?
                                        data.getModelNumber()
                                        : ", " + data.getModelNumber())
                                        : "");

                        // This view is never hidden in this adapter, so no visibility reset is
                        // needed.
                        mTvModelNo.setText(txtModel);
                        mTvSerialNumber.setText(data.getSerialNumber());
                        mTvMACAddress.setText(data.getMacAddress());

                        // Clears the previous image before picking one for this type ID.
                        mImgDevice.setImageResource(0);
                        // Same ID-to-drawable mapping as the device list; IDs 9, 10 and any
                        // unlisted ID use the app icon.
                        switch (data.getDeviceTypeID()) {
                            case 1:
                                mImgDevice.setImageResource(R.drawable.img_thermometer);
                                break;
                            case 2:
                                mImgDevice.setImageResource(R.drawable.ic_pulseoximeter_device);
                                break;
                            case 3:
                                mImgDevice.setImageResource(R.drawable.img_gluco_meter_device);
                                break;
                            case 4:
                                mImgDevice.setImageResource(R.drawable.ic_bp_monitor_device);
                                break;
                            case 5:
                                mImgDevice.setImageResource(R.drawable.img_weight_scale_device);
                                break;
                            case 6:
                                mImgDevice.setImageResource(R.drawable.img_ecg_monitor_device);
                                break;
                            case 7:
                                mImgDevice.setImageResource(R.drawable.img_activity_tracker_device);
                                break;
                            case 8:
                                mImgDevice.setImageResource(R.drawable.img_fitbit_device);
                                break;
                            case 9:
                                mImgDevice.setImageResource(R.drawable.ic_app_icon);
                                break;
                            case 10:
                                mImgDevice.setImageResource(R.drawable.ic_app_icon);
                                break;
                            case 11:
                                mImgDevice.setImageResource(R.drawable.ic_temp_wand);
                                break;
                            case 12:
                                mImgDevice.setImageResource(R.drawable.ic_dose_device);
                                break;
                            default:
                                mImgDevice.setImageResource(R.drawable.ic_app_icon);
                                break;
                        }
                        // The listener is only attached when the element is non-null, and it
                        // captures the position from this bind.
                        mLlParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mItemClickCallback.onListViewItemClick(position, CLICK_LIST_ITEM);
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Implemented by the hosting screen; this adapter only ever passes CLICK_LIST_ITEM as
     * callBackType.
     */
    public interface IItemClickCallback {
        void onListViewItemClick(int position, int callBackType);
    }
}
