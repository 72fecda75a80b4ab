/*
 * Shows a two-tab Buy and Sell pager under a toolbar titled for crypto. onAttach caches the host
 * activity, then onCreateView inflates the layout, opens shared preferences, sets the toolbar
 * title and builds the pager. The pager, its adapter and two pair-id strings are static, so all
 * instances share them.
 */
package com.welverix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welverix.R;
import com.welverix.helper.CustomViews.CustomTextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CryptoFragment extends BaseFragment implements BackPressable {

    /**
     * Static and starting empty, so the value is shared by every instance for the life of the
     * process.
     */
    public static String buyPairId = "";
    public static String sellPairId = "";

    public TabLayout tabLayout;

    /**
     * Overwritten on each onCreateView, so it holds the pager of the most recently created view.
     */
    public static ViewPager cryptoViewPager;

    public static SectionsPagerAdapter sectionsPagerAdapter;

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only between those callbacks.
     */
    public AppCompatActivity activity;
    public View root_view;
    public CustomTextView tvToolbar;
    public SharedPreferences getStatePref;

    /**
     * The adapter must be set before setupWithViewPager, because the tab layout builds its tabs
     * from the adapter's page titles.
     */
    private void initView(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        cryptoViewPager = view.findViewById(R.id.viewpager);
        setupViewPager(cryptoViewPager);
        tabLayout.setupWithViewPager(cryptoViewPager);
    }

    public static CryptoFragment newInstance() {
        return new CryptoFragment();
    }

    /**
     * Uses the child fragment manager so the pages are nested in this fragment; add order fixes
     * positions, with Buy at 0 and Sell at 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        CryptoBuyFragment fragment = new CryptoBuyFragment();
        CryptoSellFragment sellFragment = new CryptoSellFragment();
        sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        sectionsPagerAdapter.addFragment(fragment, getString(R.string.trade_header_buy));
        sectionsPagerAdapter.addFragment(sellFragment, getString(R.string.trade_header_sell));
        viewPager.setAdapter(sectionsPagerAdapter);
    }

    /**
     * Needs the activity to be attached and its layout to contain the toolbar.
     */
    public void initToolbar() {
        View view = activity.findViewById(R.id.toolbar);
        tvToolbar = view.findViewById(R.id.tv_header_toolbar);
        tvToolbar.setText(getString(R.string.bottom_nav_crypto));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that is not an AppCompatActivity throws ClassCastException here.
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_crypto, container, false);
        // Relies on activity being set, which holds because onAttach runs before onCreateView.
        getStatePref = activity.getSharedPreferences("Montex", Context.MODE_PRIVATE);
        initToolbar();
        initView(root_view);
        return root_view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, a call to initToolbar or onCreateView would throw NullPointerException.
        this.activity = null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();
        public final List<Bundle> mFragmentBundleList = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Adds to both lists together so index i of the title list matches index i of the fragment
         * list.
         */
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
            // Returns the stored instance itself; a position outside the list throws
            // IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
