/*
 * Shows the performance details of one project. init reads the map passed under the "map" extra as
 * a ValueMapHolder, sets the title to its projectName and binds ten text views. showData then
 * fills each view with labelled lines built from fixed keys of that map. onCreate must set the
 * layout before calling init, since the view lookups need it.
 */
package com.zt.pm2.performance;

import android.os.Bundle;
import android.widget.TextView;

import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.evtatro.data.ValueMapHolder;

import java.util.Map;

public class DetailActivity extends BaseActivity {

    /**
     * Values of the selected project, taken from the extra; every text below reads from this map.
     */
    Map data;

    TextView overviewText;
    TextView civilizedText;
    TextView scoreText;
    TextView riskText;
    TextView measureText;
    TextView acceptanceText;
    TextView rankingText;
    TextView hazardText;
    TextView lessonsText;
    TextView recommendText;


    void init(){
        // Expects a ValueMapHolder under "map", the key ProjectActivity uses when it starts this
        // screen.
        data = ((ValueMapHolder)getIntent().getExtras().get("map")).getValues();
        setTitle(""+data.get("projectName"));
        overviewText = (TextView)findViewById(R.id.text1);
        civilizedText = (TextView)findViewById(R.id.text2);
        scoreText = (TextView)findViewById(R.id.text3);
        riskText = (TextView)findViewById(R.id.text4);
        measureText = (TextView)findViewById(R.id.text5);
        acceptanceText = (TextView)findViewById(R.id.text6);
        rankingText = (TextView)findViewById(R.id.text7);
        hazardText = (TextView)findViewById(R.id.text8);
        lessonsText = (TextView)findViewById(R.id.text9);
        recommendText = (TextView)findViewById(R.id.text10);

        showData();
    }

    /**
     * Each block joins label:value pairs with newlines. A value added by concatenation shows its
     * toString, or the text null when the key is absent.
     */
    void showData() {
        String text = "图纸审查交底:" + data.get("drawingReview") +
                "\n工程管理交底:" + data.get("pmDisclosure") +
                "\n文明工地创建交底:" + data.get("createCivilizedSite") +
                "\n标杆工程创建交底:" + data.get("benchmarking") +
                "\n主体结构实测交底:" + data.get("actualMeasure") +
                "\n竣工达标验评交底:" + data.get("completionUpto");
        overviewText.setText(text);

        text = "文明工地备案验评:"+data.get("civilizedSite1")+
                "\n市文明工地创建:"+data.get("civilizedSite2")+
                "\n省文明工地创建:"+data.get("civilizedSite3");
        civilizedText.setText(text);

        text = "正负零阶段得分:"+data.get("benchmarkingScore1")+
                "\n主体1/3阶段得分:"+data.get("benchmarkingScore2")+
                "\n主体2/3阶段得分:"+data.get("benchmarkingScore3")+
                "\n标杆工程创建结论:"+data.get("benchmarkingResult1")+
                "\n集团标杆验评结论:"+data.get("benchmarkingResult2");
        scoreText.setText(text);

        // Each of the two risk fields is split on commas onto indented lines. For example, "a,b"
        // shows a on one line and b on the next, both under the section heading.
        String s1 = data.get("branchPredictionrisk1").toString();
        s1 = s1.replaceAll(",", "\n 　　");
        String s2 = data.get("branchPredictionrisk2").toString();
        s2 = s2.replaceAll(",", "\n 　　");
        text = "地基与基础分部:\n 　　"+ s1 +
                "\n主体结构分部:\n 　　"+ s2;
        riskText.setText(text);

        // The four measured values go to JsonUtils2.formatFloat as raw objects, while the two
        // area-check scores below are first turned into text.
        text = "主体结构实测得分(上半年):"+ JsonUtils2.formatFloat(data.get("measureScoreHalfYear")) +
                "\n主体结构实测排名(上半年):"+ JsonUtils2.formatFloat(data.get("measureSortHalfYear")) +
                "\n主体结构实测得分(下半年):"+ JsonUtils2.formatFloat(data.get("measureScoreYear")) +
                "\n主体结构实测排名(下半年):"+ JsonUtils2.formatFloat(data.get("measureSortYear"));
        measureText.setText(text);

        text = "竣工验评达标率:"+data.get("completionUptoStandard")+
                "\n分户实测合格率:"+data.get("completionUptoStandardPercent")+
                "\n验评得分:"+data.get("completionUptoStandardScore")+
                "\n验评结论:"+data.get("completionUptoStandardResult");
        acceptanceText.setText(text);

        text = "上半年排名:"+data.get("checkRankHalfYear")+
                "\n上半年得分:"+JsonUtils2.formatFloat(""+data.get("areaCheckScoreHalfYear"))+
                "\n上半年奖励:"+data.get("areaCheckRewardHalfYear")+
                "\n上半年罚款:"+data.get("areaCheckPubnishHalfYear")+
                "\n下半年排名:"+data.get("checkRankYear")+
                "\n下半年得分:"+JsonUtils2.formatFloat(""+data.get("areaCheckScoreYear"))+
                "\n下半年奖励:"+data.get("areaCheckRewardYear")+
                "\n下半年罚款:"+data.get("areaCheckPubnishYear");
        rankingText.setText(text);

        // The last three views each show a single field, with no label.
        text = ""+data.get("largerHidDanger");
        hazardText.setText(text);

        text = ""+data.get("lessonsLearned");
        lessonsText.setText(text);

        text = ""+data.get("engineerRecommend");
        recommendText.setText(text);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_performance_detail);
        init();
    }
}
