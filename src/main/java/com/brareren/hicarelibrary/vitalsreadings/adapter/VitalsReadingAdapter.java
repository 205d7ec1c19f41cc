/*
 * Renders vital-sign readings as RecyclerView rows, one row per reading bean, with one device type
 * id and one threshold bean fixed for the whole adapter. onCreateViewHolder inflates the row
 * layout, and MyViewHolder looks up twelve numbered value slots (container, title, value and unit
 * views) plus header views, two note buttons and a warning icon. onBindViewHolder hands each
 * position to MyViewHolder.bind. bind fills the header, then takes a branch by device type that
 * decides which slots appear, their titles, and which threshold parameter colours each value. The
 * colouring results decide the warning icon, and either note button opens AddNoteActivity with the
 * reading, the threshold bean and an Add flag.
 */
package com.brareren.hicarelibrary.vitalsreadings.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.common.model.ThresholdDataBean;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.vitalsreadings.activity.AddNoteActivity;
import com.brareren.hicarelibrary.vitalsreadings.model.DeviceDetailModel;

import java.util.ArrayList;

/**
 * All rows of one adapter go through the same device-type branch, because the type id and
 * threshold bean are fields set once for the adapter and are not stored per reading.
 */
public class VitalsReadingAdapter extends RecyclerView.Adapter<VitalsReadingAdapter.MyViewHolder> {

    public static final int CLICK_LIST_ITEM = 1;
    /**
     * Chooses the branch in bind for every row. Values 1 to 9 and 11 have branches; any other
     * value binds only the source, date and note buttons and leaves every slot as it was.
     */
    private int mDeviceTypeId;
    /**
     * Rows are read from this list by adapter position. It may be null, which getItemCount reports
     * as zero rows and bind skips.
     */
    private ArrayList<DeviceDetailModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX> mDeviceDataList;
    /**
     * Supplies threshold parameters by index and is forwarded to AddNoteActivity. When it or its
     * parameter list is null, each branch skips its threshold block, so parameter-based units,
     * value colouring and the warning icon are not changed.
     */
    private ThresholdDataBean mThresholdData;
    /**
     * Used to resolve title and unit strings, read the session user's role, apply threshold
     * effects and start AddNoteActivity.
     */
    private Context mContext;

    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list appear on the
     * next bind. This class has no setter for the device type or threshold bean, so both stay as
     * given here.
     */
    public VitalsReadingAdapter(Context mContext, ArrayList<DeviceDetailModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX> deviceDataList, int mDeviceTypeId, ThresholdDataBean mThresholdData) {
        this.mContext = mContext;
        this.mDeviceDataList = deviceDataList;
        this.mDeviceTypeId = mDeviceTypeId;
        this.mThresholdData = mThresholdData;
    }

