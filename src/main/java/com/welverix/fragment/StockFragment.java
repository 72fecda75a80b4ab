/*
 * Hosts a two-tab stock screen: a ViewPager with buy and sell pages, whose tabs take their titles
 * from an inner adapter. The host activity is kept from onAttach until onDetach, and onCreateView
 * needs it for the shared preferences and for the toolbar title. The pager, the adapter and two
 * pair-id strings are static, so other classes can reach them; the pager and adapter are cleared
 * when the view is destroyed.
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

public class StockFragment extends BaseFragment implements BackPressable {
    public AppCompatActivity activity;
    public View root_view;
    public TabLayout tabLayout;
    /**
     * Static so other screens can reach the live pager; it is null once this fragment's view is
     * destroyed.
     */
    public static ViewPager stockViewPager;
    public static SectionsPagerAdapter adapter;
    public CustomTextView tvToolbar;
    public SharedPreferences getStatePref;
    /**
     * Static strings shared across instances; both start empty.
     */
    public static String buyStockPairId = "", sellStockPairId = "";

    public StockFragment() {
        // Required empty public constructor
    }

    //--------------------Init View Method--------------//
    private void initView(View v) {

        tabLayout = (TabLayout) v.findViewById(R.id.tab_layout);
        stockViewPager = (ViewPager) v.findViewById(R.id.viewpager);
        // The adapter has to be set before the tabs are linked, since the tab layout takes its
        // titles from the adapter.
        setupViewPager(stockViewPager);
        tabLayout.setupWithViewPager(stockViewPager);
    }


    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment StockFragment.
     */
    public static StockFragment newInstance() {
        StockFragment fragment = new StockFragment();
        return fragment;
    }

    private void setupViewPager(ViewPager viewPager) {

        StockBuyFragment stockBuyFragment = new StockBuyFragment();

        StockSellFragment stockSellFragment = new StockSellFragment();

        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new SectionsPagerAdapter(getChildFragmentManager());
        // Insertion order fixes the positions: buy is page 0 and sell is page 1.
        adapter.addFragment(stockBuyFragment, getString(R.string.trade_header_buy));
        adapter.addFragment(stockSellFragment, getString(R.string.trade_header_sell));
        viewPager.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_stock, container, false);
        // Relies on onAttach having already stored the activity.
        getStatePref = activity.getSharedPreferences("Montex", Context.MODE_PRIVATE);
        initView(root_view);
        initToolbar();
        return root_view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static references are dropped here so they do not outlive the view.
        stockViewPager = null;
        adapter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false; the fragment adds no back handling of its own.
        return false;
    }

    public void initToolbar() {
        View toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar belongs to the host activity's layout, so that layout must contain it.
        tvToolbar = (CustomTextView) toolbar.findViewById(R.id.tv_header_toolbar);
        tvToolbar.setText(getString(R.string.bottom_nav_stock));

    }


    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * The fragment and title lists stay index-aligned because addFragment appends to both
         * together.
         */
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();
        public final List<Bundle> mFragmentBundleList = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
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

    public void getTradeTypeSpinner() {
    }


}
