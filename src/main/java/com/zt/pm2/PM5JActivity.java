/*
 * Hosts the PM2OrgFragment5 screen in a FragmentActivity whose action bar has a white background
 * and an up button. The back key and the up button both call App's releaseResources and then
 * finish the activity.
 */
package com.zt.pm2;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zt.App;
import com.zt.R;
import com.evtatro.data.ServerRequestHelper;
import com.zt.main.PM2OrgFragment5;

public class PM5JActivity extends FragmentActivity{

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 设置windows标题为进度条样式  
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS); 
		App.getInstance().attachActivity(this);
		ServerRequestHelper helper = new ServerRequestHelper();
		helper.hidePermanentMenuKey(this);
		// The window progress indicator requested above starts hidden.
		setProgressBarIndeterminateVisibility(false);
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setBackgroundDrawable(this.getResources().getDrawable(
					R.color.white));
		}
		
		
		setContentView(R.layout.pm5j_main);
		// Only on a fresh start: after recreation the FragmentManager restores the existing
		// fragment, and adding another would put a second copy in the container.
		if (savedInstanceState == null) {
			PM2OrgFragment5 resultFragment = PM2OrgFragment5.newInstance();
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.fragment_5j_container, resultFragment);
			fragmentTransaction.commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returns true after finishing, so the key counts as handled and the default back handling
		// does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.getInstance().releaseResources();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home){
			App.getInstance().releaseResources();
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}


}
