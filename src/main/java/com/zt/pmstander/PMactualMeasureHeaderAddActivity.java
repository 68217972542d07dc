/*
 * Collects and submits a new measurement header for a project. init reads projectName and
 * projectId from the intent and starts background loads that fill the building and labor-team
 * arrays. It routes taps on the text fields to choice dialogs from showChoiceDialog; choosing a
 * building clears the floor field and reloads floors for it. Radio and checkbox listeners keep
 * four flags as 1 or 0 strings. Saving asks for confirmation, then SaveHeaderTask posts every
 * value through submitHeader and goes back only when saveFailed stays false.
 */
package com.zt.pmstander;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMactualMeasureHeaderAddActivity extends BaseActivity {
    private TextView projectNameView,checkItemView,buildingView,floorView,laborView;
    private Button saveButton;
    private ProgressDialog savingDialog;
    private boolean saveFailed;
    private String projectName,projectId;
    RadioGroup typeGroup;
    RadioButton deptRadio,otherRadio;
    CheckBox teamRightBox,instrumentRightBox,runRightBox;
    /**
     * Fixed choices for the check item dialog; checkIndex remembers the last pick.
     */
    private String [] workTypes={"混凝土工程","砌体工程","抹灰工程"};
    /**
     * Last chosen positions, used to preselect the matching single-choice dialog when it reopens.
     */
    private int checkIndex=0,teamIndex=0,buildingIndex=0,spareIndex=0;
    private String []buildings;
    private String []floors;
    /**
     * Parallel to floors, this holds the tick state for each floor. It is reset to all false on
     * every floor load and is null until the first successful one.
     */
    boolean []floorChecked;
    private String []teams;
    /**
     * Sent as text flags 1 or 0. isProjectDept starts at 1 and the three right flags at 0.
     */
    String isProjectDept="1",isTeamRight="0",isInstrumentRight="0",isRunRight="0";

    /**
     * Builds the dialog for the tapped field. Single-choice branches write the chosen text to the
     * field, store the index and close. The floor branch needs floorChecked from a finished floor
     * load; before that, or for an unmatched id, the dialog has only its title.
     */
    private AlertDialog showChoiceDialog(final int viewId) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        if(viewId==R.id.check){
            builder.setSingleChoiceItems(workTypes, checkIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    checkItemView.setText(workTypes[which]);
                    checkIndex=which;
                    dialog.dismiss();
                }
            } );
        }else if(viewId==R.id.laborManageName){
            builder.setSingleChoiceItems(teams, teamIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    laborView.setText(teams[which]);
                    teamIndex=which;
                    dialog.dismiss();
                }
            } );
        }else if(viewId==R.id.buildingName){
            builder.setSingleChoiceItems(buildings, buildingIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    buildingView.setText(buildings[which]);
                    // Floors depend on the building, so the old floor text is cleared. The
                    // building text is set before the reload because loadFloors reads it from
                    // buildingView.
                    floorView.setText("");
                    buildingIndex=which;
                    dialog.dismiss();
                    new LoadFloorsTask().execute("");
                }
            } );
        }else if(viewId==R.id.floorNo && floorChecked!=null){
            // Example: with floors 1F, 2F, 3F and the first and third ticked, selected builds up
            // to 1F,3F, and the last pass writes it with the trailing comma cut off. With nothing
            // ticked, the floor field keeps its old text.
            final StringBuilder selected=new StringBuilder();
            builder.setMultiChoiceItems(floors, floorChecked,
                    new DialogInterface.OnMultiChoiceClickListener(){
                        public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                            // Ticks go straight into floorChecked, which is passed in again on the
                            // next opening. Earlier ticks therefore reappear until the next floor
                            // load.
                            floorChecked[i]=b;
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    for(int i=0;i<floorChecked.length;i++){
                        if(floorChecked[i]){
                            selected.append(floors[i]+",");
                            String text=selected.toString();
                            floorView.setText(text.substring(0, text.length()-1));
                        }
                    }
                }
            });
        }
        return builder.create();
    }

    /**
     * Posts projectId to getBuildingName and replaces buildings with the buildingName of each
     * element. A failure response leaves the previous array. A request that throws leaves the
     * response empty, so the JSONArray constructor throws and the task catches it. This runs on a
     * worker thread, and the array is read later when a dialog is built.
     */
    public void loadBuildings() throws JSONException, ParseException {
        ServerRequestHelper helper = new ServerRequestHelper();
        Map<String, Object> urlParams = new HashMap<String, Object>();
        urlParams.put("projectId",projectId);
        String response = "";
        try {
            response = helper.postFormObjects(AppConfig.getServerUrl()+ "/pad.do?method=getBuildingName", urlParams,AppConfig.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!response.equals("failure")) {
            JSONArray allData = new JSONArray(response);
            buildings=new String[allData.length()];
            for(int i = 0; i < allData.length(); i++) {
                JSONObject object = (JSONObject) allData.get(i);
                String buildingName=object.getString("buildingName");
                buildings[i]=buildingName;
            }
        }
    }
    /**
     * Has no onPostExecute: results reach the UI only when a dialog is next built from the array.
     */
    class LoadBuildingsTask extends AsyncTask<String, Integer, String> {
        protected String doInBackground(String... params){
            try {
                loadBuildings();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    /**
     * Follows the same request pattern as loadBuildings, filtered by the current building text. It
     * fills floors and a fresh all-false floorChecked of equal length.
     */
    public void loadFloors() throws JSONException, ParseException {
        ServerRequestHelper helper = new ServerRequestHelper();
        Map<String, Object> urlParams = new HashMap<String, Object>();
        urlParams.put("projectId",projectId);
        urlParams.put("buildingName",""+buildingView.getText());
        urlParams.put("os","android");
        String response = "";
        try {
            response = helper.postFormObjects(AppConfig.getServerUrl()+ "/pad.do?method=getFloorNo", urlParams,
                    AppConfig.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!response.equals("failure")) {
            JSONArray allData = new JSONArray(response);
            floors=new String[allData.length()];
            // A fresh array per load keeps ticks for one building's floors from carrying over to
            // another's.
            floorChecked=new boolean[allData.length()];
            for(int i = 0; i < allData.length(); i++) {
                JSONObject object = (JSONObject) allData.get(i);
                String floorNo=object.getString("floorNo");
                floors[i]=floorNo;
                floorChecked[i]=false;
            }
        }
    }
    class LoadFloorsTask extends AsyncTask<String, Integer, String> {
        protected String doInBackground(String... params){
            try {
                loadFloors();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Follows the same request pattern for the teams list, reading teamName from each element into
     * teams.
     */
    public void loadLaborTeams() throws JSONException, ParseException {
        ServerRequestHelper helper = new ServerRequestHelper();
        Map<String, Object> urlParams = new HashMap<String, Object>();
        urlParams.put("projectId",projectId);
        String response = "";
        try {
            response = helper.postFormObjects(AppConfig.getServerUrl()+ "/pad.do?method=getLaborManageList", urlParams,AppConfig.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!response.equals("failure")) {
            JSONArray allData = new JSONArray(response);
            teams=new String[allData.length()];
            for(int i = 0; i < allData.length(); i++) {
                JSONObject object = (JSONObject) allData.get(i);
                String teamName=object.getString("teamName");
                teams[i]=new String(teamName);
            }
        }
    }
    class LoadLaborTeamsTask extends AsyncTask<String, Integer, String> {
        protected String doInBackground(String... params){
            try {
                loadLaborTeams();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * The progress dialog is shown before the task starts and cannot be cancelled, so the form
     * stays blocked until onPostExecute dismisses it.
     */
    void confirmSave(){
        new AlertDialog.Builder(PMactualMeasureHeaderAddActivity.this)
                .setTitle("提示")
                .setMessage("确定保存吗？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        savingDialog=ProgressDialog.show(PMactualMeasureHeaderAddActivity.this, "保存中...","请稍候...",true,false);
                        new SaveHeaderTask().execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
    /**
     * doInBackground always returns null; onPostExecute dismisses the dialog, and goes back only
     * when submitHeader did not record a failed save.
     */
    class SaveHeaderTask extends AsyncTask<String, Integer, String> {
        protected String doInBackground(String... params){
            try {
                submitHeader();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // Reads the saveFailed value written by submitHeader. AsyncTask runs onPostExecute on
            // the UI thread after doInBackground returns, so that write is visible here.
            Toast toast=Toast.makeText(getApplicationContext(), saveFailed?"保存失败":"保存成功", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            savingDialog.dismiss();
            if(!saveFailed)
                PMactualMeasureHeaderAddActivity.this.onBackPressed();
            super.onPostExecute(result);
        }
    }

    /**
     * Sends the form as strings: the four flags kept by the listeners, the project from the intent
     * and the text of each picker field. saveFailed is set to true before each request and cleared
     * when the response is anything but failure.
     */
    public void submitHeader() throws JSONException, ParseException {
        ServerRequestHelper helper = new ServerRequestHelper();
        Map<String, Object> urlParams = new HashMap<String, Object>();
        urlParams.put("projectId", projectId);
        urlParams.put("isProjectDept", isProjectDept);
        urlParams.put("isTeamRight", isTeamRight);
        urlParams.put("isInstrumentRight", isInstrumentRight);
        urlParams.put("isRunRight", isRunRight);
        urlParams.put("projectName", projectName);
        // String concatenation turns each CharSequence into a String, so a field never picked
        // sends whatever text it currently shows.
        urlParams.put("checkItem", ""+checkItemView.getText());
        urlParams.put("buildingName", ""+buildingView.getText());
        urlParams.put("floorNo", ""+floorView.getText());
        urlParams.put("laborManageName", ""+laborView.getText());
        urlParams.put("os","android");
        Log.i("测试",""+ laborView.getText());
        saveFailed=true;
        String response = "";
        try {
            response = helper.postFormObjects(AppConfig.getServerUrl() + "/pad.do?method=setPMactualMeasureHeader", urlParams,
                    AppConfig.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!response.equals("failure")) {
            saveFailed=false;
        }
    }

    /**
     * Must run after setContentView, since every view is looked up by id. The loads start before
     * any listener is set, so a dialog opened before they finish sees whatever the arrays hold
     * then.
     */
    void init(){
        projectName=getIntent().getStringExtra("projectName");
        projectId=getIntent().getStringExtra("projectId");
        projectNameView=(TextView)findViewById(R.id.projectName);
        checkItemView=(TextView)findViewById(R.id.check);
        buildingView=(TextView)findViewById(R.id.buildingName);
        floorView=(TextView)findViewById(R.id.floorNo);
        laborView=(TextView)findViewById(R.id.laborManageName);
        saveButton=(Button)findViewById(R.id.save);

        deptRadio=(RadioButton)findViewById(R.id.checkBox1);
        otherRadio=(RadioButton)findViewById(R.id.checkBox2);
        typeGroup=(RadioGroup)findViewById(R.id.radioGroup);
        teamRightBox=(CheckBox)findViewById(R.id.isTeamRight);
        instrumentRightBox=(CheckBox)findViewById(R.id.isInstrumentRight);
        runRightBox=(CheckBox)findViewById(R.id.isRunRight);

        // On Android 3.0 and later, execute runs tasks one at a time on a shared serial executor,
        // so the team load starts only after the building load finishes.
        new LoadBuildingsTask().execute("");
        new LoadLaborTeamsTask().execute("");

        projectNameView.setText(projectName);
        // One listener serves all five views and dispatches on the same ids that showChoiceDialog
        // checks.
        View.OnClickListener listener=new View.OnClickListener() {
            public void onClick(View v) {
                int id=v.getId();
                if(id==R.id.check){
                    showChoiceDialog(id).show();
                }else if(id==R.id.laborManageName){
                    showChoiceDialog(id).show();
                }else if(id==R.id.buildingName){
                    showChoiceDialog(id).show();
                }else if(id==R.id.floorNo){
                    showChoiceDialog(id).show();
                }else if(id==R.id.save){

                    confirmSave();
                }
            }
        };
        buildingView.setOnClickListener(listener);
        floorView.setOnClickListener(listener);
        laborView.setOnClickListener(listener);
        checkItemView.setOnClickListener(listener);
        saveButton.setOnClickListener(listener);

        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // isProjectDept is 1 only while checkBox1, the dept radio, is checked; any other
                // choice gives 0.
                int checkedButtonId = group.getCheckedRadioButtonId();
                isProjectDept="0";
                if (checkedButtonId == R.id.checkBox1)
                    isProjectDept="1";
            }
        });
        teamRightBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                isTeamRight="0";
                if(isChecked) {
                    isTeamRight="1";
                }
            }
        });
        instrumentRightBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                isInstrumentRight="0";
                if(isChecked) {
                    isInstrumentRight="1";
                }
            }
        });
        runRightBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                isRunRight="0";
                if(isChecked) {
                    isRunRight="1";
                }
            }
        });
        // Choosing the dept option clears and hides the three checkboxes, so no right flag is sent
        // as 1. setChecked(false) also fires the checkbox listeners, which write 0 again.
        deptRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if(isChecked){
                    isTeamRight="0";
                    isInstrumentRight="0";
                    isRunRight="0";
                    teamRightBox.setChecked(false);
                    instrumentRightBox.setChecked(false);
                    runRightBox.setChecked(false);
                    teamRightBox.setVisibility(View.GONE);
                    instrumentRightBox.setVisibility(View.GONE);
                    runRightBox.setVisibility(View.GONE);
                }
            }
        });
        // Choosing the other option shows the checkboxes but also clears them, so each switch
        // starts with all three flags at 0.
        otherRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if(isChecked){
                    isTeamRight="0";
                    isInstrumentRight="0";
                    isRunRight="0";
                    teamRightBox.setChecked(false);
                    instrumentRightBox.setChecked(false);
                    runRightBox.setChecked(false);
                    teamRightBox.setVisibility(View.VISIBLE);
                    instrumentRightBox.setVisibility(View.VISIBLE);
                    runRightBox.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pmstander_actualmeasure_head_add_activity);
        setProgressBarIndeterminateVisibility(false);
        init();
    }
}
