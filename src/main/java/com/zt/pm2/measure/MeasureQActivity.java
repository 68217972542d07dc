/*
 * Edit form for one component's three paired measurements and its section type, saved to a local
 * store and handed back to the calling screen. init reads the record's keys and any existing
 * values from the intent, splits each stored "first,second" pair into two inputs, and wires the
 * section-type switch. Saving requires all six inputs, rebuilds the pairs, and replaces the local
 * row keyed by plan, building, floor and component. It then returns the new values with the
 * caller's list position as the activity result.
 */
package com.zt.pm2.measure;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.R;
import com.zt.base.BaseActivity;

public class MeasureQActivity extends BaseActivity {

  private String planDetailMeasureId;
  private String buildingNo;
  private String buildingFloorCount;
  private String componentNo;
  private String flatnessData;
  private String verticalData;
  private String sectionData;
  private String sectionType;
  /**
   * List position passed in by the caller and echoed back unchanged so the caller can update the
   * matching row.
   */
  private int position;

  EditText flatnessFirst;
  EditText flatnessSecond;
  EditText verticalFirst;
  EditText verticalSecond;
  EditText sectionFirst;
  EditText sectionSecond;
  TextView sectionTypeLabel;
  Switch sectionTypeSwitch;

  /**
   * The six inputs in one array so saveRecord can check them all for emptiness in a single loop.
   */
  EditText[] inputs;

  MeasureDao store;
  
  void init(){
    Intent i = getIntent();
    planDetailMeasureId = i.getStringExtra("planDetailMeasureId");
    buildingNo = i.getStringExtra("buildingNo");
    // The extra key is "buildingFloorCounts", while the saved column is buildingFloor.
    buildingFloorCount = i.getStringExtra("buildingFloorCounts");
    componentNo = i.getStringExtra("componentNo");
    flatnessData = i.getStringExtra("flatnessData");
    verticalData = i.getStringExtra("verticalData");
    sectionData = i.getStringExtra("sectionData");
    sectionType = i.getStringExtra("sectionType");
    position = i.getIntExtra("position", 0);

    flatnessFirst = (EditText) findViewById(R.id.text1);
    flatnessSecond = (EditText) findViewById(R.id.text2);
    verticalFirst = (EditText) findViewById(R.id.text3);
    verticalSecond = (EditText) findViewById(R.id.text4);
    sectionFirst = (EditText) findViewById(R.id.text5);
    sectionSecond = (EditText) findViewById(R.id.text6);
    sectionTypeLabel = (TextView) findViewById(R.id.sectionTypeText);
    sectionTypeSwitch = (Switch) findViewById(R.id.switch1);

    inputs = new EditText[]{flatnessFirst, flatnessSecond, verticalFirst, verticalSecond, sectionFirst, sectionSecond};

    // Skips both absent values and the literal text "null"; otherwise a value such as "3,5" fills
    // the first input with 3 and the second with 5.
    if (!TextUtils.isEmpty(flatnessData) && !"null".equals(flatnessData)) {
      String ls[] = flatnessData.split(",");
      flatnessFirst.setText(ls[0]);
      flatnessSecond.setText(ls[1]);
    }

    if (!TextUtils.isEmpty(verticalData) && !"null".equals(verticalData)) {
      String ls[] = verticalData.split(",");
      verticalFirst.setText(ls[0]);
      verticalSecond.setText(ls[1]);
    }

    if (!TextUtils.isEmpty(sectionData) && !"null".equals(sectionData)) {
      String ls[] = sectionData.split(",");
      sectionFirst.setText(ls[0]);
      sectionSecond.setText(ls[1]);
    }

    // With no stored type the field defaults to "bigSize"; the switch and label are only set from
    // a stored value.
    if (!TextUtils.isEmpty(sectionType) && !"null".equals(sectionType)) {
      sectionTypeSwitch.setChecked("bigSize".equals(sectionType));
      sectionTypeLabel.setText("bigSize".equals(sectionType)?"大截面":"小截面");
    } else {
      sectionType = "bigSize";
    }

    sectionTypeSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means "bigSize" and unchecked means "smallSize"; this value is what saveRecord
        // writes.
        sectionType = isChecked?"bigSize":"smallSize";
        sectionTypeLabel.setText(isChecked?"大截面":"小截面");
        
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pm2_measure_q);
    // The store is opened here and closed in onDestroy, so it lives as long as the activity.
    store = new MeasureDao(this);
    init();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.save, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    store.close();
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_save) {
      saveRecord();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  void saveRecord() {
    for (int i = 0; i < inputs.length; i++) {
      // Any blank input stops the save with a short centered toast; nothing is written or
      // returned.
      if (TextUtils.isEmpty(inputs[i].getText())) {
        Toast toast = Toast.makeText(this, "请填写完所有数据", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        return;
      }
    }
    // Pairs are rebuilt as "first,second", e.g. 2 and 4 give "2,4", matching what init splits.
    String flatness = flatnessFirst.getText() + "," + flatnessSecond.getText();
    String vertical = verticalFirst.getText() + "," + verticalSecond.getText();
    String section = sectionFirst.getText() + "," + sectionSecond.getText();

    ContentValues cv = new ContentValues();
    cv.put("planDetailMeasureId", planDetailMeasureId);
    cv.put("buildingNo", buildingNo);
    cv.put("buildingFloor", buildingFloorCount);
    cv.put("componentNo", componentNo);
    cv.put("flatnessData", flatness);
    cv.put("verticalData", vertical);
    cv.put("sectionData", section);
    cv.put("sectionType", sectionType);

    // Delete then insert acts as a replace, so saving the same component twice leaves one row
    // keyed by these four values.
    store.deleteWall(new String[]{planDetailMeasureId, buildingNo, buildingFloorCount, componentNo});
    store.insertWall(cv);

    Intent i = new Intent();
    i.putExtra("componentNo", componentNo);
    i.putExtra("flatnessData", flatness);
    i.putExtra("verticalData", vertical);
    i.putExtra("sectionData", section);
    i.putExtra("sectionType", sectionType);
    i.putExtra("position", position);
    // RESULT_OK with the new values lets the caller refresh its row without reloading; finish
    // closes the form.
    setResult(Activity.RESULT_OK, i);
    finish();
  }
}
