/*
 * Shows a four-page onboarding pager; after the last page it clears the first-launch flag and
 * opens HomeActivity. onCreate builds the slide layout array, draws the dot indicator, attaches
 * WelcomePagerAdapter and the page listener, and wires up the next button. Each page change
 * redraws the dots and sets the button label, and the button either moves forward one page or, on
 * the last page, calls launchHomeScreen. The layouts array is shared by the adapter, the listener
 * and addDots, so its length sets the page count, the dot count and which index counts as last.
 */
package com.welverix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welverix.R;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.PrefManager;

public class WelcomeActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public WelcomePagerAdapter adapter;
    public LinearLayout dotsLayout;
    public CustomButton nextButton;
    public int[] layouts;
    public PrefManager prefManager;
    public TextView[] dots;
    /**
     * The last index is layouts.length - 1, which is 3 with four slides. Only that page gets the
     * welcome_start label; every other page gets welcome_next.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            addDots(position);
            if (position == layouts.length - 1) {
                nextButton.setText(getResources().getString(R.string.welcome_start));
                nextButton.setVisibility(View.VISIBLE);
            } else {
                nextButton.setText(getResources().getString(R.string.welcome_next));
                nextButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // The layout runs under the status bar, which is then made transparent further down so
            // the slides show through it.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_welcome);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        nextButton = (CustomButton) findViewById(R.id.btn_next);

        // layouts of all welcome sliders
        // add few more layouts if you want
        layouts = new int[]{
                R.layout.welcome_slide1,
                R.layout.welcome_slide2,
                R.layout.welcome_slide3,
                R.layout.welcome_slide4};


        // adding bottom dots
        addDots(0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }


        adapter = new WelcomePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checking for last page
                // if last page home screen will be launched
                int current = viewPager.getCurrentItem() + 1;
                if (current < layouts.length) {
                    // move to next screen
                    viewPager.setCurrentItem(current);
                } else {
                    launchHomeScreen();
                }
            }
        });
    }

    /**
     * Rebuilds every dot on each call. removeAllViews drops the old dots, each new bullet gets the
     * inactive color for currentPage, and then the current dot gets the active color. Both color
     * arrays are indexed by page, so each needs at least layouts.length entries.
     */
    public final void addDots(int currentPage) {
        dots = new TextView[layouts.length];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        // Guards the index when layouts is empty.
        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    private void launchHomeScreen() {
                // The first-launch flag is cleared before leaving, so the stored value shows that
                // onboarding has finished.
                prefManager.setFirstTimeLaunch(false);
        Intent gotLaunch = new Intent(WelcomeActivity.this, HomeActivity.class);
        startActivity(gotLaunch);
        // finish keeps Back on the home screen from returning to the pager.
        finish();
    }

    /**
     * View pager adapter
     */
    public class WelcomePagerAdapter extends PagerAdapter {
        public LayoutInflater inflater;

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the inflated page view itself as the key, so a plain
            // identity check is enough.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false so the view can be added explicitly; destroyItem removes the
            // same view later.
            View view = inflater.inflate(layouts[position], container, false);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
