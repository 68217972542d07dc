/*
 * Collects filter conditions for a safety evaluation query (year, half-year type, organization,
 * project name and evaluation phase) and hands them back to the launching screen as an activity
 * result. Each spinner's listener maps the selected position into a parallel value array and
 * stores the result in a string field. The two text fields are read only when a button is clicked.
 * The query button copies all five values into the launching Intent, calls setResult with
 * RESULT_OK and finishes. The year is picked from a date picker dialog with its month and day
 * columns hidden; the dialog is built on first touch and dropped after a date is set.
 */
package com.zt.pm2.safetyEvaluation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.zt.R;
import com.zt.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * <p>Title: ChooseConditionsActivity</p>
 * <p>Description: 安全考核评价条件查询页</p>
 *
 *
 */
@SuppressLint("SimpleDateFormat") public class ChooseConditionsActivity extends BaseActivity {
    /**
     * The launching Intent, reused as the result Intent, so the query extras go back together with
     * whatever extras it arrived with.
     */
    private Intent intent;
    // 检查查询-年度
    private EditText yearEdit;
    // 检查查询-半年类型
    private Spinner halfYearSpinner;
    // 检查查询-组织机构名称
    private Spinner orgSpinner;
    // 检查查询-项目名称
    private EditText projectNameEdit;
    // 检查查询-考核阶段
    private Spinner phaseSpinner;
    //查询
    private Button saveButton;
    //取消
    private Button cancelButton;
    // 检查查询-年度
    private    String checkQueryYear    = "";
    // 检查查询-半年类型
    private    String halfYearType     = "";
    // 检查查询-组织机构ID
    private    String orgId= "";
    // 检查查询-项目名称
    private    String projectName      = "";
    // 检查查询-考核阶段
    private    String  evaluationPhase      = "";
    // 组织机构名称名称数组
    private String[] orgNames;
    // 组织机构名称定值数组
    private String[] orgIds;
    /**
     * Null until the year field is first touched, and reset to null after a date is set, so the
     * next touch builds a fresh dialog; otherwise the same dialog is shown again.
     */
    private DatePickerDialog yearDialog = null;
    // 下拉框项目名称数组（半年类型）
    private String[] halfYearLabels = new String[] {"", "上半年", "下半年" };
    // 下拉框值（半年类型）
    private String[] halfYearValues = new String[] {"", "1", "2" };
    // 下拉框项目名称数组（考核阶段）
    private String[] phaseLabels = new String[] { "", "1/3阶段", "2/3阶段" };
    // 下拉框值（考核阶段）
    private String[] phaseValues = new String[] { "", "1", "2" };
    /**
     * 
     * <p>Title: 获取DatePicker</p>
     * <p>Description: 递归查找视图中的DatePicker</p>
     */
    private DatePicker findDatePicker(ViewGroup vp) {
        // Depth-first search: a null group yields null, and a nested group is searched fully
        // before later siblings, so the first DatePicker in child order wins.
        if (vp != null) {
            int count = vp.getChildCount();
            for (int i = 0; i < count; i++) {
                View objectView = vp.getChildAt(i);
                if (objectView instanceof DatePicker) {
                    return (DatePicker) objectView;
                }
                if (objectView instanceof ViewGroup) {
                    DatePicker datePicker = findDatePicker((ViewGroup) objectView);
                    if (datePicker != null) {
                        return datePicker;
                    }
                }
            }
        }
        // Null when no picker exists; the caller then skips hiding the month and day columns.
        return null;
    }
	@SuppressLint("ResourceAsColor") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.pm2_safety_choose_conditions);

        intent = getIntent();
        
        intent.getStringExtra("flg");
        
        // 头部标题
        this.setTitle("条件查询");
        
       // 下拉框（组织机构名称 ）内容取得
       Resources res = getResources();
       // The names and ids are parallel arrays: selecting spinner position i stores orgIds[i], so
       // orgIds must be at least as long as orgNames.
       orgNames = res.getStringArray(R.array.orgNameSpinner);
       orgIds = res.getStringArray(R.array.orgIdSpinner);
        // 检查查询-年度
        yearEdit = (EditText) findViewById(R.id.checkQueryYearEdit);
        // Prefills the field with the current four-digit year, so an untouched field still sends a
        // year.
        Date date=new Date();
		SimpleDateFormat yearformat = new SimpleDateFormat("yyyy");
		String year =yearformat.format(date);
		yearEdit.setText(year + "");
        yearEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (yearDialog == null) {
                    Calendar calendar=Calendar.getInstance();
                    // Starts from today's date; the month and day are passed only because the base
                    // dialog needs them, and their columns are hidden below.
                    yearDialog = new YearPickerDialog(ChooseConditionsActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
   						yearEdit.setText(year + "");
                    	// 自动隐藏
						yearDialog.dismiss();
						// 赋值为Null
						yearDialog = null;

                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    yearDialog.setTitle("请选择年份:");
                    yearDialog.show();
                    // Searched after show() so the dialog's view tree has been built.
                    DatePicker dp = findDatePicker((ViewGroup) yearDialog.getWindow().getDecorView());
                    if (dp != null) {
                        dp.setCalendarViewShown(false);
                        // 隐藏月日控件框
                        ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
                        ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    }
                } else {
                    yearDialog.show();
                }
                // Returning false leaves the touch event to the EditText's own handling.
                return false;
            }
        });
        // 下拉框（半年类型 ）处理
        halfYearSpinner = (Spinner) findViewById(R.id.halfYearType);
        // Label positions line up with halfYearValues, so position 2 ("下半年") later stores "2".
        halfYearSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, halfYearLabels));
        halfYearSpinner.setOnItemSelectedListener(new HalfYearSelectedListener());

        // 下拉框（组织机构名称 ）处理
        orgSpinner = (Spinner) findViewById(R.id.orgIdSpinner);
        orgSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, orgNames));
        orgSpinner.setOnItemSelectedListener(new OrgSelectedListener());

        //检查查询-项目名称
        projectNameEdit = (EditText) findViewById(R.id.projectNameEdit);

        // 下拉框（考核阶段 ）处理
        phaseSpinner = (Spinner) findViewById(R.id.evaluationPhase);
        phaseSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, phaseLabels));
        phaseSpinner.setOnItemSelectedListener(new PhaseSelectedListener());

        // 查询Button
        saveButton = (Button) findViewById(R.id.saveButton);
        // 返回Button
        cancelButton = (Button) findViewById(R.id.cancelButton);

        // 设置监听事件
        saveButton.setOnClickListener(new ButtonClickListener());
        cancelButton.setOnClickListener(new ButtonClickListener());

    }
    // 查询Button按下事件
    private class ButtonClickListener implements Button.OnClickListener {

        /**
         * 
         * 查询按钮 
         * @param view
         */
        public void onClick(View view) {

            // Both text fields are read at click time for either button, while the spinner fields
            // already hold what their listeners stored.
            checkQueryYear = yearEdit.getText().toString();
            projectName = projectNameEdit.getText().toString();

            switch (view.getId()) {

            // 查询
            case R.id.saveButton:

            // The launching screen reads these keys from the result; each value is "" when its
            // condition was left blank.
            intent.putExtra("checkQueryYear", checkQueryYear);
            intent.putExtra("halfYearType",halfYearType);
            intent.putExtra("orgId",orgId);
            intent.putExtra("projectName",projectName);
            intent.putExtra("evaluationPhase",evaluationPhase);

            setResult(RESULT_OK, intent);
            finish();
            break;
            case R.id.cancelButton:
                // No result is set on this path, so the caller gets the default RESULT_CANCELED.
                onBackPressed();
                finish();
                break;
            }
        }
    }

    // 考核阶段下拉框选中事件
    private class PhaseSelectedListener implements Spinner.OnItemSelectedListener {

        /**
         * Example: choosing "2/3阶段" at position 2 stores phaseValues[2], "2"; the blank label at
         * position 0 takes the else branch and stores "".
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // 取得下拉框项目
            String selectedItem = parent.getItemAtPosition(position).toString();
            // The blank first entry clears the earlier value.
            if (!"".equals(selectedItem) && selectedItem != null) {
                // 画面字段赋值
                evaluationPhase     = phaseValues[position];

            } else {
                evaluationPhase = "";
            }

        }

        /**
         * Leaves the previous phase value unchanged.
         */
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    // 组织机构名称下拉框选中事件
    private class OrgSelectedListener implements Spinner.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // 取得下拉框项目
            String selectedItem = parent.getItemAtPosition(position).toString();
            // A blank organization label always stores "" here, whatever orgIds holds at that
            // position.
            if (!"".equals(selectedItem) && selectedItem != null) {
                // 画面字段赋值
                orgId     = orgIds[position];

            } else {
                orgId = "";
            }

        }

        /**
         * Leaves the previous organization id unchanged.
         */
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
    // 半年类型下拉框选中事件
    private class HalfYearSelectedListener implements Spinner.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // 取得下拉框项目
            String selectedItem = parent.getItemAtPosition(position).toString();
            // Example: choosing "上半年" at position 1 stores "1"; the blank label at position 0
            // gives "".
            if (!"".equals(selectedItem) && selectedItem != null) {
                // 画面字段赋值
            	halfYearType     = halfYearValues[position];

            } else {
                halfYearType = "";
            }

        }

        /**
         * Leaves the previous half-year value unchanged.
         */
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
   /**

    * 

    * <p>Title: YearPickerDialog</p>

    * <p>Description: 只选择年份的日期对话框</p>

    *

    */

   private class YearPickerDialog extends DatePickerDialog{



           public YearPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {

                   // Uses the Holo light theme, which supplies the picker layout that the column
                   // hiding in onCreate relies on.
                   super(context, AlertDialog.THEME_HOLO_LIGHT, callBack, year, monthOfYear, dayOfMonth);

           }
         @Override
         public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
             // Restores the prompt after the base handling runs, so the title stays the year
             // prompt; it goes through the outer field, which refers to this dialog while it is
             // shown.
             yearDialog.setTitle("请选择年份:");
        }
   }

}
