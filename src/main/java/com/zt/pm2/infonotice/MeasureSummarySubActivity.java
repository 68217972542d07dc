/*
 * Shows one measurement summary record that the launching screen passes in, with no network call.
 * onCreate unwraps a ValueMapHolder from the intent extras into the data map and writes its fields
 * into four text views: the two teams with their phone numbers, the pass percentages, and the
 * per-item sense scores.
 */
package com.zt.pm2.infonotice;

import android.os.Bundle;
import android.widget.TextView;

import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.evtatro.data.ValueMapHolder;

import java.util.Map;

public class MeasureSummarySubActivity extends BaseActivity {
	
	/**
	 * Field map taken from the holder; each value is read by string key and concatenated into
	 * display text.
	 */
	private Map data;
	private TextView woodTeamText,concreteTeamText,percentText,scoreText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_info_measuresub);
		Bundle extras = getIntent().getExtras();
		
		// The launching intent must carry a ValueMapHolder under the "map" key. If the intent has
		// no extras, or the value has another type, onCreate throws here.
		ValueMapHolder holder = (ValueMapHolder) extras.get("map");
		data = holder.getValues();
		
		woodTeamText = (TextView) findViewById(R.id.text1);
		concreteTeamText = (TextView) findViewById(R.id.text2);
		percentText = (TextView) findViewById(R.id.text3);
		scoreText = (TextView) findViewById(R.id.text4);
		
		// A key that is absent from the map reads as null, and string concatenation prints it as
		// the text "null".
		woodTeamText.setText("木工班组:" + data.get("woodTeam")+ "\n木工班组联系电话:" + data.get("woodTeamTel"));
		concreteTeamText.setText("混凝土班组:" +data.get("concreteTeam") + "\n混凝土班组联系电话:" +data.get("concreteTeamTel"));
				
		// Percent values are printed as stored, with a literal "%" appended. Only the final
		// subtotal score is passed through JsonUtils2.formatFloat.
		percentText.setText(
		"截面尺寸合格率:"+data.get("sectionPassPercent")+"%" +"\n" +
		"平整度合格率:" +data.get("flatnessPassPercent")+"%" +"\n" +
		"垂直度合格率:" +data.get("verticalPassPercent")+"%" +"\n" +
		"顶板高差合格率:" +data.get("roofBoardPassPercent")+"%" +"\n" +
		"楼面高差合格率:" +data.get("roofFacePassPercent")+"%" +"\n" +
		"实测平均合格率:"+data.get("avgActualMeasurePassPercent")+"%" +"\n" +
		"实测小计得分:" +  JsonUtils2.formatFloat(data.get("actualMeasureScore"))
		);
		
	// Reads eighteen keys, senseItem1Score through senseItem18Score, each formatted on its own
	// line, then the average sense percent and the sense subtotal.
	scoreText.setText(
		"整体色泽:"+  JsonUtils2.formatFloat(data.get("senseItem1Score")) + "\n" +
		"阴阳角:"+ JsonUtils2.formatFloat(data.get("senseItem2Score")) + "\n" +
		" 预留洞:"+ JsonUtils2.formatFloat(data.get("senseItem3Score")) + "\n" +
		"模板接缝:"+ JsonUtils2.formatFloat(data.get("senseItem4Score")) + "\n" +
		"墙面缺陷:"+ JsonUtils2.formatFloat(data.get("senseItem5Score")) + "\n" +
		"烂根:"+ JsonUtils2.formatFloat(data.get("senseItem6Score")) + "\n" +
		"楼板收面:"+ JsonUtils2.formatFloat(data.get("senseItem7Score")) + "\n" +
		"楼面高差:"+ JsonUtils2.formatFloat(data.get("senseItem8Score")) + "\n" +
		"楼板清理:"+ JsonUtils2.formatFloat(data.get("senseItem9Score")) + "\n" +
		"墙体接缝:"+ JsonUtils2.formatFloat(data.get("senseItem10Score")) + "\n" +
		"踏步尺寸:"+ JsonUtils2.formatFloat(data.get("senseItem11Score")) + "\n" +
		"踏步收面:"+ JsonUtils2.formatFloat(data.get("senseItem12Score")) + "\n" +
		"外墙污染:"+ JsonUtils2.formatFloat(data.get("senseItem13Score")) + "\n" +
		"临边污染:"+ JsonUtils2.formatFloat(data.get("senseItem14Score")) + "\n" +
		"预埋钢筋:"+ JsonUtils2.formatFloat(data.get("senseItem15Score")) + "\n" +
		"悬挑构件:"+ JsonUtils2.formatFloat(data.get("senseItem16Score")) + "\n" +
		"修补色差:"+ JsonUtils2.formatFloat(data.get("senseItem17Score")) + "\n" +
		"修补形状:"+ JsonUtils2.formatFloat(data.get("senseItem18Score")) + "\n" +
		"观感平均得分率:"+ data.get("avgSensePassPercent") + "%" +"\n" +
		"观感小计得分:"+  JsonUtils2.formatFloat(data.get("senseScore"))
		);
	
	
	}

}
