/*
 * Pages up to three surveys in a ViewPager, one page per item from the front of the list, showing
 * each survey's formatted last-delivered time and name. The list reference is set by the
 * constructor or by setData; getCount caps it at three pages, and initView reads the same list by
 * page index. Because getItemPosition returns POSITION_NONE, a notifyDataSetChanged call after
 * setData makes the pager drop and rebuild every page from the current list. Taps on the
 * take-survey text or the whole item go to the callback with the page position and one of the two
 * click-type constants.
 */
package com.valmetra.chronic.dashboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.more.model.SurveyListModel;

import java.util.List;

public class SurveyPagerAdapter extends PagerAdapter {

    private final String TAG = SurveyPagerAdapter.class.getSimpleName();
    /**
     * Stored as passed in, with no copy, so changes the caller makes to the list show up the next
     * time pages are built.
     */
    private List<SurveyListModel.PayloadBean.SurveyListBean> surveyList;
    private Context mContext;
    private IItemClickCallback mItemClickCallback;

    /**
     * Creates the adapter.
     *
     * @param mContext      activities context
     * @param surveyList    list of surveys
     * @param listener      receives clicks on the survey items
     */
    public SurveyPagerAdapter(Context mContext, List surveyList, IItemClickCallback listener) {
        this.mContext = mContext;
        this.surveyList = surveyList;
        this.mItemClickCallback = listener;
    }

    /**
     * Only swaps the reference; pages are rebuilt only after the caller calls
     * notifyDataSetChanged.
     */
    public void setData(List surveyList){
        this.surveyList = surveyList;
    }

    @Override
    public int getCount() {
        // Caps the page count, e.g. 5 surveys give 3 pages, 2 surveys give 2, and a null list
        // gives 0.
        if(surveyList != null) {
            if(surveyList.size()>3) {
                return 3;
            }else {
                return surveyList.size();
            }
        }else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object for each page is its root view, because instantiateItem returns that
        // view.
        return view.equals(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes it possible to reload the PagerAdapter
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root view that instantiateItem added, so removing it undoes that add.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching because the view is added to the container explicitly below.
        View rootView = inflater.inflate(R.layout.item_survey, container, false);
        initView(rootView, position);
        container.addView(rootView, 0);

        return rootView;

    }

    private void initView(View rootView, int pos){
        try {
            // Final copy so the anonymous click listeners can capture the page position.
            final int position = pos;
            TextView tvTime = rootView.findViewById(R.id.tvTime);
            TextView tvTitle = rootView.findViewById(R.id.tvTitle);
            TextView tvTakeSurvey = rootView.findViewById(R.id.tvTakeSurvey);
            LinearLayout llParent = rootView.findViewById(R.id.llParent);

            try {
                // If the position is past the end of the list, the page keeps the layout's default
                // text and has no click handling.
                if (surveyList != null && surveyList.size() > position) {
                    final SurveyListModel.PayloadBean.SurveyListBean bean = surveyList.get(position);

                    if (bean != null) {
                        if (bean.getLastDeliveredDate() != null) {
                            // The date is a string of epoch milliseconds. Text that is not a
                            // number throws here, so the catch below skips the title and both
                            // listeners for that page.
                            tvTime.setText(DateUtils.getMessageDate(DateUtils.millisecondsToDate(Long.parseLong(bean.getLastDeliveredDate()))));
                        }
                        tvTitle.setText(bean.getName());

                        tvTakeSurvey.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reports CLICK_TAKE_SURVEY (2). Because pages map one-to-one to
                                // the first three list entries, the position is also the list
                                // index.
                                mItemClickCallback.onSurveyListViewItemClick(position, CLICK_TAKE_SURVEY);
                            }
                        });

                        llParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mItemClickCallback.onSurveyListViewItemClick(position, CLICK_LIST_ITEM);
                            }
                        });

                    }
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in bind", e);
            }

            rootView.invalidate();
        } catch (Exception e) {
            // Catches failures outside the binding block, such as in view lookup or invalidate, so
            // one bad page does not stop the pager.
            ELog.e(TAG, "Exception in initView", e);
        }

    }

    /**
     * Implemented by the screen hosting the pager. It receives the list index and either
     * CLICK_LIST_ITEM or CLICK_TAKE_SURVEY.
     */
    public interface IItemClickCallback {
        void onSurveyListViewItemClick(int itemPosition, int clickType);
    }

    public static final int CLICK_LIST_ITEM = 1;
    public static final int CLICK_TAKE_SURVEY = 2;
}
