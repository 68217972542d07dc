/*
 * Hosts the three supply-chain tabs. initViews finds the labor, supplier and blacklist tab views,
 * attaches a badge to each in that order and wires each tab's clicks to showFragment. showFragment
 * shows the matching badge and swaps a new fragment into the content area. The labor tab is shown
 * first.
 */
package com.zt.pmstander.supplychain;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.readystatesoftware.viewbadger.BadgeView;
import com.zt.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	LinearLayout tabLabor, tabSupplier, tabBlacklist;
	/**
	 * Indices follow the order of the addBadge calls in initViews: 0 labor, 1 supplier, 2
	 * blacklist. These are the same numbers showFragment switches on.
	 */
	List<BadgeView> badges = new ArrayList<BadgeView>();
	
	void addBadge(View view){
		BadgeView badgeView = new BadgeView(this, view);
		// top right
		badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badgeView.setText("i");
		badgeView.setTextColor(Color.WHITE);
		badgeView.setBadgeBackgroundColor(Color.RED);
		badgeView.setTextSize(8);
		badges.add(badgeView);
	}
	
	void initViews() {
		tabLabor = (LinearLayout)findViewById(R.id.id_labor);
		tabSupplier = (LinearLayout)findViewById(R.id.id_supplier);
		tabBlacklist = (LinearLayout)findViewById(R.id.id_blacklist);
		addBadge(tabLabor);
		addBadge(tabSupplier);
		addBadge(tabBlacklist);
		tabLabor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFragment(0);
			}
		});
		
		tabSupplier.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFragment(1);
			}
		});
		
		tabBlacklist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFragment(2);
			}
		});
		
		showFragment(0);
	}
	
	/**
	 * i must be 0, 1 or 2, because badges.get throws for any other value before the switch is
	 * reached. Each call builds a new fragment instance and never reuses the one it replaces.
	 */
	void showFragment(int i){
		FragmentManager fm = this.getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Hiding every badge before showing the chosen one leaves only the selected tab marked.
		for (BadgeView badgeView : badges) {
			badgeView.hide();
		}
		badges.get(i).show();
		switch (i) {
		case 0:
			LaborFragment laborFragment = LaborFragment.newInstance();
			transaction.replace(R.id.id_content, laborFragment);
			break;
		case 1:
			SuppliersFragment suppliersFragment = SuppliersFragment.newInstance();
			transaction.replace(R.id.id_content, suppliersFragment);
			break;
		case 2:
			BlacklistFragment blacklistFragment = BlacklistFragment.newInstance();
			transaction.replace(R.id.id_content, blacklistFragment);
			break;
		default:
			break;
		}
		transaction.commit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.pmstander_supplychain_main);
		initViews();
		super.onCreate(savedInstanceState);
	}
}
