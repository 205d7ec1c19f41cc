/*
 * Shows a media screen with three tabs whose text views act as buttons. Tapping a tab scrolls the
 * horizontal tab strip, restyles the tabs through selectTabBg, and makes one of three LinearLayout
 * panels visible while hiding the other two. onCreate inflates activity_media and calls initViews,
 * which looks up every view and then passes control to manageTab. manageTab marks the first tab
 * and attaches the click listeners. The tab style and the visible panel are set in the same click
 * handler, so they stay in step only through those listeners.
 */
package com.valmetra.chronic.dashboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.brareren.hicarelibrary.common.Constants;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.brareren.hicarelibrary.view.ValmetraTextView;

public class MediaActivity extends BaseActivity {


    private ImageView mImgBack;
    private ValmetraTextView mTvToolbarTitle;
    /**
     * Each panel belongs to one tab: ll_mymedia to mTxtMymediaTab, ll_media_received to
     * mTxtShareWithmeTab and ll_media_shared to mTxtBymeTab. Each tab click makes exactly one of
     * them VISIBLE.
     */
    private LinearLayout ll_media_received, ll_media_shared, ll_mymedia;
    private HorizontalScrollView hsv;
    private ValmetraTextView mTxtMymediaTab, mTxtShareWithmeTab, mTxtBymeTab;
    private Fragment myMedia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        initViews();
    }

    public void initViews() {
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.media));

        mTxtMymediaTab = findViewById(R.id.txt_mymedia_tab);
        mTxtShareWithmeTab = findViewById(R.id.txt_share_withme_tab);
        mTxtBymeTab = findViewById(R.id.txt_byme_tab);

        hsv = findViewById(R.id.hsv);


        ll_mymedia = findViewById(R.id.ll_mymedia);
        ll_media_received = findViewById(R.id.ll_media_received);
        ll_media_shared = findViewById(R.id.ll_media_shared);


        // Must run after every findViewById above, because manageTab calls setOnClickListener on
        // these fields and would throw NullPointerException on any that is still null.
        manageTab();
    }

    /**
     * Only the tab styling is set at start. Until the first click, which panel shows is left to
     * the inflated layout.
     */
    private void manageTab() {
        //Default tab.
        selectTabBg(1);

        mTxtMymediaTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FOCUS_LEFT scrolls the strip to its start so the first tab is in view. The third
                // tab uses FOCUS_RIGHT to reach the end.
                hsv.fullScroll(View.FOCUS_LEFT);
                selectTabBg(1);
                ll_mymedia.setVisibility(View.VISIBLE);
                ll_media_received.setVisibility(View.GONE);
                ll_media_shared.setVisibility(View.GONE);

            }
        });
        mTxtShareWithmeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hsv.fullScroll(16);
                selectTabBg(2);
                ll_mymedia.setVisibility(View.GONE);
                ll_media_received.setVisibility(View.VISIBLE);
                ll_media_shared.setVisibility(View.GONE);
            }
        });
        mTxtBymeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hsv.fullScroll(View.FOCUS_RIGHT);
                selectTabBg(3);
                ll_mymedia.setVisibility(View.GONE);
                ll_media_received.setVisibility(View.GONE);
                ll_media_shared.setVisibility(View.VISIBLE);
            }
        });
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This qualified super call from the anonymous listener runs BaseActivity's
                // onBackPressed, so an onBackPressed override added to MediaActivity would not run
                // here.
                MediaActivity.super.onBackPressed();
            }
        });
    }

    /**
     * Resets all three tabs to the normal look, then gives the tab for position 1, 2 or 3
     * dr_selected_tab_bg and the selected text colour. For example, selectTabBg(2) leaves only the
     * share-with-me tab highlighted. Any other value, such as 0, falls to default and highlights
     * the first tab, so one tab is always marked.
     */
    private void selectTabBg(int position) {
        // Resource id 0 removes the background, which undoes an earlier highlight before the new
        // one is applied.
        mTxtMymediaTab.setBackgroundResource(0);
        mTxtMymediaTab.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textTabNormalColor));

        mTxtShareWithmeTab.setBackgroundResource(0);
        mTxtShareWithmeTab.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textTabNormalColor));

        mTxtBymeTab.setBackgroundResource(0);
        mTxtBymeTab.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textTabNormalColor));

        switch (position) {
            case 1:
                mTxtMymediaTab.setBackgroundResource(R.drawable.dr_selected_tab_bg);
                mTxtMymediaTab.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textTabSelectedColor));
                break;

            case 2:
                mTxtShareWithmeTab.setBackgroundResource(R.drawable.dr_selected_tab_bg);
                mTxtShareWithmeTab.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textTabSelectedColor));
                break;

            case 3:
                mTxtBymeTab.setBackgroundResource(R.drawable.dr_selected_tab_bg);
                mTxtBymeTab.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textTabSelectedColor));
                break;

            default:
                mTxtMymediaTab.setBackgroundResource(R.drawable.dr_selected_tab_bg);
                mTxtMymediaTab.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textTabSelectedColor));
                break;
        }

    }

}
