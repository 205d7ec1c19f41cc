/*
 * Shows the alarm limits of the currently selected vital-signs device in a bottom sheet, as table
 * rows with a header and a fallback message. onCreateView inflates the layout, binds each row's
 * views to fields, and then calls loadData. loadData reads the threshold list from static state in
 * ReadingFragment and the device name and type id from VitalsReadingsActivity. The list size
 * decides how many rows become visible, and the device type id decides whether those rows get real
 * values or dashes. The static fields must be filled before the sheet is created, because they are
 * read once per view creation and the view is not refreshed when they change.
 */
package com.brareren.hicarelibrary.vitalsreadings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.model.ThresholdDataBean;
import com.brareren.hicarelibrary.vitalsreadings.activity.VitalsReadingsActivity;

/**
 * A bottom sheet dialog fragment whose work happens only in onCreateView and loadData. It holds no
 * state apart from the view references below, which are reassigned each time the view is inflated.
 */
public class BottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Row containers of the threshold table. loadData sets a row to VISIBLE when the parameter
     * count needs it and otherwise leaves the layout's own visibility in place.
     */
    private LinearLayout mLlThreshold1;
    private LinearLayout mLlThreshold2;
    private LinearLayout mLlThreshold3;
    private LinearLayout mLlThreshold4;
    private LinearLayout mLlThreshold5;
    private LinearLayout mLlThreshold6;
    private LinearLayout mLlThreshold7;
    private LinearLayout mLlThreshold8;
    private LinearLayout mLlThreshold9;
    private LinearLayout mLlThreshold10;
    private LinearLayout mLlThreshold11;
    private LinearLayout mLlThreshold12;

    /**
     * Name cell of each row. It shows the parameter name, or "-" when the name is null or the
     * device type id does not match the branch taken.
     */
    private TextView mTvTitle1;
    private TextView mTvTitle2;
    private TextView mTvTitle3;
    private TextView mTvTitle4;
    private TextView mTvTitle5;
    private TextView mTvTitle6;
    private TextView mTvTitle7;
    private TextView mTvTitle8;
    private TextView mTvTitle9;
    private TextView mTvTitle10;
    private TextView mTvTitle11;
    private TextView mTvTitle12;

    /**
     * Cell filled from getLowerLower of the parameter at the row's index, cast to int before
     * display.
     */
    private TextView mTvLowerLower1;
    private TextView mTvLowerLower2;
    private TextView mTvLowerLower3;
    private TextView mTvLowerLower4;
    private TextView mTvLowerLower5;
    private TextView mTvLowerLower6;
    private TextView mTvLowerLower7;
    private TextView mTvLowerLower8;
    private TextView mTvLowerLower9;
    private TextView mTvLowerLower10;
    private TextView mTvLowerLower11;
    private TextView mTvLowerLower12;

    /**
     * Cell filled from getLower of the parameter at the row's index, cast to int before display.
     */
    private TextView mTvLowar1;
    private TextView mTvLowar2;
    private TextView mTvLowar3;
    private TextView mTvLowar4;
    private TextView mTvLowar5;
    private TextView mTvLowar6;
    private TextView mTvLowar7;
    private TextView mTvLowar8;
    private TextView mTvLowar9;
    private TextView mTvLowar10;
    private TextView mTvLowar11;
    private TextView mTvLowar12;

    /**
     * Cell filled from getHigherHigher of the parameter at the row's index, cast to int before
     * display.
     */
    private TextView mTvHigherHigher1;
    private TextView mTvHigherHigher2;
    private TextView mTvHigherHigher3;
    private TextView mTvHigherHigher4;
    private TextView mTvHigherHigher5;
    private TextView mTvHigherHigher6;
    private TextView mTvHigherHigher7;
    private TextView mTvHigherHigher8;
    private TextView mTvHigherHigher9;
    private TextView mTvHigherHigher10;
    private TextView mTvHigherHigher11;
    private TextView mTvHigherHigher12;


    /**
     * Cell filled from getHigher of the parameter at the row's index, cast to int before display.
     */
    private TextView mTvHeigher1;
    private TextView mTvHeigher2;
    private TextView mTvHeigher3;
    private TextView mTvHeigher4;
    private TextView mTvHeigher5;
    private TextView mTvHeigher6;
    private TextView mTvHeigher7;
    private TextView mTvHeigher8;
    private TextView mTvHeigher9;
    private TextView mTvHeigher10;
    private TextView mTvHeigher11;
    private TextView mTvHeigher12;

    /**
     * Unit cell of each row, filled from getParameterUnit, with "-" standing in for a null unit.
     */
    private TextView mTvUnit1;
    private TextView mTvUnit2;
    private TextView mTvUnit3;
    private TextView mTvUnit4;
    private TextView mTvUnit5;
    private TextView mTvUnit6;
    private TextView mTvUnit7;
    private TextView mTvUnit8;
    private TextView mTvUnit9;
    private TextView mTvUnit10;
    private TextView mTvUnit11;
    private TextView mTvUnit12;

    /**
     * Made visible only in loadData's last branch: null data, a null parameter list, or a list
     * size other than 1, 2, 3 or 8.
     */
    private TextView tv_nothreshold;

    /**
     * Header text holding the device name, a space, then the localized thresholds string.
     */
    private TextView mtxttitle;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. Attaching it here as well would give the view a parent twice.
        View rootView = inflater.inflate(R.layout.item_threshold_new, container, false);

        // The header view is looked up inside the row 1 block, although it belongs to no row.
        // Every lookup must finish before loadData runs, because loadData dereferences these
        // fields with no null checks.
        mLlThreshold1 = rootView.findViewById(R.id.ll_threshold1);
        mTvTitle1 = rootView.findViewById(R.id.tv_title1);
        mtxttitle  = rootView.findViewById(R.id.txttitle);
        mTvLowerLower1 = rootView.findViewById(R.id.tvLowerLower1);
        mTvHigherHigher1 = rootView.findViewById(R.id.tvHigherHigher1);
        mTvLowar1 = rootView.findViewById(R.id.tv_lowar1);
        mTvHeigher1 = rootView.findViewById(R.id.tvHeigher1);
        mTvUnit1 = rootView.findViewById(R.id.tv_unit1);

        // Rows 2 to 12 repeat the same six lookups as row 1, each id carrying the row's number.
        mLlThreshold2 = rootView.findViewById(R.id.ll_threshold2);
        mTvTitle2 = rootView.findViewById(R.id.tv_title2);
        mTvLowerLower2 = rootView.findViewById(R.id.tvLowerLower2);
        mTvHigherHigher2 = rootView.findViewById(R.id.tvHigherHigher2);
        mTvLowar2 = rootView.findViewById(R.id.tv_lowar2);
        mTvHeigher2 = rootView.findViewById(R.id.tvHeigher2);
        mTvUnit2 = rootView.findViewById(R.id.tv_unit2);

        mLlThreshold3 = rootView.findViewById(R.id.ll_threshold3);
        mTvTitle3 = rootView.findViewById(R.id.tv_title3);
        mTvLowerLower3 = rootView.findViewById(R.id.tvLowerLower3);
        mTvHigherHigher3 = rootView.findViewById(R.id.tvHigherHigher3);
        mTvLowar3 = rootView.findViewById(R.id.tv_lowar3);
        mTvHeigher3 = rootView.findViewById(R.id.tvHeigher3);
        mTvUnit3 = rootView.findViewById(R.id.tv_unit3);

        mLlThreshold4 = rootView.findViewById(R.id.ll_threshold4);
        mTvTitle4 = rootView.findViewById(R.id.tv_title4);
        mTvLowerLower4 = rootView.findViewById(R.id.tvLowerLower4);
        mTvHigherHigher4 = rootView.findViewById(R.id.tvHigherHigher4);
        mTvLowar4 = rootView.findViewById(R.id.tv_lowar4);
        mTvHeigher4 = rootView.findViewById(R.id.tvHeigher4);
        mTvUnit4 = rootView.findViewById(R.id.tv_unit4);

        mLlThreshold5 = rootView.findViewById(R.id.ll_threshold5);
        mTvTitle5 = rootView.findViewById(R.id.tv_title5);
        mTvLowerLower5 = rootView.findViewById(R.id.tvLowerLower5);
        mTvHigherHigher5 = rootView.findViewById(R.id.tvHigherHigher5);
        mTvLowar5 = rootView.findViewById(R.id.tv_lowar5);
        mTvHeigher5 = rootView.findViewById(R.id.tvHeigher5);
        mTvUnit5 = rootView.findViewById(R.id.tv_unit5);

        mLlThreshold6 = rootView.findViewById(R.id.ll_threshold6);
        mTvTitle6 = rootView.findViewById(R.id.tv_title6);
        mTvLowerLower6 = rootView.findViewById(R.id.tvLowerLower6);
        mTvHigherHigher6 = rootView.findViewById(R.id.tvHigherHigher6);
        mTvLowar6 = rootView.findViewById(R.id.tv_lowar6);
        mTvHeigher6 = rootView.findViewById(R.id.tvHeigher6);
        mTvUnit6 = rootView.findViewById(R.id.tv_unit6);

        mLlThreshold7 = rootView.findViewById(R.id.ll_threshold7);
        mTvTitle7 = rootView.findViewById(R.id.tv_title7);
        mTvLowerLower7 = rootView.findViewById(R.id.tvLowerLower7);
        mTvHigherHigher7 = rootView.findViewById(R.id.tvHigherHigher7);
        mTvLowar7 = rootView.findViewById(R.id.tv_lowar7);
        mTvHeigher7 = rootView.findViewById(R.id.tvHeigher7);
        mTvUnit7 = rootView.findViewById(R.id.tv_unit7);

        mLlThreshold8 = rootView.findViewById(R.id.ll_threshold8);
        mTvTitle8 = rootView.findViewById(R.id.tv_title8);
        mTvLowerLower8 = rootView.findViewById(R.id.tvLowerLower8);
        mTvHigherHigher8 = rootView.findViewById(R.id.tvHigherHigher8);
        mTvLowar8 = rootView.findViewById(R.id.tv_lowar8);
        mTvHeigher8 = rootView.findViewById(R.id.tvHeigher8);
        mTvUnit8 = rootView.findViewById(R.id.tv_unit8);

        mLlThreshold9 = rootView.findViewById(R.id.ll_threshold9);
        mTvTitle9 = rootView.findViewById(R.id.tv_title9);
        mTvLowerLower9 = rootView.findViewById(R.id.tvLowerLower9);
        mTvHigherHigher9 = rootView.findViewById(R.id.tvHigherHigher9);
        mTvLowar9 = rootView.findViewById(R.id.tv_lowar9);
        mTvHeigher9 = rootView.findViewById(R.id.tvHeigher9);
        mTvUnit9 = rootView.findViewById(R.id.tv_unit9);

        mLlThreshold10 = rootView.findViewById(R.id.ll_threshold10);
        mTvTitle10 = rootView.findViewById(R.id.tv_title10);
        mTvLowerLower10 = rootView.findViewById(R.id.tvLowerLower10);
        mTvHigherHigher10 = rootView.findViewById(R.id.tvHigherHigher10);
        mTvLowar10 = rootView.findViewById(R.id.tv_lowar10);
        mTvHeigher10 = rootView.findViewById(R.id.tvHeigher10);
        mTvUnit10 = rootView.findViewById(R.id.tv_unit10);

        mLlThreshold11 = rootView.findViewById(R.id.ll_threshold11);
        mTvTitle11 = rootView.findViewById(R.id.tv_title11);
        mTvLowerLower11 = rootView.findViewById(R.id.tvLowerLower11);
        mTvHigherHigher11 = rootView.findViewById(R.id.tvHigherHigher11);
        mTvLowar11 = rootView.findViewById(R.id.tv_lowar11);
        mTvHeigher11 = rootView.findViewById(R.id.tvHeigher11);
        mTvUnit11 = rootView.findViewById(R.id.tv_unit11);

        mLlThreshold12 = rootView.findViewById(R.id.ll_threshold12);
        mTvTitle12 = rootView.findViewById(R.id.tv_title12);
        mTvLowerLower12 = rootView.findViewById(R.id.tvLowerLower12);
        mTvHigherHigher12 = rootView.findViewById(R.id.tvHigherHigher12);
        mTvLowar12 = rootView.findViewById(R.id.tv_lowar12);
        mTvHeigher12 = rootView.findViewById(R.id.tvHeigher12);
        mTvUnit12 = rootView.findViewById(R.id.tv_unit12);

        // The fallback message has a single view, independent of the row numbering.
        tv_nothreshold = rootView.findViewById(R.id.tv_nothreshold);

        // Runs after all lookups so that each field it touches is assigned. getActivity() inside
        // it is non-null here because onCreateView is only called while the fragment is attached.
        loadData();

        return rootView;
    }

    /**
     * Adds nothing to the default creation step. Argument and state handling stay with the
     * superclass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only delegates to the superclass. No listeners or resources are held that would need
     * releasing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only delegates to the superclass. All view setup happens earlier, in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Method to show the threshold data of the selected device
     */
    private void loadData() {
        // Built by string concatenation, so a null mDeviceName appears as the text "null" before
        // the thresholds string.
        mtxttitle.setText(VitalsReadingsActivity.mDeviceName + " " + getActivity().getString(R.string.thresholds));

        // Each branch repeats the null guards in short-circuit order, so getParameters is never
        // called on null data and size is never called on a null list. A list with exactly one
        // entry shows only row 1.
        if (ReadingFragment.mThresholdData != null && ReadingFragment.mThresholdData.getParameters() != null && ReadingFragment.mThresholdData.getParameters().size() == 1) {

            mLlThreshold1.setVisibility(View.VISIBLE);

            // In the one-parameter case, only device type ids 5, 1, 3 and 6 get real values. Any
            // other id leaves row 1 visible but filled with dashes.
            if (VitalsReadingsActivity.mSelectedDeviceTypeId == 5 ||
                    VitalsReadingsActivity.mSelectedDeviceTypeId == 1 ||
                    VitalsReadingsActivity.mSelectedDeviceTypeId == 3 ||
                    VitalsReadingsActivity.mSelectedDeviceTypeId == 6) {
                // Row 1 always reads list index 0. A null name is shown as "-" rather than passed
                // to setText.
                mTvTitle1.setText(ReadingFragment.mThresholdData.getParameters().get(0).getParameterName() == null ? "-" : ReadingFragment.mThresholdData.getParameters().get(0).getParameterName());
                // The cast drops any fractional part toward zero: a bound of 37.8 shows as 37, and
                // -2.5 shows as -2. The "" prefix makes setText receive a CharSequence, because a
                // bare int would select the overload that treats the number as a string resource
                // id.
                mTvLowerLower1.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(0).getLowerLower());
                mTvLowar1.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(0).getLower());
                mTvHigherHigher1.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(0).getHigherHigher());
                mTvHeigher1.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(0).getHigher());
                // Same null-to-dash rule as the name cell.
                mTvUnit1.setText(ReadingFragment.mThresholdData.getParameters().get(0).getParameterUnit() == null ? "-" : ReadingFragment.mThresholdData.getParameters().get(0).getParameterUnit());
            } else {
                // Device type mismatch: all six cells get "-", so the visible row shows no stale
                // layout text.
                mTvTitle1.setText("-");
                mTvLowerLower1.setText("-");
                mTvLowar1.setText("-");
                mTvHigherHigher1.setText("-");
                mTvHeigher1.setText("-");
                mTvUnit1.setText("-");
            }
        } else if (ReadingFragment.mThresholdData != null && ReadingFragment.mThresholdData.getParameters() != null && ReadingFragment.mThresholdData.getParameters().size() == 2) {

            // Both rows are made visible before the device type check, so even the dash case shows
            // two rows.
            mLlThreshold1.setVisibility(View.VISIBLE);
            mLlThreshold2.setVisibility(View.VISIBLE);


            // Only device type id 2 gets real values for a two-entry list. For example, with id 2
            // and entries A and B, row 1 shows A and row 2 shows B.
            if (VitalsReadingsActivity.mSelectedDeviceTypeId == 2) {
                mTvTitle1.setText(ReadingFragment.mThresholdData.getParameters().get(0).getParameterName() == null ? "-" : ReadingFragment.mThresholdData.getParameters().get(0).getParameterName());
                mTvLowerLower1.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(0).getLowerLower());
                mTvLowar1.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(0).getLower());
                mTvHigherHigher1.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(0).getHigherHigher());
                mTvHeigher1.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(0).getHigher());
                mTvUnit1.setText(ReadingFragment.mThresholdData.getParameters().get(0).getParameterUnit() == null ? "-" : ReadingFragment.mThresholdData.getParameters().get(0).getParameterUnit());

                // Row 2 reads list index 1, using the same truncation and null-to-dash rules as
                // row 1.
                mTvTitle2.setText(ReadingFragment.mThresholdData.getParameters().get(1).getParameterName() == null ? "-" : ReadingFragment.mThresholdData.getParameters().get(1).getParameterName());
                mTvLowerLower2.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(1).getLowerLower());
                mTvLowar2.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(1).getLower());
                mTvHigherHigher2.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(1).getHigherHigher());
                mTvHeigher2.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(1).getHigher());
                mTvUnit2.setText(ReadingFragment.mThresholdData.getParameters().get(1).getParameterUnit() == null ? "-" : ReadingFragment.mThresholdData.getParameters().get(1).getParameterUnit());
            } else {
                // Any other device type id fills both rows with dashes.
                mTvTitle1.setText("-");
                mTvLowerLower1.setText("-");
                mTvLowar1.setText("-");
                mTvHigherHigher1.setText("-");
                mTvHeigher1.setText("-");
                mTvUnit1.setText("-");

                mTvTitle2.setText("-");
                mTvLowerLower2.setText("-");
                mTvLowar2.setText("-");
                mTvHigherHigher2.setText("-");
                mTvHeigher2.setText("-");
                mTvUnit2.setText("-");
            }
        } else if (ReadingFragment.mThresholdData != null && ReadingFragment.mThresholdData.getParameters() != null && (ReadingFragment.mThresholdData.getParameters().size() == 3 || ReadingFragment.mThresholdData.getParameters().size() == 8)) {

            // All three rows become visible whichever device type branch follows.
            mLlThreshold1.setVisibility(View.VISIBLE);
            mLlThreshold2.setVisibility(View.VISIBLE);
            mLlThreshold3.setVisibility(View.VISIBLE);

            // Only device type ids 4, 9 and 8 get real values in the three-row case.
            if (VitalsReadingsActivity.mSelectedDeviceTypeId == 4 || VitalsReadingsActivity.mSelectedDeviceTypeId == 9 ||
                    VitalsReadingsActivity.mSelectedDeviceTypeId == 8) {
                mTvTitle1.setText(ReadingFragment.mThresholdData.getParameters().get(0).getParameterName() == null ? "-" : ReadingFragment.mThresholdData.getParameters().get(0).getParameterName());
                mTvLowerLower1.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(0).getLowerLower());
                mTvLowar1.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(0).getLower());
                mTvHigherHigher1.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(0).getHigherHigher());
                mTvHeigher1.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(0).getHigher());
                mTvUnit1.setText(ReadingFragment.mThresholdData.getParameters().get(0).getParameterUnit() == null ? "-" : ReadingFragment.mThresholdData.getParameters().get(0).getParameterUnit());

                mTvTitle2.setText(ReadingFragment.mThresholdData.getParameters().get(1).getParameterName() == null ? "-" : ReadingFragment.mThresholdData.getParameters().get(1).getParameterName());
                mTvLowerLower2.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(1).getLowerLower());
                mTvLowar2.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(1).getLower());
                mTvHigherHigher2.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(1).getHigherHigher());
                mTvHeigher2.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(1).getHigher());
                mTvUnit2.setText(ReadingFragment.mThresholdData.getParameters().get(1).getParameterUnit() == null ? "-" : ReadingFragment.mThresholdData.getParameters().get(1).getParameterUnit());

                // Row 3 reads list index 2. The size check above guarantees that index exists for
                // both 3 and 8 entries.
                mTvTitle3.setText(ReadingFragment.mThresholdData.getParameters().get(2).getParameterName() == null ? "-" : ReadingFragment.mThresholdData.getParameters().get(2).getParameterName());
                mTvLowerLower3.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(2).getLowerLower());
                mTvLowar3.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(2).getLower());
                mTvHigherHigher3.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(2).getHigherHigher());
                mTvHeigher3.setText("" + (int) ReadingFragment.mThresholdData.getParameters().get(2).getHigher());
                mTvUnit3.setText(ReadingFragment.mThresholdData.getParameters().get(2).getParameterUnit() == null ? "-" : ReadingFragment.mThresholdData.getParameters().get(2).getParameterUnit());
            } else {
                // A mismatched device type id fills all three rows with dashes.
                mTvTitle1.setText("-");
                mTvLowerLower1.setText("-");
                mTvLowar1.setText("-");
                mTvHigherHigher1.setText("-");
                mTvHeigher1.setText("-");
                mTvUnit1.setText("-");

                mTvTitle2.setText("-");
                mTvLowerLower2.setText("-");
                mTvLowar2.setText("-");
                mTvHigherHigher2.setText("-");
                mTvHeigher2.setText("-");
                mTvUnit2.setText("-");

                mTvTitle3.setText("-");
                mTvLowerLower3.setText("-");
                mTvLowar3.setText("-");
                mTvHigherHigher3.setText("-");
                mTvHeigher3.setText("-");
                mTvUnit3.setText("-");
            }
        } else {
            // Covers null data, a null list, an empty list and any unmatched size such as 4. No
            // row is set visible here, only the message.
            tv_nothreshold.setVisibility(View.VISIBLE);
        }
    }
}