    /**
     * Only swaps the list reference and does not notify the RecyclerView, so the caller must
     * follow with a notify call such as notifyDataSetChanged for rows to redraw. Passing null
     * makes getItemCount return 0.
     */
    public void setData(ArrayList<DeviceDetailModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX> deviceDataList) {
        this.mDeviceDataList = deviceDataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout. Inflating with attachToRoot
        // false applies the parent's layout params but leaves adding the row to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_row_vitals_readings, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        // Puts the holder on the root view's tag. The note buttons carry the reading bean in their
        // own tags, so the two uses do not overlap.
        v.setTag(vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The holder is passed to its own bind, so inside bind holder.x and the bare field x name
        // the same view.
        holder.bind(holder, position);
    }

    @Override
    public int getItemCount() {
        // Treating a null list as empty makes the RecyclerView show no rows instead of throwing on
        // size().
        if (mDeviceDataList != null) {
            return mDeviceDataList.size();
        } else {
            return 0;
        }
    }

    /*on item click listener interface*/
    public interface IItemClickCallback {
        /**
         * Reports a click by a type value such as CLICK_LIST_ITEM, plus the adapter position of
         * the clicked row.
         */
        void onListViewItemClick(int clickType, int position);
    }

    /**
     * Inner, not static, so bind can read the adapter's list, device type, threshold bean and
     * context directly. A branch shows a slot by making its container visible and then fills its
     * title, value and unit views.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only the slots a device type uses are made visible; a branch never sets the visibility
         * of any other slot.
         */
        LinearLayout layout_val1, layout_val2, layout_val3, layout_val4, layout_val5, layout_val6, layout_val7, layout_val8, layout_val9, layout_val10, layout_val11, layout_val12;
        private TextView txt_reading_source, txt_date, txt_val1, txt_val2, txt_val3, txt_val4, txt_val5, txt_val6, txt_val7, txt_val8, txt_val9, txt_val10, txt_val11, txt_val12;
        private TextView txt_title_val1, txt_title_val2, txt_title_val3, txt_title_val4, txt_title_val5, txt_title_val6, txt_title_val7, txt_title_val8, txt_title_val9, txt_title_val10, txt_title_val11, txt_title_val12;
        /**
         * Each unit label gets the same threshold effect as its value, so a value and its unit are
         * styled alike.
         */
        private TextView txt_unitval1, txt_unitval2, txt_unitval3, txt_unitval4, txt_unitval5, txt_unitval6, txt_unitval7, txt_unitval8, txt_unitval9, txt_unitval10, txt_unitval11, txt_unitval12;
        /**
         * Text views used as buttons. btn_addnote sends Add 0 and btn_view_add sends Add 1, and
         * for any bound reading at most one of them is visible.
         */
        private TextView btn_addnote, btn_view_add;
        /**
         * Made visible when any threshold status in the row equals 1 and hidden otherwise, but
         * only in branches that reach their threshold block.
         */
        private ImageView img_warning;

        MyViewHolder(View itemView) {
            super(itemView);

            // Every id must exist in new_row_vitals_readings. findViewById returns null for a
            // missing id, and a later call on that field throws inside bind, whose catch leaves
            // the row partly filled.
            layout_val1 = itemView.findViewById(R.id.layout_val1);
            layout_val1 = itemView.findViewById(R.id.layout_val1);
            layout_val2 = itemView.findViewById(R.id.layout_val2);
            layout_val3 = itemView.findViewById(R.id.layout_val3);
            layout_val4 = itemView.findViewById(R.id.layout_val4);
            layout_val5 = itemView.findViewById(R.id.layout_val5);
            layout_val6 = itemView.findViewById(R.id.layout_val6);
            layout_val7 = itemView.findViewById(R.id.layout_val7);
            layout_val8 = itemView.findViewById(R.id.layout_val8);
            layout_val9 = itemView.findViewById(R.id.layout_val9);
            layout_val10 = itemView.findViewById(R.id.layout_val10);
            layout_val11 = itemView.findViewById(R.id.layout_val11);
            layout_val12 = itemView.findViewById(R.id.layout_val12);

            // Header views that every bound reading fills, whatever the device type.
            txt_reading_source = itemView.findViewById(R.id.txt_reading_source);
            txt_date = itemView.findViewById(R.id.txt_date);

            // Value views receive the reading text, and in threshold blocks the effect from
            // Infrastructure.setThresoldEffect.
            txt_val1 = itemView.findViewById(R.id.txt_val1);
            txt_val2 = itemView.findViewById(R.id.txt_val2);
            txt_val3 = itemView.findViewById(R.id.txt_val3);
            txt_val4 = itemView.findViewById(R.id.txt_val4);
            txt_val5 = itemView.findViewById(R.id.txt_val5);
            txt_val6 = itemView.findViewById(R.id.txt_val6);
            txt_val7 = itemView.findViewById(R.id.txt_val7);
            txt_val8 = itemView.findViewById(R.id.txt_val8);
            txt_val9 = itemView.findViewById(R.id.txt_val9);
            txt_val10 = itemView.findViewById(R.id.txt_val10);
            txt_val11 = itemView.findViewById(R.id.txt_val11);
            txt_val12 = itemView.findViewById(R.id.txt_val12);

            // Title views receive the string resource that names each measurement for the current
            // device type.
            txt_title_val1 = itemView.findViewById(R.id.txt_title_val1);
            txt_title_val2 = itemView.findViewById(R.id.txt_title_val2);
            txt_title_val3 = itemView.findViewById(R.id.txt_title_val3);
            txt_title_val4 = itemView.findViewById(R.id.txt_title_val4);
            txt_title_val5 = itemView.findViewById(R.id.txt_title_val5);
            txt_title_val6 = itemView.findViewById(R.id.txt_title_val6);
            txt_title_val7 = itemView.findViewById(R.id.txt_title_val7);
            txt_title_val8 = itemView.findViewById(R.id.txt_title_val8);
            txt_title_val9 = itemView.findViewById(R.id.txt_title_val9);
            txt_title_val10 = itemView.findViewById(R.id.txt_title_val10);
            txt_title_val11 = itemView.findViewById(R.id.txt_title_val11);
            txt_title_val12 = itemView.findViewById(R.id.txt_title_val12);

            // Unit views take their text from the matching threshold parameter, except in types 9
            // and 11, which use fixed string resources.
            txt_unitval1 = itemView.findViewById(R.id.txt_unitval1);
            txt_unitval2 = itemView.findViewById(R.id.txt_unitval2);
            txt_unitval3 = itemView.findViewById(R.id.txt_unitval3);
            txt_unitval4 = itemView.findViewById(R.id.txt_unitval4);
            txt_unitval5 = itemView.findViewById(R.id.txt_unitval5);
            txt_unitval6 = itemView.findViewById(R.id.txt_unitval6);
            txt_unitval7 = itemView.findViewById(R.id.txt_unitval7);
            txt_unitval8 = itemView.findViewById(R.id.txt_unitval8);
            txt_unitval9 = itemView.findViewById(R.id.txt_unitval9);
            // R. id with a space is legal Java and refers to the same R.id class as the other
            // lookups.
            txt_unitval10 = itemView.findViewById(R. id.txt_unitval10);
            txt_unitval11 = itemView.findViewById(R. id.txt_unitval11);
            txt_unitval12 = itemView.findViewById(R. id.txt_unitval12);

            btn_addnote = itemView.findViewById(R.id.btn_addnote);
            btn_view_add = itemView.findViewById(R.id.btn_view_add);

            img_warning = itemView.findViewById(R.id.img_warning);
        }

        /**
         * Fills one row in a fixed order: button tags and listeners, source text, date, button
         * visibility by role and note flag, then the device-type branch with its threshold checks.
         */
        void bind(MyViewHolder holder, int position) {
            // Any exception while binding is printed and swallowed, so a failure partway leaves
            // the row with only the fields set before it, and the list keeps working.
            try {
                // Skips a null list or a position past the end; a null bean at a valid position is
                // skipped as well, so nothing in that row is set.
                if (mDeviceDataList != null && mDeviceDataList.size() > position) {
                    DeviceDetailModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX tableData = mDeviceDataList.get(position);
                    if (tableData != null) {

                        // The click listeners read the bean back from v.getTag(), so each button's
                        // tag must hold the current reading. Rebinding a recycled row overwrites
                        // the tag with the new bean.
                        btn_addnote.setTag(tableData);
                        btn_view_add.setTag(tableData);

                        // Opens AddNoteActivity with the reading under TableData, the threshold
                        // bean under threshold and Add set to 0. putSerializable needs both as
                        // Serializable values, and a failure to start the activity is only
                        // printed.
                        btn_addnote.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent intent = new Intent(mContext, AddNoteActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("TableData", (DeviceDetailModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX)v.getTag());
                                    bundle.putSerializable("threshold", mThresholdData);
                                    bundle.putInt("Add", 0);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Same launch as the add-note button except Add is 1. This is the button
                        // shown when the reading's note flag is YES, so the flag tells
                        // AddNoteActivity which of the two buttons opened it.
                        btn_view_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent intent = new Intent(mContext, AddNoteActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("TableData", (DeviceDetailModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX)v.getTag());
                                    bundle.putSerializable("threshold", mThresholdData);
                                    bundle.putInt("Add", 1);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Capitalises the source's first character and lower-cases the rest:
                        // MANUAL becomes Manual, and a single letter d becomes D because
                        // substring(1) is empty. Null or empty shows an empty string instead of
                        // throwing on substring.
                        txt_reading_source.setText(tableData.getReadingSource() == null || tableData.getReadingSource().isEmpty() ? "" : (tableData.getReadingSource().substring(0, 1).toUpperCase() + tableData.getReadingSource().substring(1).toLowerCase()));
                        // Turns the reading's millisecond timestamp into a Date, then formats it
                        // as the abbreviated month, two-digit day and four-digit year, followed by
                        // a 12-hour time with an AM or PM marker.
                        String date = DateUtils.getDateString(DateUtils.millisecondsToDate(tableData.getReadingDateTime()), "MMM dd, yyyy hh:mm a");
                        txt_date.setText(date);
                        // Users whose role id equals ROLE_PATIENT see neither note button. Every
                        // other role sees exactly one, chosen below from the reading's note flag.
                        if (SessionManagement.getUserData(mContext).getRoleID() == Constants.UserType.ROLE_PATIENT) {
                            btn_view_add.setVisibility(View.GONE);
                            btn_addnote.setVisibility(View.GONE);
                        } else {
                            // The flag must equal YES exactly. YES shows the view button, while
                            // null, yes or any other text shows the add button.
                            if (tableData.getNote() != null && tableData.getNote().equals("YES")) {
                                btn_view_add.setVisibility(View.VISIBLE);
                                btn_addnote.setVisibility(View.GONE);
                            } else {
                                btn_view_add.setVisibility(View.GONE);
                                btn_addnote.setVisibility(View.VISIBLE);
                            }
                        }
                        // Device type 1 shows one value in slot 1 titled R.string.thermometer,
                        // coloured against threshold parameter 0.
                        if (mDeviceTypeId == 1) {
                            holder.layout_val1.setVisibility(View.VISIBLE);
                            holder.txt_title_val1.setText(mContext.getString(R.string.thermometer));
                            // Unlike types 2 and 4, no int cast or abs is applied here, so any
                            // sign or fraction is shown as the value converts to text.
                            holder.txt_val1.setText("" + tableData.getVal1());
                            // Within each threshold block, parameter i gives the unit and the
                            // range for value i. With an empty parameter list the unit becomes an
                            // empty string and status stays 0, so the icon is hidden.
                            if (mThresholdData != null && mThresholdData.getParameters() != null) {
                                String unit = "";
                                int status = 0;
                                if (mThresholdData.getParameters().size() > 0) {
                                    unit = mThresholdData.getParameters().get(0).getParameterUnit();
                                    // getReadingThresoldStatus checks the reading against
                                    // parameter 0, and setThresoldEffect applies that result to
                                    // the value view and returns a status. Only a returned 1 shows
                                    // the icon; the unit-view call on the next line repeats the
                                    // effect and its return is not kept.
                                    status = Infrastructure.setThresoldEffect(mContext, holder.txt_val1, Infrastructure.getReadingThresoldStatus(tableData.getVal1(), mThresholdData.getParameters().get(0)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval1, Infrastructure.getReadingThresoldStatus(tableData.getVal1(), mThresholdData.getParameters().get(0)));
                                }
                                // Set on every bind inside this block, even to an empty string, so
                                // a recycled row does not keep an earlier reading's unit.
                                holder.txt_unitval1.setText(unit);
                                // With one value, its status alone decides the icon.
                                if (status == 1) {
                                    holder.img_warning.setVisibility(View.VISIBLE);
                                } else {
                                    holder.img_warning.setVisibility(View.GONE);
                                }
                            }
                        } else if (mDeviceTypeId == 2) {
                            // Device type 2 shows pulse rate in slot 1 and oxygen in slot 3, both
                            // as whole numbers without sign. Slots 2, 4 and above are not touched.
                            holder.layout_val1.setVisibility(View.VISIBLE);
                            holder.txt_title_val1.setText(mContext.getString(R.string.pulserate));
                            // (int) Math.abs drops the sign, then truncates toward zero: -72.6
                            // becomes 72.6 and then 72, and 97.9 becomes 97.
                            holder.txt_val1.setText("" + (int) Math.abs(tableData.getVal1()));

                            holder.layout_val3.setVisibility(View.VISIBLE);
                            holder.txt_title_val3.setText(mContext.getString(R.string.oxygen));
                            holder.txt_val3.setText("" + (int) Math.abs(tableData.getVal2()));

                            // Parameter 0 matches pulse rate and parameter 1 matches oxygen. With
                            // only one parameter, slot 1 is checked while slot 3 gets an empty
                            // unit and a status of 0.
                            if (mThresholdData != null && mThresholdData.getParameters() != null) {
                                String unit = "";
                                int status = 0;
                                if (mThresholdData.getParameters().size() > 0) {
                                    unit = mThresholdData.getParameters().get(0).getParameterUnit();
                                    // The status is computed from raw getVal1, not from the
                                    // truncated number shown, so the value checked and the value
                                    // displayed can differ by the dropped fraction or sign.
                                    status = Infrastructure.setThresoldEffect(mContext, holder.txt_val1, Infrastructure.getReadingThresoldStatus(tableData.getVal1(), mThresholdData.getParameters().get(0)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval1, Infrastructure.getReadingThresoldStatus(tableData.getVal1(), mThresholdData.getParameters().get(0)));
                                }
                                holder.txt_unitval1.setText(unit);
                                // status1 and unit are reset before the second parameter, so a
                                // missing parameter 1 leaves an empty unit and cannot raise the
                                // icon.
                                int status1 = 0;
                                unit = "";
                                if (mThresholdData.getParameters().size() > 1) {
                                    unit = mThresholdData.getParameters().get(1).getParameterUnit();
                                    status1 = Infrastructure.setThresoldEffect(mContext, holder.txt_val3, Infrastructure.getReadingThresoldStatus(tableData.getVal2(), mThresholdData.getParameters().get(1)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval3, Infrastructure.getReadingThresoldStatus(tableData.getVal2(), mThresholdData.getParameters().get(1)));
                                }
                                holder.txt_unitval3.setText(unit);

                                // Either value with status 1 shows the icon; both must be other
                                // than 1 to hide it.
                                if (status == 1 || status1 == 1) {
                                    holder.img_warning.setVisibility(View.VISIBLE);
                                } else {
                                    holder.img_warning.setVisibility(View.GONE);
                                }
                            }
                        } else if (mDeviceTypeId == 3) {
                            // Device type 3 takes the same single-value path as type 1, titled
                            // R.string.glucose, with the value shown without truncation.
                            holder.layout_val1.setVisibility(View.VISIBLE);
                            holder.txt_title_val1.setText(mContext.getString(R.string.glucose));
                            holder.txt_val1.setText("" + tableData.getVal1());
                            // Colours slot 1 and sets its unit from parameter 0; with no
                            // parameters the unit is empty and the icon hidden.
                            if (mThresholdData != null && mThresholdData.getParameters() != null) {
                                String unit = "";
                                int status = 0;
                                if (mThresholdData.getParameters().size() > 0) {
                                    unit = mThresholdData.getParameters().get(0).getParameterUnit();
                                    status = Infrastructure.setThresoldEffect(mContext, holder.txt_val1, Infrastructure.getReadingThresoldStatus(tableData.getVal1(), mThresholdData.getParameters().get(0)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval1, Infrastructure.getReadingThresoldStatus(tableData.getVal1(), mThresholdData.getParameters().get(0)));
                                }
                                holder.txt_unitval1.setText(unit);

                                if (status == 1) {
                                    holder.img_warning.setVisibility(View.VISIBLE);
                                } else {
                                    holder.img_warning.setVisibility(View.GONE);
                                }
                            }
                        } else if (mDeviceTypeId == 4) {
                            // Device type 4 fills slots 1, 3 and 5 with systolic, diastolic and
                            // pulse rate, each passed through abs and an int cast, so -120.8 shows
                            // as 120.
                            holder.layout_val1.setVisibility(View.VISIBLE);
                            holder.txt_title_val1.setText(mContext.getString(R.string.systolic));
                            holder.txt_val1.setText("" + (int) Math.abs(tableData.getVal1()));

                            holder.layout_val3.setVisibility(View.VISIBLE);
                            holder.txt_title_val3.setText(mContext.getString(R.string.diastolic));
                            holder.txt_val3.setText("" + (int) Math.abs(tableData.getVal2()));

                            holder.layout_val5.setVisibility(View.VISIBLE);
                            holder.txt_title_val5.setText(mContext.getString(R.string.pulserate));
                            holder.txt_val5.setText("" + (int) Math.abs(tableData.getVal3()));
                            // Values map to parameters 0, 1 and 2 in order, each read only if the
                            // list is long enough. With two parameters, systolic and diastolic are
                            // coloured, while pulse gets an empty unit and a status of 0.
                            if (mThresholdData != null && mThresholdData.getParameters() != null) {
                                String unit = "";
                                int status = 0;
                                if (mThresholdData.getParameters().size() > 0) {
                                    unit = mThresholdData.getParameters().get(0).getParameterUnit();
                                    status = Infrastructure.setThresoldEffect(mContext, holder.txt_val1, Infrastructure.getReadingThresoldStatus(tableData.getVal1(), mThresholdData.getParameters().get(0)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval1, Infrastructure.getReadingThresoldStatus(tableData.getVal1(), mThresholdData.getParameters().get(0)));
                                }
                                holder.txt_unitval1.setText(unit);

                                int status1 = 0;
                                unit = "";
                                // The size check keeps get(1) in range; with a single parameter
                                // only systolic is checked.
                                if (mThresholdData.getParameters().size() > 1) {
                                    unit = mThresholdData.getParameters().get(1).getParameterUnit();
                                    status1 = Infrastructure.setThresoldEffect(mContext, holder.txt_val3, Infrastructure.getReadingThresoldStatus(tableData.getVal2(), mThresholdData.getParameters().get(1)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval3, Infrastructure.getReadingThresoldStatus(tableData.getVal2(), mThresholdData.getParameters().get(1)));
                                }
                                holder.txt_unitval3.setText(unit);
                                int status2 = 0;
                                unit = "";
                                // get(2) is reached only with three or more parameters; any beyond
                                // index 2 are ignored.
                                if (mThresholdData.getParameters().size() > 2) {
                                    unit = mThresholdData.getParameters().get(2).getParameterUnit();
                                    status2 = Infrastructure.setThresoldEffect(mContext, holder.txt_val5, Infrastructure.getReadingThresoldStatus(tableData.getVal3(), mThresholdData.getParameters().get(2)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval5, Infrastructure.getReadingThresoldStatus(tableData.getVal3(), mThresholdData.getParameters().get(2)));
                                }
                                holder.txt_unitval5.setText(unit);
                                // Any one of the three values with status 1 shows the icon.
                                if ((status == 1) || (status1 == 1) || (status2 == 1)) {
                                    holder.img_warning.setVisibility(View.VISIBLE);
                                } else {
                                    holder.img_warning.setVisibility(View.GONE);
                                }
                            }
                        } else if (mDeviceTypeId == 5) {
                            // Device type 5 uses the single-value path, titled R.string.weight,
                            // with parameter 0 for unit and colour.
                            holder.layout_val1.setVisibility(View.VISIBLE);
                            holder.txt_title_val1.setText(mContext.getString(R.string.weight));
                            holder.txt_val1.setText("" + tableData.getVal1());
                            if (mThresholdData != null && mThresholdData.getParameters() != null) {
                                String unit = "";
                                int status = 0;
                                if (mThresholdData.getParameters().size() > 0) {
                                    unit = mThresholdData.getParameters().get(0).getParameterUnit();
                                    status = Infrastructure.setThresoldEffect(mContext, holder.txt_val1, Infrastructure.getReadingThresoldStatus(tableData.getVal1(), mThresholdData.getParameters().get(0)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval1, Infrastructure.getReadingThresoldStatus(tableData.getVal1(), mThresholdData.getParameters().get(0)));
                                }
                                holder.txt_unitval1.setText(unit);
                                if (status == 1) {
                                    holder.img_warning.setVisibility(View.VISIBLE);
                                } else {
                                    holder.img_warning.setVisibility(View.GONE);
                                }
                            }
                        } else if (mDeviceTypeId == 6) {
                            // Device type 6 uses the same single-value path, titled R.string.ecg;
                            // the value is shown as-is.
                            holder.layout_val1.setVisibility(View.VISIBLE);
                            holder.txt_title_val1.setText(mContext.getString(R.string.ecg));
                            holder.txt_val1.setText("" + tableData.getVal1());
                            if (mThresholdData != null && mThresholdData.getParameters() != null) {
                                String unit = "";
                                int status = 0;
                                if (mThresholdData.getParameters().size() > 0) {
                                    unit = mThresholdData.getParameters().get(0).getParameterUnit();
                                    status = Infrastructure.setThresoldEffect(mContext, holder.txt_val1, Infrastructure.getReadingThresoldStatus(tableData.getVal1(), mThresholdData.getParameters().get(0)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval1, Infrastructure.getReadingThresoldStatus(tableData.getVal1(), mThresholdData.getParameters().get(0)));
                                }
                                holder.txt_unitval1.setText(unit);
                                if (status == 1) {
                                    holder.img_warning.setVisibility(View.VISIBLE);
                                } else {
                                    holder.img_warning.setVisibility(View.GONE);
                                }
                            }
                        } else if (mDeviceTypeId == 7 || mDeviceTypeId == 8) {
                            // Types 7 and 8 share one layout: slots 1, 3 and 5 titled stpetaken,
                            // distancecovered and caloriesburned, with values shown without int
                            // cast or abs.
                            holder.layout_val1.setVisibility(View.VISIBLE);
                            holder.txt_title_val1.setText(mContext.getString(R.string.stpetaken));
                            holder.txt_val1.setText("" + tableData.getVal1());

                            holder.layout_val3.setVisibility(View.VISIBLE);
                            holder.txt_title_val3.setText(mContext.getString(R.string.distancecovered));
                            holder.txt_val3.setText("" + tableData.getVal2());

                            holder.layout_val5.setVisibility(View.VISIBLE);
                            holder.txt_title_val5.setText(mContext.getString(R.string.caloriesburned));
                            holder.txt_val5.setText("" + tableData.getVal3());


                            // Parameter 0 gives slot 1 its unit and colour; parameters 1 and 2
                            // follow for slots 3 and 5, each guarded by a size check.
                            if (mThresholdData != null && mThresholdData.getParameters() != null) {
                                String unit = "";
                                int status = 0;
                                if (mThresholdData.getParameters().size() > 0) {
                                    unit = mThresholdData.getParameters().get(0).getParameterUnit();
                                    status = Infrastructure.setThresoldEffect(mContext, holder.txt_val1, Infrastructure.getReadingThresoldStatus(tableData.getVal1(), mThresholdData.getParameters().get(0)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval1, Infrastructure.getReadingThresoldStatus(tableData.getVal1(), mThresholdData.getParameters().get(0)));
                                }
                                // With an empty parameter list this sets an empty unit, and the
                                // two blocks below also set empty units for slots 3 and 5.
                                holder.txt_unitval1.setText(unit);

                                int status1 = 0;
                                unit = "";
                                if (mThresholdData.getParameters().size() > 1) {
                                    unit = mThresholdData.getParameters().get(1).getParameterUnit();
                                    // The colour of slot 3 is computed from getVal2 against
                                    // parameter 1, the same value shown in slot 3.
                                    status1 = Infrastructure.setThresoldEffect(mContext, holder.txt_val3, Infrastructure.getReadingThresoldStatus(tableData.getVal2(), mThresholdData.getParameters().get(1)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval3, Infrastructure.getReadingThresoldStatus(tableData.getVal2(), mThresholdData.getParameters().get(1)));
                                }
                                holder.txt_unitval3.setText(unit);
                                int status2 = 0;
                                unit = "";
                                if (mThresholdData.getParameters().size() > 2) {
                                    unit = mThresholdData.getParameters().get(2).getParameterUnit();
                                    // The colour of slot 5 is computed from getVal3 against
                                    // parameter 2, the same value shown in slot 5.
                                    status2 = Infrastructure.setThresoldEffect(mContext, holder.txt_val5, Infrastructure.getReadingThresoldStatus(tableData.getVal3(), mThresholdData.getParameters().get(2)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval5, Infrastructure.getReadingThresoldStatus(tableData.getVal3(), mThresholdData.getParameters().get(2)));
                                }
                                holder.txt_unitval5.setText(unit);
                                // Any of the three statuses equal to 1 shows the icon.
                                if ((status == 1) || (status1 == 1) || (status2 == 1)) {
                                    holder.img_warning.setVisibility(View.VISIBLE);
                                } else {
                                    holder.img_warning.setVisibility(View.GONE);
                                }
                            }
                        } else if (mDeviceTypeId == 9) {
                            // Device type 9 shows three values in slots 1, 3 and 5 titled fev1,
                            // fvc and fev1fvc, each unit taken from R.string.centiliter, not from
                            // threshold parameters.
                            holder.layout_val1.setVisibility(View.VISIBLE);
                            holder.txt_title_val1.setText(mContext.getString(R.string.fev1));
                            // The format truncates after abs and adds a trailing space: 350.9
                            // shows as "350 ". String.format uses the default locale, so digit
                            // characters follow the device locale.
                            holder.txt_val1.setText(String.format("%d ", (int) Math.abs(tableData.getVal1())));
                            holder.txt_unitval1.setText(mContext.getString(R.string.centiliter));

                            holder.layout_val3.setVisibility(View.VISIBLE);
                            holder.txt_title_val3.setText(mContext.getString(R.string.fvc));
                            holder.txt_val3.setText(String.format("%d ", (int) Math.abs(tableData.getVal2())));
                            holder.txt_unitval3.setText(mContext.getString(R.string.centiliter));

                            holder.layout_val5.setVisibility(View.VISIBLE);
                            holder.txt_title_val5.setText(mContext.getString(R.string.fev1fvc));
                            holder.txt_val5.setText(String.format("%d ", (int) Math.abs(tableData.getVal3())));
                            holder.txt_unitval5.setText(mContext.getString(R.string.centiliter));

                            // Units are already fixed above, so this block only colours values and
                            // decides the icon; each parameter index is still guarded by the list
                            // size.
                            if (mThresholdData != null && mThresholdData.getParameters() != null) {
                                int status = 0;
                                if (mThresholdData.getParameters().size() > 0) {
                                    status = Infrastructure.setThresoldEffect(mContext, holder.txt_val1, Infrastructure.getReadingThresoldStatus(tableData.getVal1(), mThresholdData.getParameters().get(0)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval1, Infrastructure.getReadingThresoldStatus(tableData.getVal1(), mThresholdData.getParameters().get(0)));
                                }
                                int status1 = 0;
                                if (mThresholdData.getParameters().size() > 1) {
                                    status1 = Infrastructure.setThresoldEffect(mContext, holder.txt_val3, Infrastructure.getReadingThresoldStatus(tableData.getVal2(), mThresholdData.getParameters().get(1)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval3, Infrastructure.getReadingThresoldStatus(tableData.getVal2(), mThresholdData.getParameters().get(1)));
                                }
                                int status2 = 0;
                                if (mThresholdData.getParameters().size() > 2) {
                                    status2 = Infrastructure.setThresoldEffect(mContext, holder.txt_val5, Infrastructure.getReadingThresoldStatus(tableData.getVal3(), mThresholdData.getParameters().get(2)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval5, Infrastructure.getReadingThresoldStatus(tableData.getVal3(), mThresholdData.getParameters().get(2)));
                                }
                                // Any of the three values with status 1 shows the icon.
                                if ((status == 1) || (status1 == 1) || (status2 == 1)) {
                                    holder.img_warning.setVisibility(View.VISIBLE);
                                } else {
                                    holder.img_warning.setVisibility(View.GONE);
                                }
                            }
                        } else if (mDeviceTypeId == 11) {
                            // Device type 11 fills all twelve slots. Slots 1 to 6 are titled lf1
                            // to lf6 and slots 7 to 12 rf1 to rf6, each unit from
                            // R.string.unit_fahrenheit and each value shown without int cast.
                            holder.layout_val1.setVisibility(View.VISIBLE);
                            holder.txt_title_val1.setText(mContext.getString(R.string.lf1));
                            holder.txt_val1.setText("" + tableData.getVal1());
                            holder.txt_unitval1.setText(mContext.getString(R.string.unit_fahrenheit));

                            holder.layout_val2.setVisibility(View.VISIBLE);
                            holder.txt_title_val2.setText(mContext.getString(R.string.lf2));
                            holder.txt_val2.setText("" + tableData.getVal2());
                            holder.txt_unitval2.setText(mContext.getString(R.string.unit_fahrenheit));

                            holder.layout_val3.setVisibility(View.VISIBLE);
                            holder.txt_title_val3.setText(mContext.getString(R.string.lf3));
                            holder.txt_val3.setText("" + tableData.getVal3());
                            holder.txt_unitval3.setText(mContext.getString(R.string.unit_fahrenheit));

                            holder.layout_val4.setVisibility(View.VISIBLE);
                            holder.txt_title_val4.setText(mContext.getString(R.string.lf4));
                            holder.txt_val4.setText("" + tableData.getVal4());
                            holder.txt_unitval4.setText(mContext.getString(R.string.unit_fahrenheit));

                            holder.layout_val5.setVisibility(View.VISIBLE);
                            holder.txt_title_val5.setText(mContext.getString(R.string.lf5));
                            holder.txt_val5.setText("" + tableData.getVal5());
                            holder.txt_unitval5.setText(mContext.getString(R.string.unit_fahrenheit));

                            holder.layout_val6.setVisibility(View.VISIBLE);
                            holder.txt_title_val6.setText(mContext.getString(R.string.lf6));
                            holder.txt_val6.setText("" + tableData.getVal6());
                            holder.txt_unitval6.setText(mContext.getString(R.string.unit_fahrenheit));

                            holder.layout_val7.setVisibility(View.VISIBLE);
                            holder.txt_title_val7.setText(mContext.getString(R.string.rf1));
                            holder.txt_val7.setText("" + tableData.getVal7());
                            holder.txt_unitval7.setText(mContext.getString(R.string.unit_fahrenheit));

                            holder.layout_val8.setVisibility(View.VISIBLE);
                            holder.txt_title_val8.setText(mContext.getString(R.string.rf2));
                            holder.txt_val8.setText("" + tableData.getVal8());
                            holder.txt_unitval8.setText(mContext.getString(R.string.unit_fahrenheit));

                            holder.layout_val9.setVisibility(View.VISIBLE);
                            holder.txt_title_val9.setText(mContext.getString(R.string.rf3));
                            holder.txt_val9.setText("" + tableData.getVal9());
                            holder.txt_unitval9.setText(mContext.getString(R.string.unit_fahrenheit));

                            holder.layout_val10.setVisibility(View.VISIBLE);
                            holder.txt_title_val10.setText(mContext.getString(R.string.rf4));
                            holder.txt_val10.setText("" + tableData.getVal10());
                            holder.txt_unitval10.setText(mContext.getString(R.string.unit_fahrenheit));

                            holder.layout_val11.setVisibility(View.VISIBLE);
                            holder.txt_title_val11.setText(mContext.getString(R.string.rf5));
                            holder.txt_val11.setText("" + tableData.getVal11());
                            holder.txt_unitval11.setText(mContext.getString(R.string.unit_fahrenheit));

                            holder.layout_val12.setVisibility(View.VISIBLE);
                            holder.txt_title_val12.setText(mContext.getString(R.string.rf6));
                            holder.txt_val12.setText("" + tableData.getVal12());
                            holder.txt_unitval12.setText(mContext.getString(R.string.unit_fahrenheit));

                            // All twelve statuses start at 0, so with an empty parameter list no
                            // value is coloured and the icon is hidden.
                            if (mThresholdData != null && mThresholdData.getParameters() != null) {
                                int status = 0;
                                int status1 = 0;
                                int status2 = 0;
                                int status3 = 0;
                                int status4 = 0;
                                int status5 = 0;
                                int status6 = 0;
                                int status7 = 0;
                                int status8 = 0;
                                int status9 = 0;
                                int status10 = 0;
                                int status11 = 0;
                                // Every one of the twelve values is checked against parameter 0,
                                // so one range applies to all slots; parameters beyond index 0 are
                                // not read in this branch.
                                if (mThresholdData.getParameters().size() > 0) {
                                    // Value 1 gets parameter 0's effect, and its status joins the
                                    // other eleven in the icon check below.
                                    status = Infrastructure.setThresoldEffect(mContext, holder.txt_val1, Infrastructure.getReadingThresoldStatus(tableData.getVal1(), mThresholdData.getParameters().get(0)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval1, Infrastructure.getReadingThresoldStatus(tableData.getVal1(), mThresholdData.getParameters().get(0)));

                                    status1 = Infrastructure.setThresoldEffect(mContext, holder.txt_val2, Infrastructure.getReadingThresoldStatus(tableData.getVal2(), mThresholdData.getParameters().get(0)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval2, Infrastructure.getReadingThresoldStatus(tableData.getVal2(), mThresholdData.getParameters().get(0)));

                                    status2 = Infrastructure.setThresoldEffect(mContext, holder.txt_val3, Infrastructure.getReadingThresoldStatus(tableData.getVal3(), mThresholdData.getParameters().get(0)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval3, Infrastructure.getReadingThresoldStatus(tableData.getVal3(), mThresholdData.getParameters().get(0)));

                                    status3 = Infrastructure.setThresoldEffect(mContext, holder.txt_val4, Infrastructure.getReadingThresoldStatus(tableData.getVal4(), mThresholdData.getParameters().get(0)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval4, Infrastructure.getReadingThresoldStatus(tableData.getVal4(), mThresholdData.getParameters().get(0)));

                                    status4 = Infrastructure.setThresoldEffect(mContext, holder.txt_val5, Infrastructure.getReadingThresoldStatus(tableData.getVal5(), mThresholdData.getParameters().get(0)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval5, Infrastructure.getReadingThresoldStatus(tableData.getVal5(), mThresholdData.getParameters().get(0)));

                                    status5 = Infrastructure.setThresoldEffect(mContext, holder.txt_val6, Infrastructure.getReadingThresoldStatus(tableData.getVal6(), mThresholdData.getParameters().get(0)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval6, Infrastructure.getReadingThresoldStatus(tableData.getVal6(), mThresholdData.getParameters().get(0)));

                                    //R side
                                    status6 = Infrastructure.setThresoldEffect(mContext, holder.txt_val7, Infrastructure.getReadingThresoldStatus(tableData.getVal7(), mThresholdData.getParameters().get(0)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval7, Infrastructure.getReadingThresoldStatus(tableData.getVal7(), mThresholdData.getParameters().get(0)));

                                    status7 = Infrastructure.setThresoldEffect(mContext, holder.txt_val8, Infrastructure.getReadingThresoldStatus(tableData.getVal8(), mThresholdData.getParameters().get(0)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval8, Infrastructure.getReadingThresoldStatus(tableData.getVal8(), mThresholdData.getParameters().get(0)));

                                    status8 = Infrastructure.setThresoldEffect(mContext, holder.txt_val9, Infrastructure.getReadingThresoldStatus(tableData.getVal9(), mThresholdData.getParameters().get(0)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval9, Infrastructure.getReadingThresoldStatus(tableData.getVal9(), mThresholdData.getParameters().get(0)));

                                    status9 = Infrastructure.setThresoldEffect(mContext, holder.txt_val10, Infrastructure.getReadingThresoldStatus(tableData.getVal10(), mThresholdData.getParameters().get(0)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval10, Infrastructure.getReadingThresoldStatus(tableData.getVal10(), mThresholdData.getParameters().get(0)));

                                    status10 = Infrastructure.setThresoldEffect(mContext, holder.txt_val11, Infrastructure.getReadingThresoldStatus(tableData.getVal11(), mThresholdData.getParameters().get(0)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval11, Infrastructure.getReadingThresoldStatus(tableData.getVal11(), mThresholdData.getParameters().get(0)));

                                    status11 = Infrastructure.setThresoldEffect(mContext, holder.txt_val12, Infrastructure.getReadingThresoldStatus(tableData.getVal12(), mThresholdData.getParameters().get(0)));
                                    Infrastructure.setThresoldEffect(mContext, holder.txt_unitval12, Infrastructure.getReadingThresoldStatus(tableData.getVal12(), mThresholdData.getParameters().get(0)));


                                }
                                // Any one of the twelve values with status 1 shows the icon; all
                                // twelve must be other than 1 to hide it.
                                if ((status == 1) || (status1 == 1) || (status2 == 1) || (status3 == 1) ||
                                        (status4 == 1) || (status5 == 1) || (status6 == 1) || (status7 == 1) ||
                                        (status8 == 1) || (status9 == 1) || (status10 == 1) || (status11 == 1)) {
                                    holder.img_warning.setVisibility(View.VISIBLE);
                                } else {
                                    holder.img_warning.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Only prints the stack trace; the row stays as far as binding got and no error
                // reaches the caller.
                e.printStackTrace();
            }

        }
    }
}
