/*
 * Runs a six-page illustrated feature tour in a ViewPager. A dot row tracks the selected page, and
 * the Next and Skip buttons change on the last page. A Handler-posted runnable advances the pager
 * every 7 seconds: onResume starts it, onPause and onDestroy cancel it, and building a page
 * restarts it. When FromPage is "FAQ" the tour simply finishes on exit; otherwise it records
 * isFirstLaunchFeatureGuide and opens HomeActivity.
 */
package com.mivonia.veterinary.ui.helpGuide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.utils.StorageUtil;

public class FeatureGuideActivity extends AppCompatActivity implements
        View.OnClickListener {

    private ViewPager mFeatureViewPager;
    private LinearLayout mFeatureDotsLayout;
    private Button mFeatureBtnNext, mFeatureBtnSkip;
    private StorageUtil mFeatureStore;
    /**
     * The drawables, accessibility texts and switch cases below cover exactly six pages, matching
     * this count.
     */
    private int layoutsCount = 6; // layouts count for new tour guide
    /**
     * Stays empty unless the launching intent carries a FromPage extra; only the value "FAQ"
     * changes how the tour ends.
     */
    private String FromPage = "";
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFeatureStore = StorageUtil.getInstance(getApplicationContext());
        setContentView(R.layout.activity_guide);
        mFeatureViewPager = (ViewPager) findViewById(R.id.view_pager);
        mFeatureDotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        mFeatureBtnSkip = (Button) findViewById(R.id.btn_skip);
        mFeatureBtnNext = (Button) findViewById(R.id.btn_next);
        if (null != getIntent() && null != getIntent().getExtras() && getIntent().getExtras().containsKey("FromPage"))
            FromPage = getIntent().getExtras().getString("FromPage");
        // Page 0 is highlighted here because the listener is added after the adapter and only
        // reports later page changes.
        addBottomDots(0);
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
        mFeatureViewPager.setAdapter(myViewPagerAdapter);
        mFeatureViewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        mFeatureBtnSkip.setOnClickListener(this);
        mFeatureBtnNext.setOnClickListener(this);

    }

    /**
     * View pager adapter
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Every page comes from one shared container layout and differs only by background
         * drawable and content description; the page view itself is the key returned to ViewPager.
         */
        private LayoutInflater layoutInflater;

        MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (null != layoutInflater) {
                view = layoutInflater.inflate(R.layout.help_guide_slides_container, container, false);
            }
            if (null != view) {
                // Indexed by position, so the string array needs at least layoutsCount entries.
                String welcomePageContentDesc[] = view.getContext().getResources().getStringArray(R.array.accessibilityAppTourFeaturePages);
                view.setContentDescription(welcomePageContentDesc[position]);
                // Every case restarts the 7000 ms timer. ViewPager also builds neighbouring pages
                // ahead of time, so the countdown restarts whenever a page is built, not only when
                // one is shown.
                switch (position) {
                    case 0:
                        view.setBackgroundResource(R.drawable.fguide1);
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 7000);
                        break;
                    case 1:
                        view.setBackgroundResource(R.drawable.fguide2);
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 7000);
                        break;
                    case 2:
                        view.setBackgroundResource(R.drawable.fguide3);
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 7000);
                        break;
                    case 3:
                        view.setBackgroundResource(R.drawable.fguide4);
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 7000);
                        break;
                    case 4:
                        view.setBackgroundResource(R.drawable.fguide5);
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 7000);
                        break;
                    case 5:
                        view.setBackgroundResource(R.drawable.fguide6);
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 7000);
                        break;
                }

                container.addView(view);
            }
            return view;
        }


        @Override
        public int getCount() {
            return layoutsCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Holds because instantiateItem returns the inflated view itself as the page key.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    //	 page change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Re-highlights the dot for the new page. On the last page, index 5, Next reads start and
        // Skip is hidden; any other page restores next and shows Skip.
        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
            // changing the next button text on the last page
            if (position == layoutsCount - 1) {
                // last page

                mFeatureBtnNext.setText(getString(R.string.start));
                mFeatureBtnSkip.setVisibility(View.GONE);

            } else {
                // still pages are left
                mFeatureBtnNext.setText(getString(R.string.next));
                mFeatureBtnSkip.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    //	 Bottom Dots
    private void addBottomDots(int CurrentPage) {
        // Rebuilds the whole row on each call; CurrentPage must lie between 0 and layoutsCount -
        // 1, or the array index fails.
        TextView[] dots = new TextView[layoutsCount];
        mFeatureDotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(ContextCompat.getColor(this, R.color.tabcolor));
            mFeatureDotsLayout.addView(dots[i]);
        }
        if (dots.length > 0)
            dots[CurrentPage].setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    //	 Index of the next page
    private int getItem() {
        return mFeatureViewPager.getCurrentItem() + 1;
    }

    //	Starts HomeScreen
    private void launchHomeScreen() {
        // Records the finished tour and cancels the pending advance before leaving, so the
        // runnable cannot fire on a finished activity.
        mFeatureStore.setBoolean("isFirstLaunchFeatureGuide", true);
        handler.removeCallbacks(runnable);
        Intent homeActivityIntent = new Intent(this, HomeActivity.class);
        startActivity(homeActivityIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Skip from FAQ only finishes, without setting isFirstLaunchFeatureGuide; from anywhere
        // else it goes through launchHomeScreen.
        if (v == mFeatureBtnSkip) {
            // skip button clicked

            if ("FAQ".equals(FromPage)) {
                finish();
            } else {
                launchHomeScreen();
            }
        } else if (v == mFeatureBtnNext) {
            // check if we are in the last page
            int current = getItem();
            // On page 4 current is 5, below 6, so the pager moves to page 5; on page 5 current is
            // 6 and the tour ends the same way Skip does.
            if (current < layoutsCount) {
                // next button clicked, set the current page to current+1
                mFeatureViewPager.setCurrentItem(current);
            } else {
                // last page reached
                if ("FAQ".equals(FromPage)) {
                    finish();
                } else {
                    launchHomeScreen();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.removeCallbacks(runnable);
        // Restarted on every resume, so the countdown runs a full 7000 ms from the moment the tour
        // is visible.
        handler.postDelayed(runnable, 7000);
    }

    @Override
    protected void onPause() {
        // Cancelled before the activity leaves the foreground so the pager does not advance while
        // hidden.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Leaving the tour, by Back too, stops the timed advance.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Pages 0 to 4 each move forward one page and repost in 7000 ms. From page 5 next is
            // 6, not below layoutsCount, so the tour ends as Skip would.
            int current = mFeatureViewPager.getCurrentItem();
            int next;
            if (current < 6)
                next = current + 1;
            else
                next = 0;
            if (next < layoutsCount) {
                mFeatureViewPager.setCurrentItem(next, true);
                handler.postDelayed(runnable, 7000);
            } else {
                if ("FAQ".equals(FromPage)) {
                    finish();
                } else {
                    launchHomeScreen();
                }
            }
        }
    };


}
