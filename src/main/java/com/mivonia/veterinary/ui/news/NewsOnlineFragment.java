/*
 * Shows a fixed not-connected error page under the news toolbar title, with no fetching. One
 * button opens the device Wi-Fi settings and the other pops the back stack when there is an entry.
 * onAttach and onResume find the activity's toolbar title view again, and onResume resets its text
 * to the news title.
 */
package com.mivonia.veterinary.ui.news;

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

public class NewsOnlineFragment extends Fragment implements View.OnClickListener {
	
    private TextView mPetHealthtextView;
    private Button mPetHealthButton1;
    private Button mPetHealthButton2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pethealth_layout, container, false);
		try{
			// The toolbar title view belongs to the host activity, so it is found through
			// getActivity().
			mPetHealthtextView = getActivity().findViewById(R.id.toolbartext);
			mPetHealthtextView.setText(R.string.news_commentary);
			mPetHealthButton1 = view.findViewById(R.id.button1);
			mPetHealthButton2 = view.findViewById(R.id.button2);
			TextView mPetHealthErrtext;
			LinearLayout mPetHealthErrorPage;
			mPetHealthErrtext = view.findViewById(R.id.errtextview2);
			mPetHealthErrorPage = view.findViewById(R.id.mErrorPage);
			// The error page is shown unconditionally; this fragment has no other content state.
			mPetHealthErrorPage.setVisibility(View.VISIBLE);
			mPetHealthErrtext.setText(R.string.not_connected);
			mPetHealthButton1.setOnClickListener(this);
			mPetHealthButton2.setOnClickListener(this);
		}catch(Exception e){
			Log.w("EXCEPTION", e);
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		if (v == mPetHealthButton1) {
			ProfessionalApplication.openWifiSettings(getActivity());
		} else if (v == mPetHealthButton2) {
			// Popping is skipped on an empty back stack.
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
			mPetHealthtextView = activity.findViewById(R.id.toolbartext);
		}catch(Exception e){
			Log.w("EXCEPTION", e);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}
	
	@Override
	public void onResume(){
		super.onResume();
		try{
			mPetHealthtextView = getActivity().findViewById(R.id.toolbartext);
			mPetHealthtextView.setText(R.string.news_commentary);
		}catch(Exception e){
			Log.w("EXCEPTION", e);

		}
	}

}
