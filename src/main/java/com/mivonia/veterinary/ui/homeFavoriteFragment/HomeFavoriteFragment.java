/*
 * Shows a list of the user's home-screen favorites that belong to one favorite slot, picked by the
 * "fromInstance" argument. The fragment builds the combined favorites in
 * UtilHomeFavoriteFragment's static lists and removes the names saved in the two other slots. It
 * then binds what is left to a HomeFavoriteAdapter, or shows the no-favorites page when nothing is
 * left. mGetAllValues has to run before any removal or adapter call, because those read the static
 * lists it fills. Tapping the bottom bar goes back one fragment-manager step.
 */
package com.mivonia.veterinary.ui.homeFavoriteFragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.ui.homeFavoriteFragment.adapter.HomeFavoriteAdapter;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

public class HomeFavoriteFragment extends Fragment {

    private ListView lvList;
    private StorageUtil mStore;
    private LinearLayout mNoFavorites;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.home_favorite_list, container, false);

        lvList = rootView.findViewById(R.id.lvFavList);
        RelativeLayout common_bottom_bar = rootView
                .findViewById(R.id.mCommonBottomBar);

        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());

        mNoFavorites = rootView.findViewById(R.id.mNoFavoritesPage);
        TextView nofav = rootView.findViewById(R.id.nofav);
        SpannableStringBuilder str = new SpannableStringBuilder(getString(R.string.no_favorites_yet));
        // Only the first 19 characters of the message are bold.
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nofav.setText(str);

        Bundle data = getArguments();
        String fromInstance = data.getString("fromInstance");

        UtilHomeFavoriteFragment utilHomeFavoriteFragment = new UtilHomeFavoriteFragment(getActivity().getApplicationContext());
        // This fills the shared static lists and the three saved slot objects that the steps below
        // depend on.
        utilHomeFavoriteFragment.mGetAllValues();

        if (fromInstance != null) {


            int i;
            // Maps the slot name to 0–2; any other value gives -1, which no case below handles, so
            // the list stays without an adapter and the empty page is not shown.
            switch (fromInstance) {
                case "Favorite1":
                    i = 0;
                    break;

                case "Favorite2":
                    i = 1;
                    break;

                case "Favorite3":
                    i = 2;
                    break;

                default:
                    i = -1;
                    break;
            }

            // Keep only the topics of the requested favorite slot
            switch (i) {

                case 0:
                    // Removing the other two slots' names by name leaves the favorites shared by
                    // all groups plus this slot's entry.
                    utilHomeFavoriteFragment.removeHomeFavoriteItem(UtilHomeFavoriteFragment.getFavorite2());
                    utilHomeFavoriteFragment.removeHomeFavoriteItem(UtilHomeFavoriteFragment.getFavorite3());
                    callAdapter(fromInstance);
                    break;

                case 1:
                    utilHomeFavoriteFragment.removeHomeFavoriteItem(UtilHomeFavoriteFragment.getFavorite1());
                    utilHomeFavoriteFragment.removeHomeFavoriteItem(UtilHomeFavoriteFragment.getFavorite3());
                    callAdapter(fromInstance);
                    break;

                case 2:
                    utilHomeFavoriteFragment.removeHomeFavoriteItem(UtilHomeFavoriteFragment.getFavorite1());
                    utilHomeFavoriteFragment.removeHomeFavoriteItem(UtilHomeFavoriteFragment.getFavorite2());
                    callAdapter(fromInstance);
                    break;

            }


        }

        common_bottom_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Pops only when something is on the back stack, so a tap with an empty stack does
                // nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }

        });

        return rootView;
    }

    /**
     * Passes the five parallel static lists, which line up by index, to the adapter together with
     * the slot name and storage.
     */
    public void callAdapter(String fromInstance) {

        // An empty topic list shows the no-favorites page instead of an adapter.
        if (!UtilHomeFavoriteFragment.getFavHomeScreenTopics().isEmpty()) {

            HomeFavoriteAdapter homeFavoriteAdapter = new HomeFavoriteAdapter(
                    getActivity(), fromInstance, mStore, UtilHomeFavoriteFragment.getFavHomeScreenTopics(),
                    UtilHomeFavoriteFragment.getFavHomeScreenUrl(), UtilHomeFavoriteFragment.getFavHomeScreenSection(),
                    UtilHomeFavoriteFragment.getFavHomeScreenCategory(),
                    UtilHomeFavoriteFragment.getFavHomeScreenType());

            lvList.setAdapter(homeFavoriteAdapter);
            // Any failure, such as the toolbar text view being absent from the activity, is logged
            // and does not stop attachment.
            homeFavoriteAdapter.notifyDataSetChanged();

        } else {

            mNoFavorites.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // The toolbar belongs to the host activity, so it is looked up there rather than in this
        // fragment's view.
        try {
            TextView toolBarTv = activity
                    .findViewById(R.id.toolbartext);
            toolBarTv.setClickable(false);
            toolBarTv.setText(R.string.list_favorites);
            AccessibilityUtils.setAccessibilityForTextView(toolBarTv);

        } catch (final Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

}
