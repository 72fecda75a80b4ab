/*
 * Hosts the wallet screen. It sets the title on the activity's shared toolbar, then fills a tabbed
 * view pager with balance, deposit and withdraw pages. onCreateView inflates the root view before
 * initComponent looks up the pager and tabs inside it. The pager's adapter is set before the tab
 * layout is linked, so the tabs are built from that adapter's page titles.
 */
package com.welverix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welverix.R;
import com.welverix.helper.CustomViews.CustomTextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class WalletFragment extends BaseFragment implements BackPressable {

    public WalletFragment() {
    }

    public static WalletFragment newInstance() {
        return new WalletFragment();
    }

    public AppCompatActivity activity;
    public ViewPager view_pager;
    public TabLayout tab_layout;
    public View root_view;
    public CustomTextView tvToolbar;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity. The toolbar lookup depends on it.
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root_view = inflater.inflate(R.layout.fragment_wallet, container, false);
        initToolbar();
        initComponent();
        return root_view;
    }


    /**
     * Needs a toolbar view with a tv_header_toolbar child in the host activity's layout. It runs
     * from onCreateView, after onAttach has set activity.
     */
    public void initToolbar(){
        View toolbar = activity.findViewById(R.id.toolbar);
        tvToolbar = toolbar.findViewById(R.id.tv_header_toolbar);
        tvToolbar.setText(getString(R.string.bottom_nav_wallet));

    }

    public void initComponent() {
        view_pager = (ViewPager) root_view.findViewById(R.id.viewpager);
        setupViewPager(view_pager);

        tab_layout = (TabLayout) root_view.findViewById(R.id.tab_layout);
        tab_layout.setupWithViewPager(view_pager);

    }

    /**
     * Pages take the order of the addFragment calls: balance at 0, deposit at 1, withdraw at 2.
     * Using the child fragment manager keeps these pages owned by this fragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new WalletBalanceFragment(), getString(R.string.wallet_header_balance));
        adapter.addFragment(new WalletDepositFragment(), getString(R.string.wallet_header_deposit));
        adapter.addFragment(new WalletWithdrawFragment(), getString(R.string.wallet_header_withdraw));
        viewPager.setAdapter(adapter);
    }


    /**
     * newInstance stores the section number in the argument bundle under ARG_SECTION_NUMBER.
     */
    public static class PlaceholderFragment extends Fragment {

        public static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {
        }

        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

    }

    /**
     * Fragments and titles sit in two parallel lists that addFragment keeps the same length, so
     * one position indexes both. A position at or beyond getCount throws from either getter.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
