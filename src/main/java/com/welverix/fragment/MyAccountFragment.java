/*
 * Shows the account screen as two swipeable tabs, personal info and bank info, under a toolbar
 * titled with the account label. onAttach keeps the host activity, and onCreateView inflates the
 * layout, sets the toolbar title, builds the pager and links the tabs to it. It then optionally
 * jumps to the tab named by a "page" argument. SectionsPagerAdapter keeps page fragments and
 * titles in two parallel lists, so index i of each describes the same tab.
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

public class MyAccountFragment extends BaseFragment implements BackPressable {
    public View root_view;
    public CustomTextView tvToolbar;
    public TabLayout tab_layout;
    public ViewPager view_pager;

    // Declare Variable
    public AppCompatActivity activity;

    public MyAccountFragment() {
    }

    public static MyAccountFragment newInstance() {

        MyAccountFragment f = new MyAccountFragment();

        return f;
    }

    private void setupViewPager(ViewPager viewPager) {

        // The child fragment manager ties the tab fragments to this fragment's lifecycle rather
        // than to the activity's.
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager());
        Fragment f1 = new MyAccountMyInfoFragment();
        Fragment f2 = new MyAccountBankInfoFragment();

        // The order of the addFragment calls fixes the tab order: index 0 is my info and index 1
        // is bank info, which the page switch in onCreateView relies on.
        adapter.addFragment(f1, getString(R.string.myaccount_header_myinfo));
        adapter.addFragment(f2, getString(R.string.myaccount_header_bank_info));

        viewPager.setAdapter(adapter);
    }

    public void initComponent() {

        view_pager = root_view.findViewById(R.id.viewpager);
        setupViewPager(view_pager);

        tab_layout = root_view.findViewById(R.id.tab_layout);
        // Runs after setupViewPager, so the tab layout finds the adapter already set and creates
        // one tab per page from getPageTitle.
        tab_layout.setupWithViewPager(view_pager);

    }

    public void initToolbar() {

        // Looks up the toolbar in the activity, not in root_view, so activity must already have
        // been set by onAttach.
        View toolbar = activity.findViewById(R.id.toolbar);
        tvToolbar = toolbar.findViewById(R.id.tv_header_toolbar);
        tvToolbar.setText(getString(R.string.bottom_nav_account));

    }

    @Override
    public boolean onBackPressed() {
        // To Exit when back is pressed
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an AppCompatActivity; initToolbar uses this reference
        // to reach the toolbar, and onDetach clears it.
        activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_myaccount, container, false);
        initToolbar();
        // initComponent must run before selectPage, because it is what assigns tab_layout and
        // view_pager.
        initComponent();

        if (getArguments() != null){


            // For example, page "bank" selects index 1, while any value other than "profile" or
            // "bank" leaves the pager on its first tab.
            if (getArguments().getString("page").equals("profile")){

                selectPage(0);

            } else if (getArguments().getString("page").equals("bank")){

                selectPage(1);

            }
        }

        return root_view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }


    public class SectionsPagerAdapter extends FragmentPagerAdapter {


        /**
         * addFragment appends to both lists together, so positions stay aligned between fragments
         * and titles.
         */
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager manager) {
            super(manager);
        }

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
    }


    public static class PlaceholderFragment extends Fragment {

        public static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {
        }

        /**
         * Puts the section number in the arguments bundle, so it is kept when the framework
         * recreates the fragment.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }


    }

    public void selectPage(int index) {

        // Moves the tab indicator to index with zero offset and updates the selected tab, then
        // switches the pager to the same page.
        tab_layout.setScrollPosition(index, 0f, true);
        view_pager.setCurrentItem(index);

    }


}
