/*
 * Shows a placeholder screen for the material-suppliers tab. onCreateView returns one TextView
 * built in code with a fixed label, and newInstance is the factory the tab host calls to create
 * the fragment.
 */
package com.zt.pmstander.supplychain;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SuppliersFragment extends Fragment {
	Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		TextView textView = new TextView(activity);
		textView.setText("材料供应商");
		return textView;
	}
	
	public static SuppliersFragment newInstance(){
		SuppliersFragment fragment = new SuppliersFragment();
		return fragment;
	}
	
}
