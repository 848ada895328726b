/*
 * Shows a fixed offline page. The error panel is made visible with the not-connected message; one
 * button opens the device's Wi-Fi settings through the application class, and the other returns to
 * the previous fragment. The toolbar text view belongs to the host activity, so it is looked up
 * from the activity. Its title is set when the view is created and again on every resume.
 */
package com.mivonia.veterinary.ui.pethealth;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;

public class PetHealthFragment extends Fragment implements View.OnClickListener {

    private TextView mPetHealthtextView;
    private Button mPetHealthButton1;
    private Button mPetHealthButton2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pethealth_layout, container, false);
        try {
            mPetHealthtextView = getActivity().findViewById(R.id.toolbartext);
            mPetHealthtextView.setText(R.string.pethealth);

            mPetHealthButton1 = view.findViewById(R.id.button1);
            mPetHealthButton2 = view.findViewById(R.id.button2);

            final TextView errTextView2 = view.findViewById(R.id.errtextview2);
            final LinearLayout errethref = view.findViewById(R.id.mErrorPage);
            // The error panel is shown unconditionally here; nothing in this fragment hides it.
            errethref.setVisibility(View.VISIBLE);
            errTextView2.setText(R.string.not_connected);

            mPetHealthButton1.setOnClickListener(this);
            mPetHealthButton2.setOnClickListener(this);

        } catch (Exception e) {
            // Lookup or setText failures, such as a missing toolbar view, are logged, and the
            // inflated view is still returned.
            Log.w("EXCEPTION", e);
        }
        return view;
    }

    @Override
    public void onClick(View view) {

        // Buttons are told apart by identity against the fields assigned in onCreateView.
        if (view == mPetHealthButton1) {
            ProfessionalApplication.openWifiSettings(getActivity());
        } else if (view == mPetHealthButton2) {

            // Popping only when the back stack has entries makes the button do nothing when there
            // is no earlier fragment to return to.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mPetHealthtextView = activity.findViewById(R.id.toolbartext);

        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            mPetHealthtextView = getActivity().findViewById(R.id.toolbartext);
            // The title is reset on each resume so it reappears after another screen has changed
            // the shared toolbar.
            mPetHealthtextView.setText(R.string.pethealth);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }
}
