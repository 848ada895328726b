package com.mivonia.veterinary.utils;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

/**
 * This is utility class used to configure accessibility texts, messages on views
 */

public final class AccessibilityUtils {

    private AccessibilityUtils() {
    }

    /**
     * This is a utility method to set content description on textview
     * Messages are appended in this method
     */
    public static void setAccessibilityForTextView(TextView textView) {
        if (textView == null) {
            return;
        }

        CharSequence text = textView.getText();
        if (text == null) {
            textView.setContentDescription(null);
        } else {
            // The description is the view's current text plus " header", so "Dosage" reads as
            // "Dosage header". Later text changes are not reflected until this is called again.
            textView.setContentDescription(text + " header");
        }
    }



    /**
     * This is a utility method to perform accessibility
     */
    public static void performAccessibility(final View accessibilityView) {
        if (accessibilityView == null) {
            return;
        }

        // Posting defers the focus request until work already queued on the view, such as layout,
        // has run. A null view does nothing.
        accessibilityView.post(new Runnable() {
            @Override
            public void run() {
                accessibilityView.removeCallbacks(this);
                accessibilityView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
            }
        });
    }

    /**
     * This is a utility method to set content description on textview
     * Messages are appended in this method
     */
    public static void setAccessibilityExpandOrCollapse(TextView textView, CharSequence textViewText, boolean isExpanded) {
        if (textView == null) {
            return;
        }
        if (textViewText == null) {
            textView.setContentDescription(null);
        } else {
            // Uses the passed text, not the view's own text. "Signs" with isExpanded true reads as
            // "Signs Expand".
            textView.setContentDescription(textViewText + (isExpanded ? " Expand" : " Collapse"));
        }
    }
}
