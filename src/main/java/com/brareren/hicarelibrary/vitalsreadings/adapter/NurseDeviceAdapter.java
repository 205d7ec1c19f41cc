/*
 * Shows a mixed, untyped list of device rows, all using the row_device layout, where each element
 * may be an independent device bean or an asset (kit) bean. bind checks each element's runtime
 * type and fills the shared row views differently for the two kinds, showing or hiding views so
 * recycled rows look right. Taps on the associate label, the dissociate label and the row itself
 * go to IItemClickCallback with the row position and one of the CLICK_ constants. setData only
 * swaps the list reference without notifying the RecyclerView.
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
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.vitalsreadings.model.DeviceModel;

import java.util.List;

public class NurseDeviceAdapter extends RecyclerView.Adapter<NurseDeviceAdapter.MyViewHolder> {
    /**
     * These three values are the callBackType passed to IItemClickCallback, telling the listener
     * which part of the row was tapped.
     */
    public static final int CLICK_ASSOCIATE = 2;
    public static final int CLICK_DISSOCIATE = 3;
    public static final int CLICK_LIST_ITEM = 1;
    private final String TAG = NurseDeviceAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * Raw list; bind expects IndependentDevicesBean or AssetsBean elements, and any other kind
     * leaves the row's text as it was.
     */
    private List deviceList;

    private IItemClickCallback mItemClickCallback;

    public NurseDeviceAdapter(Context context, List devices, IItemClickCallback callback) {
        this.mContext = context;
        this.deviceList = devices;
        this.mItemClickCallback = callback;  /*initialize the call back */
    }

    public void setData(List deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_device, parent, false);
        final MyViewHolder vh = new MyViewHolder(view);
        // Keeps the holder as the row view's tag so code that only has the view can get back to
        // its holder.
        view.setTag(vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // All binding and click wiring lives in the holder's bind method.
        holder.bind(position);
    }


    @Override
    public int getItemCount() {
        return deviceList != null ? deviceList.size() : 0;
    }

    /*Class MyViewHolder to handle the components */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvDeviceName;
        private TextView mTvDeviceType;
        private TextView mTvModelNo;
        private TextView mTvDeviceTag;
        private TextView mTvSerialNumber;
        private TextView mTvMACAddress;
        private ImageView mImgDevice;
        private TextView mTvAssociate, mTvDissociate;
        private LinearLayout mLlParent;

        MyViewHolder(View view) {
            super(view);
            mTvDeviceName = view.findViewById(R.id.tvDeviceName);
            mTvDeviceType = view.findViewById(R.id.tvDeviceType);
            mTvModelNo = view.findViewById(R.id.tvModelNo);
            mTvDeviceTag = view.findViewById(R.id.tvDeviceTag);
            mTvSerialNumber = view.findViewById(R.id.tvSerialNumber);
            mTvMACAddress = view.findViewById(R.id.tvMACAddress);

            mImgDevice = view.findViewById(R.id.imgDevice);
            mTvAssociate = view.findViewById(R.id.tvAssociate);
            mTvDissociate = view.findViewById(R.id.tvDissociate);
            mLlParent = view.findViewById(R.id.llParent);
        }

        void bind(final int position) {
            try {
                // Skips a null list or a stale position; every exception inside bind is caught and
                // printed below, which can leave a row partly bound.
                if (deviceList != null && position < deviceList.size()) {
                    if (deviceList.get(position) instanceof DeviceModel.PayloadBean.IndependentDevicesBean) {
                        DeviceModel.PayloadBean.IndependentDevicesBean data = (DeviceModel.PayloadBean.IndependentDevicesBean) deviceList.get(position);
                        if (data != null) {

                            // A null UI name is shown as "-", otherwise it is trimmed.
                            mTvDeviceName.setText(data.getDeviceTypeUIName() == null ? "-" : data.getDeviceTypeUIName().trim());

                            // The type line is filled but kept hidden for independent devices.
                            mTvDeviceType.setVisibility(View.GONE);
                            mTvDeviceType.setText(data.getDeviceTypeUIName() == null ? "-" : data.getDeviceTypeUIName().trim());

                            // Builds "manufacturer, model". For manufacturer " M " and model "7"
                            // this gives "M" + ", 7" = "M, 7". A null manufacturer becomes "-",
                            // which is not empty, so the result is "-, 7"; an empty manufacturer
                            // gives just "7"; a null model leaves the manufacturer part alone.
                            String txtModel = ((data.getManufacturer() == null) ? "-" : data.getManufacturer().trim()) +
                                    ((data.getModelNumber() != null) ? (((data.getManufacturer() == null) ? "-" : data.getManufacturer().trim()).equals("") ?
                                            data.getModelNumber().trim()
                                            : ", " + data.getModelNumber().trim())
                                            : "");
                            // The asset branch hides this view, so it is made visible again here
                            // for recycled holders.
                            mTvModelNo.setVisibility(View.VISIBLE);
                            mTvModelNo.setText(txtModel.trim());

                            // The "independent" tag text is set but hidden; only asset rows show a
                            // tag.
                            mTvDeviceTag.setVisibility(View.GONE);
                            mTvDeviceTag.setText(mContext.getString(R.string.independent));

                            mTvSerialNumber.setText(data.getSerialNumber().trim());
                            mTvMACAddress.setText(data.getMacAddress().trim());

                            // Clears any image from an earlier binding before choosing a new one.
                            mImgDevice.setImageResource(0);
                            // Maps the device type ID to its drawable; IDs 9, 10 and any ID
                            // without a case fall back to the app icon.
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
                        }
                    } else if (deviceList.get(position) instanceof DeviceModel.PayloadBean.AssetsBean) {
                        // Asset rows show the asset name, hide the type and model lines and show a
                        // "kit" tag instead.
                        DeviceModel.PayloadBean.AssetsBean data = (DeviceModel.PayloadBean.AssetsBean) deviceList.get(position);
                        if (data != null) {

                            mTvDeviceName.setText(data.getAssetName());
                            mTvDeviceType.setText("-");
                            mTvDeviceType.setVisibility(View.GONE);
                            mTvModelNo.setVisibility(View.GONE);

                            mTvDeviceTag.setVisibility(View.VISIBLE);
                            mTvDeviceTag.setText(mContext.getString(R.string.kit));
                            // The tag colour comes from a theme attribute, so it follows the
                            // current theme.
                            mTvDeviceTag.setTextColor(Constants.setTextColorFromAttribute(mContext,R.attr.themeSpecialColor_2));

                            mTvSerialNumber.setText(data.getSerialNumber());
                            mTvMACAddress.setText(data.getMacAddress());
                        }
                    }
                    // Listeners are re-set on every bind and capture the position from that bind;
                    // if items move without a rebind, the callback gets the old position.
                    mTvAssociate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mItemClickCallback.onListViewItemClick(position, CLICK_ASSOCIATE);
                        }
                    });

                    mTvDissociate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mItemClickCallback.onListViewItemClick(position, CLICK_DISSOCIATE);
                        }
                    });
                    // The whole row reports CLICK_LIST_ITEM, separately from the two label taps
                    // above.
                    mLlParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mItemClickCallback.onListViewItemClick(position, CLICK_LIST_ITEM);
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Implemented by the screen hosting the list; callBackType is one of CLICK_ASSOCIATE,
     * CLICK_DISSOCIATE or CLICK_LIST_ITEM.
     */
    public interface IItemClickCallback {
        void onListViewItemClick(int position, int callBackType);
    }
}
