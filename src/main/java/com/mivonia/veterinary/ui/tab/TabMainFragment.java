/*
 * Hosts a two-tab table of contents, Chapter and Topic, in a ViewPager linked to a TabLayout.
 * onCreateView stores the fragment's arguments in bundle before setting the adapter, and the
 * adapter later gives that same bundle to each page it creates, so both tabs work from the same
 * topic. setCurrentTab lets callers switch pages, and a button in the layout closes the activity's
 * drawer from its end side.
 */
package com.mivonia.veterinary.ui.tab;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivonia.veterinary.R;

/**
 * TabMainFragment primary fragment  for holding TabFragments such as TabChapterFragment and
 * TabTopicFragment. It is responsible to  set adapter and caches each item to keep them in
 * memory.
 */
public class TabMainFragment extends Fragment {

    /**
     * Set in onCreateView; setCurrentTab relies on it, so that method must not be called before
     * the view exists.
     */
    private ViewPager viewPager;
    /**
     * The arguments this fragment was given, kept so the pager adapter can pass them on to each
     * page.
     */
    private Bundle bundle = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_layout, null);
        TabLayout tabs = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        bundle = getArguments();
        // The child fragment manager is used because the pages are fragments nested inside this
        // one; FragmentPagerAdapter keeps each page in memory once it has been made.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        tabs.setupWithViewPager(viewPager);
        // With two pages the last index is 1, and ViewPager clamps the out-of-range 2 down to 1,
        // so the Topic page is shown.
        viewPager.setCurrentItem(2); // Topic is default tab selected.
        return rootView;
    }

    /**
     * Responsible to set current tab selected based on left navigation selection.
     * @param tab index of the tab to select
     */
    public void setCurrentTab(int tab){
        viewPager.setCurrentItem(tab);
    }

    /**
     * Sets up the button that closes the content drawer.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The drawer is looked up in the host activity, so that activity's layout must contain
        // drawer_layout.
        DrawerLayout contentDrawer = requireActivity().findViewById(R.id.drawer_layout);
        ImageButton closeContentDrawerButton = view.findViewById(R.id.tableOfContentCloseButton);
        closeContentDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentDrawer.closeDrawer(Gravity.END);
            }
        });
    }

    /**
     * Inner, non-static class, so getItem can read bundle and getPageTitle can call getString on
     * the enclosing fragment.
     */
    class MyAdapter extends FragmentPagerAdapter {

        MyAdapter(FragmentManager fragmentManager){
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int pageNo) {
            // Only positions 0 and 1 are requested because getCount returns 2, so the null branch
            // is not used.
            switch (pageNo){
                case 0:
                    TabChapterFragment chapterFragment = new TabChapterFragment();
                    // The same Bundle object goes to both pages, and each reads its lookup values
                    // from it.
                    chapterFragment.setArguments(bundle);
                    return  chapterFragment;
                case 1:
                    TabTopicFragment topicFragment = new TabTopicFragment();
                    topicFragment.setArguments(bundle);
                    return  topicFragment;
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case 0:
                    return getString(R.string.chapter);
                case 1:
                    return getString(R.string.topic);
                default:
                    return null;
            }

        }

        /**
         * Must agree with the cases handled in getItem and getPageTitle.
         */
        @Override
        public int getCount() {
            return 2;
        }
    }
}
