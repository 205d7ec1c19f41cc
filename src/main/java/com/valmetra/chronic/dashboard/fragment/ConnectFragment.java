/*
 * Hosts the Connect tab. The tab strip swaps the library's list pages into connectContainer
 * through showPage, which first records the page name and empties the search box. Text typed in
 * the box goes out on the library's event bus as a search filter. The mail list answers on the
 * same bus with its filter and selection state, which this fragment keeps only to decide what its
 * mail menu shows. Bus events arrive only between onStart and onStop.
 */
package com.valmetra.chronic.dashboard.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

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
 * each screen checks before applying a search. On the E-mail tab a menu posts the mail list's
 * filter, selection and operations on the selected mails.
 */
public class ConnectFragment extends Fragment {

    private static final String TAG = ConnectFragment.class.getSimpleName();
    /** The "currentpage" value of each tab, in tab order. */
    private static final String[] PAGES = {"all", "message", "chat", "sms", "call"};
    /**
     * The titles are in the same order as PAGES and the cases of showPage, so a tab's position
     * indexes all three.
     */
    private static final int[] TITLES = {R.string.connect_all, R.string.connect_email, R.string.connect_chat,
            R.string.connect_text, R.string.connect_calls};
    /** The mail menu's operations, in the order of the E-mail tab's OptionForOprationSmail options (1 to 5). */
    private static final int[] MAIL_OPERATIONS = {R.id.mail_read, R.id.mail_unread, R.id.mail_mark,
            R.id.mail_unmark, R.id.mail_delete};

    /** The tab the Connect tab opens on next (a Home tab row names its page); All after that. */
    public static int sPage;

    private EditText mEtSearch;
    private View mMailOptions;
    /** Whether the mail list shows a filter's rows, and whether its rows are being selected (and on which label). */
    private boolean mMailFiltered, mMailSelecting;
    /**
     * Starts at 1 and changes only on the mail list's selection event; showMailOptions compares it
     * with 2.
     */
    private int mMailLabelId = 1;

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
                // Posts the whole text on every change, including the empty text set when a page
                // switches or a search is cleared.
                GlobalBus.getBus().post(new Events.SearchFilterMessage(s.toString()));
            }
        });
        mMailOptions = view.findViewById(R.id.imgConnectMailOptions);
        mMailOptions.setOnClickListener(v -> showMailOptions());
        TabLayout tabs = view.findViewById(R.id.tlConnect);
        for (int title : TITLES) {
            // Tabs are added unselected and before the listener exists, so no page is built until
            // the explicit selection below.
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
        // sPage must lie in 0 to 4, the range of the tabs; the selection calls onTabSelected,
        // which builds the page.
        tabs.getTabAt(sPage).select();
        // Reset so the next opening starts on All unless sPage is set again.
        sPage = 0;
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so bus events posted while the fragment is stopped are
        // not seen and the kept mail state can lag behind.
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
            // The length check avoids an extra empty search post, since setText fires the watcher
            // above.
            mEtSearch.setText("");
        }
    }

    /** The mail list's rows were filtered (or the filter undone). */
    @Subscribe
    public void mailFiltered(Events.SmailFilterTypeWise smailFilterTypeWise) {
        mMailFiltered = smailFilterTypeWise.getStatus();
    }

    /** The mail list turned its filter off (on a label switch). */
    @Subscribe
    public void mailFilterStatus(Events.SmailFilterOptionStatus smailFilterOptionStatus) {
        mMailFiltered = smailFilterOptionStatus.isVisible();
    }

    /** The mail list started or ended selecting rows. */
    @Subscribe
    public void mailSelection(Events.SmailBottomSheetNavigation smailBottomSheetNavigation) {
        mMailSelecting = smailBottomSheetNavigation.isVisible();
        mMailLabelId = smailBottomSheetNavigation.getLebelId();
    }

    /** The E-mail tab's menu: filter or select rows; while selecting, act on the selected mails. */
    private void showMailOptions() {
        PopupMenu popup = new PopupMenu(getActivity(), mMailOptions);
        popup.inflate(R.menu.connect_email_options);
        Menu menu = popup.getMenu();
        // The browse group shows only when rows are not being selected, and Show all shows only
        // while the list is filtered as well.
        menu.setGroupVisible(R.id.mail_browse, !mMailSelecting);
        menu.findItem(R.id.mail_show_all).setVisible(!mMailSelecting && mMailFiltered);
        menu.setGroupVisible(R.id.mail_selecting, mMailSelecting);
        // Read state and marks are kept for Inbox and Sent only.
        menu.setGroupVisible(R.id.mail_marks, mMailSelecting && mMailLabelId <= 2);
        popup.setOnMenuItemClickListener(this::onMailOption);
        popup.show();
    }

    private boolean onMailOption(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.mail_filter) {
            GlobalBus.getBus().post(new Events.SmailFilter(1));
        } else if (id == R.id.mail_show_all) {
            // The mail list's own undo of a filter: its rows come back even after a filter that found none.
            GlobalBus.getBus().post(new Events.SmailFilterTypeWise(false, null, null, 0));
        } else if (id == R.id.mail_select) {
            GlobalBus.getBus().post(new Events.SmailSelect(1));
        } else if (id == R.id.mail_select_all) {
            GlobalBus.getBus().post(new Events.SmailSelect(2));
        } else if (id == R.id.mail_cancel) {
            // Cleared here at once, so the next menu shows the browse items even before the mail
            // list reports that selection has ended.
            mMailSelecting = false;
            GlobalBus.getBus().post(new Events.SmailSelect(3));
        } else {
            // Maps a menu item to its 1-based operation number; for example, mail_unmark at index
            // 3 posts 4. An unknown item posts nothing.
            for (int i = 0; i < MAIL_OPERATIONS.length; i++) {
                if (MAIL_OPERATIONS[i] == id) {
                    GlobalBus.getBus().post(new Events.OptionForOprationSmail(i + 1));
                }
            }
        }
        // Every item counts as handled, even one that matched nothing.
        return true;
    }

    private void showPage(int position) {
        // Written before the page is built, so the new page and its search handling see the right
        // name.
        SharedPrefsUtils.setStringPreference(getActivity(), "currentpage", PAGES[position]);
        mEtSearch.setText("");
        // Only the E-mail tab, at position 1, shows the mail menu button.
        mMailOptions.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        // A new mail page starts unfiltered and not selecting, so the kept state is reset to
        // match.
        mMailFiltered = false;
        mMailSelecting = false;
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
        // The child fragment manager keeps the pages inside this fragment, so they go when the
        // Connect tab is replaced.
        getChildFragmentManager().beginTransaction().replace(R.id.connectContainer, page).commit();
    }
}
