/*
 * Shows the project data centre's menu as a padded list built from a fixed table of label,
 * activity class name and icon, with null rows drawn as spacers between groups. Tapping an entry
 * looks up its class by name and starts it, passing the label as the title extra.
 */
package com.zt.pm2.infonotice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;

public class MainActivity extends BaseListActivity {

    private LayoutInflater inflater;
	/**
	 * Rows are indexed by list position. There are 15 rows, and the 4 null spacers sit at
	 * positions 2, 5, 10 and 13. Every other row holds the label, a fully qualified class name and
	 * a drawable id, in that order.
	 */
	Object[][] menuEntries ={
            {"劳务班组履约评价", "com.zt.pm2.infonotice.TeamPerformanceActivity", R.drawable.icon_pm2_groupeval},
            {"工作进程", "com.zt.pm2.infonotice.WorkProcessActivity", R.drawable.icon_pm2_workprocess},
            null,
            {"实测项次", "com.zt.pm2.infonotice.MeasureSummaryActivity", R.drawable.icon_pm2_pmmeasure},
            {"实测项目","com.zt.pm2.infonotice.MeasureRankActivity", R.drawable.icon_pm2_pmmeasure},
            null,
			{"竣工达标验评", "com.zt.pm2.infonotice.CompletionUptoStandardKanBanGridList", R.drawable.icon_pm2_finishpm},
            {"标杆工程创建", "com.zt.pm2.infonotice.BenchMarkingActivity", R.drawable.icon_pm2_verygood},
            {"工程管理大检查","com.zt.pm2.infonotice.BigCheckActivity",R.drawable.icon_pm2_pmcheck},
            {"项目风险管理", "com.zt.pm2.riskmanagement.RiskManagementBaseActivity", R.drawable.icon_pm2_riskmgt},
			null,
			{"项目经理经验教训总结累计", "com.zt.pm2.infonotice.ManagerLessonKanBanGridList", R.drawable.icon_pm2_personal},
			{"个人经验教训总结累计", "com.zt.pm2.infonotice.PersonLessonKanBanGridList", R.drawable.icon_pm2_personal},
			null,
			{"预验评价", "com.zt.pm2.infonotice.BranchPredictionriskKanBanGridList", R.drawable.icon_pm2_preeval},
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setTitle("工程数据中心");
        inflater = getLayoutInflater();
		getListView().setClipToPadding(false);
		// Adds 20dp of top and bottom padding. With clipToPadding off, rows still scroll through
		// the padded area.
		int padding= (int) JsonUtils2.dpToPx(20.0F, this);
		getListView().setPadding(0, padding, 0, padding);
		setListAdapter(new MainMenuAdapter());
	}


	/**
	 * Each position maps straight to menuEntries, spacers included, so getCount counts spacers as
	 * rows.
	 */
	private class MainMenuAdapter extends BaseAdapter{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// null entries are spacers between menu groups
			if(menuEntries[position]==null){
				return inflater.inflate(R.layout.item_spaceholder, null);
			}
			// A fresh view is inflated on every call and convertView is not reused, so a spacer
			// view never stands in for an entry row or the reverse.
			convertView=inflater.inflate(R.layout.item_pm2_info_main, null);
			ImageView image=(ImageView) convertView.findViewById(R.id.image);
			TextView title=(TextView) convertView.findViewById(R.id.title);
			// Index 2 must hold an Integer drawable id and index 0 a String, or these casts throw.
			image.setImageResource((Integer)menuEntries[position][2]);
			title.setText((String)menuEntries[position][0]);
			return convertView;
		}

		@Override
		public int getCount() {
			return menuEntries.length;
		}

		@Override
		public Object getItem(int position) {
			return menuEntries[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
				
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
        // spacer rows open nothing
        if(menuEntries[position]==null){
            return;
        }
        try {
            // The class is looked up by its name string. For example, position 14 resolves
            // BranchPredictionriskKanBanGridList in this package.
            Class clazz=Class.forName(menuEntries[position][1].toString());
            Intent intent =new Intent(this, clazz);
            // The opened screen receives the menu label under "title".
            intent.putExtra("title", menuEntries[position][0].toString());
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            // A name with no matching class is only logged, and no screen opens.
            e.printStackTrace();
        }
	}

}
