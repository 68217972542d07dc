/*
 * Shows the details of one benchmarking record, taken as a map from the launching intent, across
 * seven text sections, and offers navigation from there to the evaluation and project explanation
 * screens. `init` reads the map and then fills each section only when its key field has a value.
 * The start methods and `hasValue` all read `params`, so they depend on `init` having run first.
 */
package com.zt.pm2.benchmarking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.ValueMapHolder;

import java.util.Map;

public class DetailActivity extends BaseActivity implements View.OnClickListener{
	private TextView subTitle1;
	private TextView subTitle2;
	private TextView subTitle3;
	private TextView subTitle4;
	private TextView subTitle5;
    private TextView subTitle6;
    private TextView subTitle7;
	/**
	 * Record fields unwrapped from the intent's `ValueMapHolder`; set once in `init` and only read
	 * after that.
	 */
	private Map params;
	
	private void startEvalActivity(){
		Intent intent=new Intent(this, EvalActivity.class);
		// Concatenating with "" sends the id as a string; a missing id arrives as the text "null"
		// rather than causing a failure here.
		intent.putExtra("id", ""+params.get("id"));
		startActivity(intent);
	}
	
	private void startEvalResultActivity(){
		Intent intent=new Intent(this, EvalResultActivity.class);
		intent.putExtra("id", ""+params.get("id"));
		startActivity(intent);
	}

	private void startProjectExplanActivity(){
		Intent intent=new Intent(this, ProjectExplanActivity.class);
		intent.putExtra("id", ""+params.get("id"));
		// The project explanation screen gets both the record id and its project id, each
		// converted to a string the same way.
		intent.putExtra("projectId", ""+params.get("projectId"));
		startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before `init`, because `init` looks up every section's view in
		// it.
		setContentView(R.layout.activity_pm2_bench_detail);
		init();
	}
	
	void init(){
		// Expects extras holding a `ValueMapHolder` under "map"; if the intent has no extras, this
		// line fails before any section is filled.
		params=((ValueMapHolder)this.getIntent().getExtras().get("map")).getValues();
		subTitle1=(TextView) findViewById(R.id.subTitle1);
		subTitle2=(TextView) findViewById(R.id.subTitle2);
        subTitle3=(TextView) findViewById(R.id.subTitle3);
        subTitle4=(TextView) findViewById(R.id.subTitle4);
        subTitle5=(TextView) findViewById(R.id.subTitle5);
        subTitle6=(TextView) findViewById(R.id.subTitle6);
        subTitle7=(TextView) findViewById(R.id.subTitle7);


		// 设置第1部分
		if (hasValue("planExplanationDate"))
		{
			// Skipped when the plan date is the empty string, and the view then keeps whatever
			// text the layout gave it.
			subTitle1.setText("交底日期："
					+params.get("planExplanationDate"));
		}
		// 设置第2部分
		if (hasValue("projectExplanationDate"))
		{
			subTitle2.setText("交底日期："
					+params.get("projectExplanationDate")+"\n交底人："+params.get("projectExplanationMan")+"\n综合评价："+params.get("projectExplanationEval"));
		}
		// 设置第3部分
		if (hasValue("keyEvalDateCom0"))
		{
			// The three company-level sections (suffixes Com0, Com1, Com2) use the same format and
			// differ only in the expected counts written into their labels. Each one is keyed on
			// its evaluation date.
			subTitle3.setText("强制性指标符合项(应符合4项)："+params.get("forceScoreRealCom0")+"项"+"\n关键性指标得分(应得52分)："+
				params.get("keyScoreRealCom0")+"分"+"\n评价日期："+params.get("keyEvalDateCom0")+"\n评价人："+params.get("keyEvalManCom0"));
		}
		// 设置第4部分
		if (hasValue("keyEvalDateCom1"))
		{
			subTitle4.setText("强制性指标符合项(应符合10项)："+params.get("forceScoreRealCom1")+"项"+"\n关键性指标得分(应得93分)："+
				params.get("keyScoreRealCom1")+"分"+"\n评价日期："+params.get("keyEvalDateCom1")+"\n评价人："+params.get("keyEvalManCom1"));
		}

		// 设置第5部分
		if (hasValue("keyEvalDateCom2"))
		{
			subTitle5.setText("强制性指标符合项(应符合10项)："+params.get("forceScoreRealCom2")+"项"+"\n关键性指标得分(应得100分)："+
				params.get("keyScoreRealCom2")+"分"+"\n评价日期："+params.get("keyEvalDateCom2")+"\n评价人："+params.get("keyEvalManCom2"));
		}


        // "-1" means no self-evaluation conclusion. The value is compared as text: "1" gives the
        // recommended wording, while "0" or a missing value (text "null") gives the failed
        // wording.
        if (!"-1".equals(""+params.get("comEvalResult")))
        {
            String suggestStr="1".equals(""+params.get("comEvalResult"))?"推荐申报集团标杆":"未通过自评";
            subTitle6.setText("结论："+suggestStr);
        }


        // The same rule applies to the group check: "-1" hides it, "1" counts as passed, and any
        // other text counts as not passed.
        if (!"-1".equals(""+params.get("groupEvalResult")))
		{
			String checkStr="1".equals(""+params.get("groupEvalResult"))?"通过验评":"未通过验评";
			subTitle7.setText("验评日期："+params.get("groupEvalDate")+"\n验评人员："+params.get("groupEvalMan")+"\n验评得分："+params.get("groupEvalScore")+
				"\n验评结果："+checkStr);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id, and all three evaluation buttons open the same
		// evaluation screen.
		int id=v.getId();
		if(id==R.id.projectExplan){
			startProjectExplanActivity();
		}else if(id==R.id.eval1||id==R.id.eval2||id==R.id.eval3){
			startEvalActivity();
		}
	}
	/**
	 * Only the empty string counts as absent. A missing key yields null, which passes this test,
	 * so its section shows the text "null".
	 */
	private boolean hasValue(String attrName){
		return !("".equals(params.get(attrName)));
	}
}
