/*
 * Shows an about-detail screen whose only control is a back arrow, while taking over the
 * activity's toolbar title. onAttach records whatever title the toolbar shows and replaces it with
 * the about title. onResume sets that title again each time the fragment returns to the
 * foreground, and onDetach writes the recorded title back. The toolbar view is looked up from the
 * activity, not from this fragment's layout.
 */
package com.mivonia.veterinary.ui.about;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.utils.AccessibilityUtils;

public class AboutDetailFragment extends BaseFragment implements View.OnClickListener
{

	private ImageView mAboutDetailBmPrevious;
    private TextView mAboutDetailTextView;
    private String mAboutDetailParentTitle = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_about_detail,container,false);
        mAboutDetailBmPrevious = (ImageView) view.findViewById(R.id.mIvBmbPrevious);
		mAboutDetailTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
		
		mAboutDetailBmPrevious.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// onAttach runs before onCreateView, so the text read here is still the previous
			// screen's title. Reading it after the setText below would save the about title
			// instead.
			mAboutDetailTextView = (TextView) activity.findViewById(R.id.toolbartext);
            mAboutDetailParentTitle = mAboutDetailTextView.getText().toString();
			
			mAboutDetailTextView.setClickable(false);
			mAboutDetailTextView.setText(R.string.about_the_merck_manuals);
			AccessibilityUtils.setAccessibilityForTextView(mAboutDetailTextView);
		}
		catch(Exception e)
		{
			Log.w("EXCEPTION",e);
		}
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
		try
		{
			mAboutDetailTextView.setText(mAboutDetailParentTitle);
			AccessibilityUtils.setAccessibilityForTextView(mAboutDetailTextView);
		}
		catch(Exception e)
		{
			Log.w("EXCEPTION",e);
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		try
		{
			mAboutDetailTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
			mAboutDetailTextView.setText(R.string.about_the_merck_manuals);
			AccessibilityUtils.setAccessibilityForTextView(mAboutDetailTextView);
		}
		catch(Exception e)
		{
			Log.w("EXCEPTION",e);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		if(mAboutDetailBmPrevious == v)
		{
			// Goes back only when the fragment manager holds at least one back stack entry; with
			// zero entries the tap never reaches onBackPressed.
			if(getFragmentManager().getBackStackEntryCount()>0)
			{
				try
				{
					getActivity().onBackPressed();
				}
				catch(Exception e)
				{
					Log.w("EXCEPTION",e);
				}
			}
		}
	}
}
