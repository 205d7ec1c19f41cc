/*
 * Binds linked-device records to list rows, showing type name, manufacturer with model, MAC
 * address, serial number and a type-specific icon, and filters rows by a text query. Two list
 * references are kept: devicesOriginalList, the list passed in, which every filter pass scans, and
 * devicesList, the list on display, which publishResults replaces. After each pass the new list
 * goes to the SearchResultInterface callback and every row is redrawn.
 */
package com.valmetra.chronic.auth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.R;
import com.valmetra.chronic.more.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

public class LinkedDeviceAdapter extends RecyclerView.Adapter<LinkedDeviceAdapter.ViewHolder> implements Filterable {

    private final String TAG = LinkedDeviceAdapter.class.getSimpleName();

    private Context context;
    /**
     * The rows currently shown. onBindViewHolder and getItemCount read it, and publishResults
     * swaps it out.
     */
    private List<DeviceModel.PayloadBean.DevicesListBean> devicesList;
    /**
     * The list given to the constructor. Filtering reads it but never changes it, so each query
     * searches the full set.
     */
    private List<DeviceModel.PayloadBean.DevicesListBean> devicesOriginalList;

    private SearchResultInterface searchResultInterface;


    /**
     * Both fields start as the same list reference until the first filter result replaces
     * devicesList.
     */
    public LinkedDeviceAdapter(Context context, List<DeviceModel.PayloadBean.DevicesListBean> devicesList, SearchResultInterface searchResultInterface) {
        this.context = context;
        this.devicesList = devicesList;
        this.searchResultInterface = searchResultInterface;
        this.devicesOriginalList = devicesList;
    }


