/*
 * Activity that shows the activity_main_pmv1 layout and closes itself through back, which takes
 * the View that an onClick handler receives.
 */
package com.zt.main;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zt.R;

public class TabPMv1Activity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_pmv1);
	}
	
	public void back(View v){
		this.finish();
	}

}
