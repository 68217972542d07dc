/*
 * Shows the comma-separated text passed as srcRecord as a grid, one cell per entry, using the
 * record item layout.
 */
package com.zt.pmstander;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.zt.R;
import com.zt.base.BaseActivity;

public class PMactualMeasureCheckRecordActivity extends BaseActivity {
    private GridView gridView;
    private String recordText;
    void init(){
        Intent intent=getIntent();
        recordText=intent.getStringExtra("srcRecord");
        gridView=(GridView)findViewById(R.id.gridview);
        // Example: 3,5,7 gives three cells. An empty string splits into one empty element, so the
        // adapter is attached only when the text is non-empty.
        String [] text=recordText.split(",");
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,
                R.layout.pmstander_actualmeasure_check_record_item,text);
        if(recordText!=null&&!recordText.equals(""))
            gridView.setAdapter(adapter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pmstander_actualmeasure_check_record_activity);
        setProgressBarIndeterminateVisibility(false);
        init();
    }
}
