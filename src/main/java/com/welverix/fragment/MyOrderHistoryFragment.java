/*
 * Shows buy and sell order history filtered by a currency type picked in a spinner, and remembers
 * the choice in shared preferences. onCreateView reads the stored user id and currency choice,
 * wires the views and toolbar, fills the spinner from a string array and selects the stored entry.
 * Each spinner selection writes "1" or "2" under currencyName and rebuilds the pager with fresh
 * buy and sell fragments whose arguments carry that value. The editor, the preferences and the
 * view fields are shared state set in onCreateView and used by the listener.
 */
package com.welverix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welverix.R;
import com.welverix.helper.CustomViews.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyOrderHistoryFragment extends BaseFragment implements BackPressable {
    public View root_view;
    public CustomTextView tvToolbar;
    public Spinner spTradeType; 
    public TabLayout tabLayout;
    public ViewPager viewpager;

    // Declare Variable
    public AppCompatActivity activity;
    /**
     * Spinner labels from a string array; the listener maps only positions 0 and 1 to a currency
     * code.
     */
    public String[] orderTypeList;
    public SharedPreferences.Editor putState;
    public SharedPreferences getStatePref;
    public String currencytype;
    public String userId;

    public MyOrderHistoryFragment() {
    }

    private void initView(View view) {
        spTradeType = view.findViewById(R.id.sp_trade_type);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewpager = view.findViewById(R.id.viewpager);
    }

    public static MyOrderHistoryFragment newInstance() {

        MyOrderHistoryFragment f = new MyOrderHistoryFragment();

        return f;
    }

    /**
     * Builds a new adapter and new fragments on every call, and both fragments receive the same
     * Bundle instance, so they see one currencytype value.
     */
    private void setupViewPager(ViewPager viewPager,String flag) {

        Bundle bundle = new Bundle();
        bundle.putString("currencytype", flag);

        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager());
        Fragment f1 = new OrderHistoryBuyFragment();
        Fragment f2 = new OrderHistorySellFragment();
        f1.setArguments(bundle);
        f2.setArguments(bundle);

        // Positions must be inserted in order 0 then 1, because List.add at an index beyond the
        // current size throws.
        adapter.addFragment(f1, getString(R.string.trade_header_buy),0);
        adapter.addFragment(f2, getString(R.string.trade_header_sell),1);
        adapter.notifyDataSetChanged();

        viewPager.setAdapter(adapter);
        // Uses the viewpager field rather than the parameter; callers pass that same field, so
        // both refer to one pager, and tabLayout must already be set by initView.
        tabLayout.setupWithViewPager(viewpager);

    }



    public void initToolbar() {

        View toolbar = activity.findViewById(R.id.toolbar);
        tvToolbar = toolbar.findViewById(R.id.tv_header_toolbar);
        tvToolbar.setText(getString(R.string.my_order_trading_history));

    }

    @Override
    public boolean onBackPressed() {
        // To Exit when back is pressed
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        root_view = layoutInflater.inflate(R.layout.fragment_myorder_history, viewGroup, false);

        // The editor and the reader open the same private preference file, so values written by
        // the listener are what a later onCreateView reads back.
        putState = Objects.requireNonNull(activity).getSharedPreferences("Montex", Context.MODE_PRIVATE).edit();

        getStatePref = getActivity().getSharedPreferences("Montex", Context.MODE_PRIVATE);
        userId = getStatePref.getString("userid", null);

        // This is null when nothing has been stored yet; the spinner setup below treats null like
        // "1" and selects the first entry.
        currencytype = getStatePref.getString("currencyName", null);

        // initView must run before the spinner is configured and before setupViewPager, since both
        // use the fields it assigns.
        initView(root_view);
        initToolbar();

        orderTypeList = getResources().getStringArray(R.array.currency_type);
        // The custom layout draws the closed spinner, while the dropdown layout set next draws the
        // open list.
        ArrayAdapter<String> adapterCommodity = new ArrayAdapter<>(activity, R.layout.custom_spinner_order_type, orderTypeList);

        adapterCommodity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTradeType.setAdapter(adapterCommodity);

        spTradeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                adapterView.getItemAtPosition(i).toString();
                // Compares the selected label with the array, so the first label maps to "1" and
                // the second to "2"; any other position changes nothing.
                if (spTradeType.getSelectedItem().toString().equals(orderTypeList[0])) {
                    System.out.println("spTradeType ===>>>1" + spTradeType.getSelectedItem().toString());
                    putState.putString("currencyName", "1");
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    putState.apply();
                    setupViewPager(viewpager,"1");

                } else if (spTradeType.getSelectedItem().toString().equals(orderTypeList[1])) {
                    System.out.println("spTradeType ===>>>2" + spTradeType.getSelectedItem().toString());
                    putState.putString("currencyName", "2");
                    putState.apply();
                    setupViewPager(viewpager,"2");

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Worked case: a stored "2" selects position 1, while "1" or null selects 0; the spinner
        // then reports that selection to the listener, which builds the pager for that type.
        spTradeType.setSelection("2".equals(currencytype) ? 1 : 0);

        return root_view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * A state pager adapter can destroy off-screen page fragments and keep only their saved state.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();
        public final List<Bundle> mFragmentBundleList = new ArrayList<>();

        /**
         * Inserts at posi rather than appending, so a fragment and its title share one index.
         */
        public void addFragment(Fragment fragment,String title, int posi) {
            mFragmentList.add(posi, fragment);
            mFragmentTitleList.add(posi, title);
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
         * Removes by position only, dropping the same index from both lists.
         */
        public void removeFragment(Fragment fragment, int pos) {
            mFragmentList.remove(pos);
            mFragmentTitleList.remove(pos);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as gone whenever notifyDataSetChanged
            // runs, so it recreates them all.
            return POSITION_NONE;
        }

        private SectionsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
    }


}
