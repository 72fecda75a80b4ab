/*
 * Shows the history screen as four tabs: buy orders, sell orders, deposits and withdrawals, under
 * a toolbar titled with the history label. onAttach keeps the host activity for initToolbar.
 * onCreateView then inflates the layout, sets the title, builds the pager and links the tabs to
 * it. The nested adapter holds the page fragments and their titles in parallel lists indexed by
 * tab position.
 */
package com.welverix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welverix.R;
import com.welverix.helper.CustomViews.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class MyHistoryFragment extends BaseFragment implements BackPressable {
    public View root_view;
    public CustomTextView tvToolbar;
    public TabLayout tab_layout;
    public ViewPager view_pager;

    // Declare Variable
    public AppCompatActivity activity;

    public MyHistoryFragment() {
    }

    public static MyHistoryFragment newInstance() {

        MyHistoryFragment f = new MyHistoryFragment();

        return f;
    }

    private void setupViewPager(ViewPager viewPager) {

        // The child fragment manager makes the history pages children of this fragment, so they
        // follow its lifecycle.
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager());
        Fragment f1 = new OrderHistoryBuyFragment();
        Fragment f2 = new OrderHistorySellFragment();
        Fragment f3 = new DepositHistoryFragment();
        Fragment f4 = new WithdrawHistoryFragment();

        // The call order sets the tab order: buy 0, sell 1, deposits 2, withdrawals 3.
        adapter.addFragment(f1, getString(R.string.trade_header_buy));
        adapter.addFragment(f2, getString(R.string.trade_header_sell));
        adapter.addFragment(f3,getString(R.string.deposit_history));
        adapter.addFragment(f4,getString(R.string.withdraw_history));

        viewPager.setAdapter(adapter);

        // Set number of pre-render pager
        viewPager.setOffscreenPageLimit(3);

    }

    public void initComponent() {

        view_pager = root_view.findViewById(R.id.viewpager);
        setupViewPager(view_pager);

        tab_layout = root_view.findViewById(R.id.tab_layout);
        // Called after the adapter is set, so one tab is created per page using getPageTitle.
        tab_layout.setupWithViewPager(view_pager);

    }

    public void initToolbar() {

        // Depends on activity having been assigned in onAttach, which runs before onCreateView.
        View toolbar = activity.findViewById(R.id.toolbar);
        tvToolbar = toolbar.findViewById(R.id.tv_header_toolbar);
        tvToolbar.setText(getString(R.string.bottom_nav_history));

    }

    @Override
    public boolean onBackPressed() {
        // To Exit when back is pressed
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host to be an AppCompatActivity; the reference is cleared again in
        // onDetach.
        activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_my_history, container, false);
        initToolbar();
        initComponent();
        return root_view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }


    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Both lists grow together in addFragment, so the fragment and title at the same index
         * belong to one tab.
         */
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * Private, but still reachable from the enclosing fragment, which is where setupViewPager
         * creates it.
         */
        private SectionsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
    }

}
