/*
 * Gives the container screens two kinds of transaction and an accessibility hook. addFragment
 * keeps the current screen under the new one, while replaceFragment removes it. Both put the
 * change on the back stack, so Back undoes it. Between onViewCreated and onDestroyView a listener
 * passes screen-reader changes to onChangeAccessibilityState, which also gets the current state
 * once when the view is made.
 */
package com.mivonia.veterinary.common;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.mivonia.veterinary.R;

/**
 * Base of the screens shown in HomeActivity's container: adds or replaces fragments there under a
 * back-stack name, and tells subclasses when the screen reader is switched on or off.
 */
public class BaseFragment extends Fragment {
    private AccessibilityManager accessibilityManager;
    private final AccessibilityManager.AccessibilityStateChangeListener accessibilityListener =
            new AccessibilityManager.AccessibilityStateChangeListener() {
                @Override
                public void onAccessibilityStateChanged(boolean enabled) {
                    onChangeAccessibilityState(enabled);
                }
            };

    public void addFragment(Fragment fragment, String tag, String backStackName) {
        getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, tag).addToBackStack(backStackName).commit();
    }

    public void replaceFragment(Fragment fragment, String tag, String backStackName) {
        getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment, tag).addToBackStack(backStackName).commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accessibilityManager = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        accessibilityManager.addAccessibilityStateChangeListener(accessibilityListener);
        // Called once by hand because the listener reports only later changes, so subclasses also
        // see the state the screen starts with.
        onChangeAccessibilityState(accessibilityManager.isEnabled());
    }

    @Override
    public void onDestroyView() {
        // The manager is null when onViewCreated never ran. Removing the listener stops later
        // state changes from reaching a fragment that has no view.
        if (accessibilityManager != null) {
            accessibilityManager.removeAccessibilityStateChangeListener(accessibilityListener);
        }
        super.onDestroyView();
    }

    /**
     * Does nothing here; subclasses override it to adapt their views.
     */
    protected void onChangeAccessibilityState(boolean enabled) {
    }
}
