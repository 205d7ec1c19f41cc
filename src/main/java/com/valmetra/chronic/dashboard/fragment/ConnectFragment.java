package com.valmetra.chronic.dashboard.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.communication.fragments.ConnectAllFragment;
import com.brareren.hicarelibrary.communication.fragments.ConnectCallFragment;
import com.brareren.hicarelibrary.communication.fragments.ConnectChatFragment;
import com.brareren.hicarelibrary.communication.fragments.ConnectEmailFragment;
import com.brareren.hicarelibrary.communication.fragments.ConnectTextFragment;
import com.brareren.hicarelibrary.utilities.SharedPrefsUtils;
import com.google.android.material.tabs.TabLayout;
import com.valmetra.chronic.R;

import org.greenrobot.eventbus.Subscribe;

/**
 * The dashboards' Connect tab: a search box over the library's Connect screens, shown as tabs
 * (All, E-mail, Chat, Text, Calls). The "currentpage" preference names the tab showing, which
 * each screen checks before applying a search.
 */
public class ConnectFragment extends Fragment {

    private static final String TAG = ConnectFragment.class.getSimpleName();
    /** The "currentpage" value of each tab, in tab order. */
    private static final String[] PAGES = {"all", "message", "chat", "sms", "call"};
    private static final int[] TITLES = {R.string.connect_all, R.string.connect_email, R.string.connect_chat,
            R.string.connect_text, R.string.connect_calls};

    private EditText mEtSearch;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect, container, false);
        mEtSearch = view.findViewById(R.id.etConnectSearch);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                GlobalBus.getBus().post(new Events.SearchFilterMessage(s.toString()));
            }
        });
        TabLayout tabs = view.findViewById(R.id.tlConnect);
        for (int title : TITLES) {
            tabs.addTab(tabs.newTab().setText(title), false);
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tabs.getTabAt(0).select();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        GlobalBus.getBus().register(this);
    }

    @Override
    public void onStop() {
        GlobalBus.getBus().unregister(this);
        super.onStop();
    }

    /** A screen that refreshed its list asks for the search box to be emptied. */
    @Subscribe
    public void clearSearch(Events.ClearSearchView clearSearchView) {
        if (mEtSearch != null && mEtSearch.length() > 0) {
            mEtSearch.setText("");
        }
    }

    private void showPage(int position) {
        SharedPrefsUtils.setStringPreference(getActivity(), "currentpage", PAGES[position]);
        mEtSearch.setText("");
        Fragment page;
        switch (position) {
            case 1:
                page = ConnectEmailFragment.newInstance();
                break;
            case 2:
                page = ConnectChatFragment.newInstance();
                break;
            case 3:
                page = ConnectTextFragment.newInstance();
                break;
            case 4:
                page = ConnectCallFragment.newInstance("", "");
                break;
            default:
                page = new ConnectAllFragment();
                break;
        }
        getChildFragmentManager().beginTransaction().replace(R.id.connectContainer, page).commit();
    }
}
