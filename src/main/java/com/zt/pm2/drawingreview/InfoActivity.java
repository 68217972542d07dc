/*
 * Shows a project's drawing-review information as labelled text lines. The values come from the
 * ValueMapHolder passed under the "map" extra, and each label is paired with one map key.
 */
package com.zt.pm2.drawingreview;

import android.os.Bundle;
import android.widget.TextView;

import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.ValueMapHolder;

import java.util.Map;

public class InfoActivity extends BaseActivity {
    private TextView infoText;

    private void init() {
        infoText = (TextView) findViewById(R.id.text);
        ValueMapHolder valueMapHolder = (ValueMapHolder) getIntent().getExtras().get("map");
        Map map = valueMapHolder.getValues();

        // Each line is label, colon, value. Every line but the last ends with a newline, and a
        // missing key appends the text "null".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("项目名称").append(":").append(map.get("projectName")).append("\n");
        stringBuilder.append("项目经理").append(":").append(map.get("projectManager")).append("\n");
        stringBuilder.append("被通知人").append(":").append(map.get("beInformedMan")).append("\n");
        stringBuilder.append("通知日期").append(":").append(map.get("beInformedDate")).append("\n");
        stringBuilder.append("图纸报送日期").append(":").append(map.get("sendDate")).append("\n");
        stringBuilder.append("联系人").append(":").append(map.get("contactMan")).append("\n");
        stringBuilder.append("联系电话").append(":").append(map.get("contactPhone")).append("\n");
        stringBuilder.append("建筑施工图册数").append(":").append(map.get("buildingDraw")).append("\n");
        stringBuilder.append("结构施工图册数").append(":").append(map.get("constructionDraw")).append("\n");
        stringBuilder.append("安装施工图册数").append(":").append(map.get("installDraw"));

        infoText.setText(stringBuilder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_textview);
        init();
    }

}