    @NonNull
    @Override
    public LinkedDeviceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.linked_device_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LinkedDeviceAdapter.ViewHolder holder, int position) {
        try {
            // Null fields are shown as empty strings, so a recycled row does not keep text from an
            // earlier item.
            holder.mDeviceName.setText(devicesList.get(position).getDeviceTypeUIName() == null ? "" : devicesList.get(position).getDeviceTypeUIName());
            String manufacturer = devicesList.get(position).getManufacturer();
            // The model line joins the manufacturer and the model number, for example "Acme" and
            // "X100" give "Acme, X100". When the model number is null the whole line is empty,
            // even if a manufacturer is set.
            holder.mDeviceModel.setText(devicesList.get(position).getModelNumber() == null? "" : manufacturer + ", " + devicesList.get(position).getModelNumber());
            holder.mMacAddress.setText(devicesList.get(position).getMacAddress() == null ? "" : devicesList.get(position).getMacAddress());
            holder.mSerialNumber.setText(devicesList.get(position).getSerialNumber() != null ? devicesList.get(position).getSerialNumber() : "");
            // The old image is cleared before the switch below sets the icon for this row.
            holder.img_device.setImageResource(0);

            // Icons are chosen by numeric device type ID. IDs 9 and 10 and any ID not listed fall
            // back to the app icon.
            switch (devicesList.get(position).getDeviceTypeID()) {
                case 1:
                    holder.img_device.setImageResource(R.drawable.img_thermometer);
                    break;
                case 2:
                    holder.img_device.setImageResource(R.drawable.ic_pulseoximeter_device);
                    break;
                case 3:
                    holder.img_device.setImageResource(R.drawable.img_gluco_meter_device);
                    break;
                case 4:
                    holder.img_device.setImageResource(R.drawable.ic_bp_monitor_device);
                    break;
                case 5:
                    holder.img_device.setImageResource(R.drawable.img_weight_scale_device);
                    break;
                case 6:
                    holder.img_device.setImageResource(R.drawable.img_ecg_monitor_device);
                    break;
                case 7:
                    holder.img_device.setImageResource(R.drawable.img_activity_tracker_device);
                    break;
                case 8:
                    holder.img_device.setImageResource(R.drawable.img_fitbit);
                    break;
                case 9:
                case 10:
                    holder.img_device.setImageResource(R.drawable.ic_app_icon);
                    break;
                case 11:
                    holder.img_device.setImageResource(R.drawable.ic_body_temperature);
                    break;
                case 12:
                    holder.img_device.setImageResource(R.drawable.ic_dose_device);
                    break;
                default:
                    holder.img_device.setImageResource(R.drawable.ic_app_icon);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return devicesList != null ? devicesList.size() : 0;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. Its performFiltering runs on a worker thread, and
        // publishResults runs on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is lowercased before matching. For example, "Therm" becomes "therm"
                // and matches an item whose lowercased type name "thermometer" contains it.
                String filterPattern = constraint.toString().toLowerCase();
                List<DeviceModel.PayloadBean.DevicesListBean> filtered;
                if (filterPattern.isEmpty() && filterPattern == null){
                    filtered = devicesOriginalList;
                }else {
                    List<DeviceModel.PayloadBean.DevicesListBean> temp = new ArrayList<>();
                    // Scanning the original list rather than devicesList means a shorter query
                    // after a longer one can bring back rows that were hidden. MAC, serial and
                    // model are checked for null before they are compared.
                    for (DeviceModel.PayloadBean.DevicesListBean item : devicesOriginalList) {
                        if (item.getDeviceTypeUIName().toLowerCase().contains(filterPattern) ||
                                item.getDeviceTypeUIName().toUpperCase().contains(filterPattern) ||
                                item.getManufacturer().toLowerCase().contains(filterPattern) ||
                                item.getManufacturer().toUpperCase().contains(filterPattern)  ||
                                ( item.getMacAddress() != null && item.getMacAddress().toLowerCase().contains(filterPattern)) ||
                                ( item.getMacAddress() != null && item.getMacAddress().toUpperCase().contains(filterPattern)) ||
                                ( item.getSerialNumber() != null && item.getSerialNumber().toLowerCase().contains(filterPattern))||
                                ( item.getSerialNumber() != null && item.getSerialNumber().toUpperCase().contains(filterPattern))||
                                (  item.getModelNumber() != null && item.getModelNumber().toLowerCase().contains(filterPattern)) ||
                                (  item.getModelNumber() != null && item.getModelNumber().toUpperCase().contains(filterPattern)) ) {
                            // Matches keep the order they have in the original list.
                            temp.add(item);
                        }
                    }

                    filtered =  temp;
                }
                FilterResults results = new FilterResults();
                // The filtered list is only handed over here. devicesList is assigned in
                // publishResults, which runs on the main thread.
                results.values = filtered;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // performFiltering always returns a results object. The callback receives the same
                // list instance that is now displayed.
                if (results != null){
                    devicesList = (ArrayList<DeviceModel.PayloadBean.DevicesListBean>) results.values;
                    searchResultInterface.searchList((ArrayList<DeviceModel.PayloadBean.DevicesListBean>) devicesList);
                    // The whole data set is refreshed because the new list can differ from the old
                    // one at any position.
                    notifyDataSetChanged();
                }
            }
        };
    }


    /**
     * Looks up the row's views once when the row is inflated, so binding does not repeat the
     * findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mDeviceName, mDeviceModel, mMacAddress, mSerialNumber;
        private ImageView img_device;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mDeviceName = itemView.findViewById(R.id.deviceName);
            mDeviceModel = itemView.findViewById(R.id.deviceModel);
            mMacAddress = itemView.findViewById(R.id.macAddress);
            mSerialNumber = itemView.findViewById(R.id.serialNumber);
            img_device = itemView.findViewById(R.id.img_device);
        }
    }

    /**
     * The implementer receives the displayed list after every publishResults.
     */
    public interface SearchResultInterface {
        void searchList(ArrayList<DeviceModel.PayloadBean.DevicesListBean> devicesList);
    }
}
