/*
 * Shows one project's self-assessment and group-assessment as a single list of row maps, lets the
 * user edit rows through dialogs, and saves each edit to the server. LoadMeasuresTask fetches the
 * evaluation JSON off the UI thread, buildMeasureList turns it into rows in loadedItems, and
 * onPostExecute copies them into measureItems, the adapter's list. A tap picks a dialog by the
 * row's field and evalType. Each confirmed value goes through SubmitScoreTask, which posts it and
 * then patches the tapped row and the section's score row in place. The score and veto rows are
 * found by the fixed indices selfScoreIndex, groupScoreIndex and vetoIndex, which depend on the
 * row layout buildMeasureList produces.
 */
package com.zt.pmstander.ploeassessment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ProjectAssessment;
import com.evtatro.data.ServerRequestHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row is a Map using some of the keys title, content (label), text (shown value), desc,
 * field, evalType and cando. Header rows carry only title, and sometimes evalType. The marker rows
 * carry evalType 4 and showContent.
 */
public class PMPloeAssessmentOrgMeasure04 extends BaseActivity {
    /**
     * Comes from the "pmProject" intent extra. It supplies the id sent with every request, the
     * window title and the basic-info rows.
     */
    private ProjectAssessment project;

    private ListView listView;

    private PloeMeasureAdapter adapter;

    /**
     * Filled by loadMeasures on a background thread, and only touched while a thread holds its own
     * lock in LoadMeasuresTask.
     */
    private List loadedItems = new ArrayList();

    /**
     * Backing list of the adapter, changed only on the UI thread, and after each change
     * notifyDataSetChanged is called.
     */
    private List measureItems = new ArrayList();

    private LoadingDialog progressDialog;

    /**
     * Index i here selects evalItemTitles[i] and evalItemFields[i], which are parallel arrays: 36
     * entries for the first section and 13 for the second, matched label to field by position.
     */
    private String[] evalTypeTitles = {"区域自评", "集团验评"};
    private String[][] evalItemTitles = {
            {"1.实测实量(占14%)",
                    "2.观感质量(占4%)",
                    "3.实时质量(占3%)",
                    "4.质量保证措施落实率(占2%)",
                    "5.可视化验收(占2%)",
                    "6.样板工程(占2%)",
                    "7.成品保护(占1%)",
                    "8.集中加工车间(占2%)",
                    "9.施工资料(占4%)",
                    "10.技术管理(占6%)",
                    "11.安全资料管理(占2%)",
                    "12.脚手架、操作平台(占8%)",
                    "13.施工用电(占4%)",
                    "14.机械安全(占4%)",
                    "15.消防、保卫(占3%)",
                    "16.临边洞口、安全防护(占6%)",
                    "17.定型化设施(占3%)",
                    "18.人性化设施应用(占4%)",
                    "19.CIS应用(占3%)",
                    "20.日式工具应用(占2%)",
                    "21.集成式功能房(占2%)",
                    "22.施工现场整理整顿(占2%)",
                    "23.封闭式管理(占2%)",
                    "24.合同管理(占4%)",
                    "25.人力(占5%)",
                    "26.综合管理体系(贯标)(占2%)",
                    "27.行政办公(占2%)",
                    "28.信息化应用(占2%)",
                    "29.项目员工满意度(百分制)",
                    "30.工人满意度(百分制)",
                    "31.否决项",
                    "32.违反强条情况",
                    "33.扣分项",
                    "综合评价",
                    "自评得分",
                    "是否申报集团验评"},
            {"1.实测实量(占30%)",
                    "2.观感质量(占10%)",
                    "3.主材质量(占5%)",
                    "4.安全管理(占24%)",
                    "5.文明施工及CIS(占16%)",
                    "6.技术管理(占10%)",
                    "7.施工资料(占5%)",
                    "8.加分项",
                    "9.扣分项",
                    "验评得分",
                    "否决项",
                    "综合评价",
                    "验评结果"}
    };
    private String[][] evalItemFields = {
            {"actualMeasure",
                    "feelQuality",
                    "realtimeQuality",
                    "qualityEnsure",
                    "visualization",
                    "template",
                    "productProtection",
                    "processingWorkshop",
                    "constructMaterials",
                    "technicalManage",
                    "safetyMaterials",
                    "scaffold",
                    "electricity",
                    "machinerySafety",
                    "fireDefend",
                    "safetyProtection",
                    "standard",
                    "humanized",
                    "cis",
                    "tool",
                    "functionRoom",
                    "sceneFinishing",
                    "enclosed",
                    "contract",
                    "human",
                    "comprehensive",
                    "administrative",
                    "informatization",
                    "projectEmployeesSatisfaction",
                    "employeesSatisfaction",
                    "vetoResult04",
                    "violation",
                    "delTips",
                    "evalContent",
                    "totalCount",
                    "result"},
            {"actualMeasure",
                    "feelQuality",
                    "qualityCheck",
                    "safeManage",
                    "civilCIS",
                    "technicalManage",
                    "constructMaterials",
                    "addTips",
                    "delTips",
                    "totalCount",
                    "vetoResult",
                    "evalContent",
                    "result"}
    };

    // positions of the score and veto rows in the displayed list
    private int selfScoreIndex = 0 + 39;
    /**
     * Row layout behind these numbers: basic info fills rows 0–3 and the first header is row 4, so
     * first-section item j sits at 5+j. That puts totalCount (j=34) at 39 and vetoResult04 (j=30)
     * at 35. The second header is row 41, so its item j sits at 42+j, putting totalCount (j=9) at
     * 51. This holds only when both JSON objects produce item rows, meaning neither has evalType
     * 3.
     */
    private int groupScoreIndex = 0 + 51;
    private int vetoIndex = 0 + 35;

    private String[] passResults = {"通过", "不通过"};
    private String[] yesNoOptions = {"是", "否"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pmstander_ploe_measure_list);
        this.setProgressBarIndeterminateVisibility(false);

        init();
    }

    /**
     * The adapter is bound to measureItems before the first load starts, so LoadMeasuresTask only
     * has to refill that list and notify. The loading dialog shown here is dismissed in
     * onPostExecute.
     */
    void init() {
        progressDialog = new LoadingDialog(this);
        progressDialog.show();
        Intent intent = this.getIntent();
        // The extra must be present, because getProjectName is called on it right away.
        project = (ProjectAssessment) intent.getSerializableExtra("pmProject");
        this.setTitle("自评与验评信息【" + project.getProjectName() + "】");
        listView = (ListView) this.findViewById(R.id.mlist);
        adapter = new PloeMeasureAdapter(this, measureItems, project);

        listView.setAdapter(adapter);

        // A null second parameter means buildMeasureList adds no blank committee rows after the
        // group section.
        new LoadMeasuresTask().execute(new String[]{project.getId(), null});

        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes measureItems directly, so it matches the row order
                // buildMeasureList produced.
                Map el = (Map) measureItems.get(position);
                // Header rows have no "cando" key, so this parses "null" and yields false. Tapping
                // a header then does nothing.
                boolean cando = Boolean.parseBoolean("" + el.get("cando"));
                String evalType = "" + el.get("evalType");
                // The evalType-4 marker row after the group section reloads everything with "3",
                // which appends the five editable committee rows below it.
                if ("4".equals(evalType) && cando) {
                    progressDialog.show();
                    new LoadMeasuresTask().execute(new String[]{project.getId(), "3"});
                } else {
                    String field = "" + el.get("field");
                    String currentPosition = String.valueOf(position);
                    String keyword = "";
                    // keyword and desc are read from the tapped row's views, not from the map.
                    // Each is empty if the row layout lacks that view.
                    if (view.findViewById(R.id.textContent) != null) {
                        keyword = "" + ((TextView) view.findViewById(R.id.textContent)).getText();
                    }
                    String desc = "";
                    if (view.findViewById(R.id.desc) != null) {
                        desc = "" + ((TextView) view.findViewById(R.id.desc)).getText();
                    }
                    if (cando) {
                        // These rows open other screens instead of a dialog. queryType is "0" for
                        // good and "1" for bad.
                        if (field.equals("good") || field.equals("bad")) {
                            Intent intent = new Intent();

                            intent.putExtra("projectId", project.getId());
                            intent.putExtra("projectName", project.getProjectName());
                            intent.putExtra("queryType", field.equals("good") ? "0" : "1");
                            intent.setClass(PMPloeAssessmentOrgMeasure04.this, PMPloeAssessmentGoodPractice.class);
                            startActivity(intent);
                        } else if (field.equals("problem")) {
                            Intent intent = new Intent();

                            intent.putExtra("projectId", project.getId());
                            intent.putExtra("projectName", project.getProjectName());
                            intent.setClass(PMPloeAssessmentOrgMeasure04.this, PloeProblem.class);
                            startActivity(intent);
                        } else if (!field.equals("result") && !field.equals("videoPloeResult")) {
                            if (field.equals("evalContent") || field.equals("violation") || field.equals("remarks")) {
                                String content = "" + el.get("content");
                                showDescDialog(field, evalType, currentPosition, content, keyword);
                            } else if (field.equals("vetoResult")) {
                                String content = "" + el.get("content");
                                // resultKey is not "result" here, so showChoiceDialog submits the
                                // chosen sentence itself as the value.
                                showChoiceDialog(new String[]{"无",
                                        "有特大投诉（按《示例公司投诉管理制度》核定）",
                                        "实测实量合格率低于85%",
                                        "安全检查表得分率低于75%或发生人员重伤（死亡）安全事故",
                                        "安全类定型化设施配置率未达到所属区域公司相关要求",
                                        "客户满意度得分低于85分",
                                        "标杆申报材料存在弄虚作假情况"}, "vetoResult", evalType, currentPosition, content);
                            } else if (field.equals("vetoResult04")) {
                                String content = "" + el.get("content");
                                showChoiceDialog(new String[]{
                                        "无",
                                        "媒体负面曝光",
                                        "安装实测实量综合成绩低于80分",
                                        "土建实测实量综合成绩低于90分",
                                        "安全、质量事故",
                                        "相关方较大投诉",
                                        "群体性事件",
                                        "存在重大安全隐患",
                                        "项目管理信息化不定期检查超过三次录入不及时",
                                        "不符合《项目年度标准化目标责任书》相关条款",
                                        "客户满意度低于85分",
                                        "备案建造师未常驻现场"}, field, evalType, currentPosition, content);
                            } else {
                                String content = "" + el.get("content");
                                showScoreDialog(field, evalType, currentPosition, content, keyword, desc);
                            }
                        } else {
                            String content = "" + el.get("content");
                            // evalType 1 offers 是/否 and evalType 2 offers 通过/不通过; showChoiceDialog
                            // converts both to numeric codes. Any other evalType, as on committee
                            // rows, submits the chosen text unchanged.
                            if (evalType.equals("1")) {
                                showChoiceDialog(yesNoOptions, "result", evalType, currentPosition, content);
                            } else if (evalType.equals("2")) {
                                showChoiceDialog(passResults, "result", evalType, currentPosition, content);
                            } else {
                                showSimpleChoice(passResults, "videoPloeResult", evalType, currentPosition, content);
                            }

                        }

                    }
                }

            }
        });
    }

    /**
     * Submits the chosen item's text unchanged, with an empty description. It is used for the
     * committee verdict row.
     */
    void showSimpleChoice(final String[] items, final String resultKey,
                          final String evalType,
                          final String position, String title) {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.btn_star).setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.show();
                        String scoreText = items[which];
                        new SubmitScoreTask().execute(new String[]{
                                resultKey,
                                scoreText,
                                "",
                                evalType,
                                position
                        });
                    }
                }).setNegativeButton("取消", null).create().show();

    }

    /**
     * For any resultKey other than "result" the chosen text is submitted as is. For "result" it is
     * first checked and replaced by a numeric code.
     */
    void showChoiceDialog(final String[] items, final String resultKey, final String evalType,
                          final String position, String title) {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.btn_star).setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.show();
                        String scoreText = items[which];
                        if (resultKey.equals("result")) {
                            if (evalType.equals("1")) {
                                Map groupItem = (Map) measureItems.get(selfScoreIndex);
                                Map vetoItem = (Map) measureItems.get(vetoIndex);
                                // Choosing 是 (which 0) on the self-assessment needs a self score
                                // of at least 85 in row selfScoreIndex. A blank score or 84.5 is
                                // refused, while choosing 否 skips both checks.
                                if ((groupItem.get("text") == null || groupItem.get("text").toString().isEmpty()
                                        || Double.parseDouble(groupItem.get("text").toString()) < 85) && which == 0) {
                                    showToast("自评得分少于85分，不能申报");
                                    progressDialog.dismiss();
                                    return;
                                } else if (vetoItem.get("text") != null && !vetoItem.get("text").equals("无") && which == 0) {
                                    showToast("有否决项，不能申报");
                                    progressDialog.dismiss();
                                    return;
                                } else {
                                    // 是 becomes "2" and 否 becomes "3". These are the codes
                                    // buildMeasureList and SubmitScoreTask decode back into text.
                                    scoreText = String.valueOf(which + 2);
                                }
                            } else {
                                // For the group assessment, 通过 (which 0) becomes "4" and 不通过
                                // becomes "5".
                                scoreText = String.valueOf(which + 4);
                            }
                        }
                        // The order field, value, description, evalType, position is the order
                        // SubmitScoreTask reads from params[0] to params[4].
                        new SubmitScoreTask().execute(new String[]{
                                resultKey,
                                scoreText,
                                "",
                                evalType,
                                position
                        });
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    /**
     * title is the row label, scoreText the row's current value and scoreDesc its current
     * description, all placed in the dialog so the user edits the existing entry.
     */
    void showScoreDialog(final String field, final String evalType, final String position,
                         String title,
                         String scoreText,
                         String scoreDesc) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.pmstander_ploe_setscore, null);

        builder.setTitle(title);
        builder.setView(contentView);
        final EditText mEditText = (EditText) contentView.findViewById(R.id.editTextDialogKeyword);
        final EditText descText = (EditText) contentView.findViewById(R.id.desc);
        mEditText.setText(scoreText);
        descText.setText(scoreDesc);
        LinearLayout descContainer = (LinearLayout) contentView.findViewById(R.id.descContainer);
        TextView tv = (TextView) contentView.findViewById(R.id.scoreText);

        // The description box appears only for the group assessment, the only section whose rows
        // load a desc from projectSelfEvalDesc.
        if (!evalType.equals("2")) {
            descContainer.setVisibility(View.GONE);
        }

        // Committee rows (evalType 3) hold head counts, so the label changes from score to 人数.
        if (evalType.equals("3")) {
            tv.setText("人数");
        }

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Empty or non-numeric input submits nothing. The dialog still closes, as it does
                // after a failed range check, so the value must be entered again.
                if (mEditText.getText() != null && !mEditText.getText().toString().equals("")) {
                    float scoreInput;
                    try {
                        scoreInput = Float.parseFloat(mEditText.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Ranges: addTips takes 0 to 2, delTips takes 0 or below (for example -1.5),
                    // and every other field takes 0 to 100, bounds included.
                    if (field.equals("addTips")) {
                        if (scoreInput > 2 || scoreInput < 0) {
                            showToast("请输入0到2之间的分数");
                            return;
                        }
                    } else if (field.equals("delTips")) {
                        if (scoreInput > 0) {
                            showToast("请输入负数");
                            return;
                        }
                    } else {
                        if (scoreInput < 0 || scoreInput > 100) {
                            showToast("请输入0到100之间的分数");
                            return;
                        }
                    }

                    progressDialog.show();
                    // The typed string is sent, not the parsed float, so "85.50" goes to the
                    // server and into the row exactly as entered.
                    new SubmitScoreTask().execute(new String[]{
                            field,
                            "" + mEditText.getText(),
                            "" + descText.getText(),
                            evalType,
                            position
                    });
                }
            }
        });

        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * Free-text entry with no checks, so an empty text is submitted too. The description parameter
     * is always sent empty.
     */
    void showDescDialog(final String field, final String evalType, final String position,
                        String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.pmstander_ploe_setdesc, null);

        builder.setTitle(title);
        builder.setView(contentView);
        final EditText mEditText = (EditText) contentView.findViewById(R.id.editTextDialogKeyword);
        mEditText.setText(content);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.show();
                new SubmitScoreTask().execute(new String[]{
                        field,
                        "" + mEditText.getText(),
                        "",
                        evalType,
                        position
                });
            }
        });

        builder.setNegativeButton("取消", null);
        builder.create().show();

    }

    /**
     * Centered toast, shifted 30 pixels up from the middle.
     */
    void showToast(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, -30);
        toast.show();
    }

    /**
     * Builds every row in display order: basic info, then for each of the two JSON objects a
     * header, its item rows and possibly a marker and committee rows, then the rows from
     * PloeOptionsData. jinzhe only matters for an evalType-2 object: non-null adds five blank
     * editable committee rows.
     */
    List buildMeasureList(JSONArray evalItems, String jinzhe) throws JSONException {
        List measureList = buildBasicInfo();
        // Reads exactly two objects, so a response array with fewer than two throws JSONException
        // from getJSONObject.
        for (int i = 0; i < evalTypeTitles.length; i++) {
            JSONObject ej = evalItems.getJSONObject(i);
            // The section's evalType comes from the JSON, not from i, while the titles and fields
            // come from i.
            int evalType = ej.getInt("evalType");
            Map evalTitle = new HashMap();
            evalTitle.put("title", evalTypeTitles[i]);
            evalTitle.put("evalType", evalType);
            measureList.add(evalTitle);
            for (int j = 0; j < evalItemTitles[i].length; j++) {
                String content = evalItemTitles[i][j];
                String field = evalItemFields[i][j];
                // An evalType-3 object adds no item rows, only the committee block further down,
                // which shifts every fixed index that follows.
                if (evalType != 3) {
                    String text = ej.getString(field);
                    String desc = "";
                    // Only the group section reads descriptions, from projectSelfEvalDesc under
                    // the field name plus "Desc", for example actualMeasureDesc.
                    if (evalType == 2) {
                        desc = ej.getJSONObject("projectSelfEvalDesc").getString(field + "Desc");
                    }
                    boolean cando = ej.getBoolean("cando");
                    if (field.equals("result")) {
                        // Codes 2–5 become the text matching showChoiceDialog's choices, and 1
                        // becomes blank. Any other code leaves the number as the text, while
                        // non-numeric text throws NumberFormatException.
                        switch (Integer.parseInt(text)) {
                            case 1:
                                text = "";
                                break;
                            case 2:
                                text = "是";
                                break;
                            case 3:
                                text = "否";
                                break;
                            case 4:
                                text = "通过";
                                break;
                            case 5:
                                text = "未通过";
                                break;
                        }
                    } else if (field.equals("benchLead")) {
                        if (Boolean.parseBoolean(text)) {
                            text = "是";
                        } else {
                            text = "否";
                        }
                    } else if (field.equals("totalCount")) {
                        // Score rows are read only, since the server computes totalCount and
                        // returns it after each submit.
                        cando = false;
                    }

                    Map el = new HashMap();
                    el.put("content", content);
                    // A stored "0" is shown blank, so a real score of 0 cannot be told apart from
                    // an unset one.
                    if (text.equals("0") || text.equals("")) {
                        el.put("text", "");
                    } else {
                        el.put("text", text);
                    }
                    el.put("desc", desc);
                    el.put("field", field);
                    el.put("evalType", evalType);
                    el.put("cando", cando);
                    measureList.add(el);
                }
            }
            // Marker row whose click, when the section's cando is true, reloads with committee
            // rows added.
            if (evalType == 2) {
                boolean cando = ej.getBoolean("cando");
                Map el = new HashMap();
                el.put("evalType", 4);
                el.put("cando", cando);
                el.put("showContent", "show");
                measureList.add(el);

                if (jinzhe != null) {
                    String[] jzItems = {"评委会总人数", "赞成", "反对", "评委会意见", "验评结果"};
                    String[] fieldItems = {"totalJudges", "totalAgreed", "totalAgainst", "remarks", "videoPloeResult"};
                    for (int i1 = 0; i1 < 5; i1++) {
                        Map jzEl = new HashMap();
                        jzEl.put("content", jzItems[i1]);
                        jzEl.put("text", "");
                        jzEl.put("field", fieldItems[i1]);
                        jzEl.put("evalType", 3);
                        jzEl.put("cando", true);
                        measureList.add(jzEl);
                    }
                }
            } else if (evalType == 3) {
                Map el = new HashMap();
                el.put("evalType", 4);
                el.put("showContent", "show");
                measureList.add(el);

                String[] jzItems = {"评委会总人数", "赞成", "反对", "评委会意见", "验评结果"};
                String[] fieldItems = {"totalJudges", "totalAgreed", "totalAgainst", "remarks", "videoPloeResult"};
                boolean cando = ej.getBoolean("cando");
                for (int i1 = 0; i1 < 5; i1++) {
                    Map jzEl = new HashMap();
                    jzEl.put("content", jzItems[i1]);
                    jzEl.put("text", ej.getString(fieldItems[i1]));
                    jzEl.put("field", fieldItems[i1]);
                    jzEl.put("evalType", 3);
                    jzEl.put("cando", cando);
                    measureList.add(jzEl);
                }
            }
        }
        measureList.addAll(PloeOptionsData.buildSampleOptions());
        return measureList;
    }

    /**
     * Header plus three read-only rows copied from the project passed in the intent.
     */
    List buildBasicInfo() {
        String[] titles = new String[]{"1.项目名称", "2.项目经理", "3.建筑面积"};
        String[] fields = new String[]{"projectName", "projectManager", "constructionArea"};

        String[] contents = new String[]{
                project.getProjectName(),
                project.getProjectManager(),
                project.getConstructionArea()
        };

        List items = new ArrayList();
        Map title = new HashMap();
        title.put("title", "项目基本信息");
        items.add(title);
        for (int j = 0; j < contents.length; j++) {
            Map el = new HashMap();
            el.put("content", titles[j]);
            el.put("text", contents[j]);
            el.put("field", fields[j]);
            el.put("cando", false);
            items.add(el);
        }
        return items;
    }

    /**
     * On success loadedItems holds the rows and on a "failure" reply it stays empty. If postForm
     * throws, text stays "", so new JSONArray throws JSONException, leaving loadedItems empty and
     * the displayed list cleared.
     */
    void loadMeasures(String projectId, String jinzhe)
            throws JSONException, ParseException {
        ServerRequestHelper srh = new ServerRequestHelper();
        String url = AppConfig.getServerUrl() + "/pad.do?method=getOrgMeasureByProjectId";
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("projectId", projectId);
        String text = "";
        // loadedItems is emptied first, and onPostExecute empties measureItems, so a reload
        // replaces the rows instead of appending to them.
        loadedItems.clear();
        try {
            text = srh.postForm(url, parameters, AppConfig.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!text.equals("failure")) {
            JSONArray evalItems = new JSONArray(text);
            loadedItems.addAll(buildMeasureList(evalItems, jinzhe));
        }
    }

    /**
     * Sends one field at a time: the value under the field's own name and the description under
     * the name plus "Desc", for example delTips and delTipsDesc. The reply's totalCount is the
     * section's new total.
     */
    Map submitScore(String field, String text, String desc, String evalType, String position)
            throws JSONException, ParseException {
        ServerRequestHelper srh = new ServerRequestHelper();
        String url = AppConfig.getServerUrl() + "/pad.do?method=setOrgMeasureScore";
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("projectId", project.getId());
        parameters.put("evalType", evalType);
        parameters.put("os", "android");
        parameters.put(field, text);
        parameters.put(field + "Desc", desc);
        String responseText = "";
        Map resultMap = new HashMap();
        try {
            responseText = srh.postForm(url, parameters, AppConfig.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As in loadMeasures, a thrown postForm leaves responseText empty, so the JSON parse
        // throws and SubmitScoreTask ends with a map lacking "success".
        if (!responseText.equals("failure")) {
            JSONObject evalItems = new JSONObject(responseText);
            resultMap.put("success", true);
            resultMap.put("totalCount", evalItems.getString("totalCount"));
        } else {
            resultMap.put("success", false);
        }
        return resultMap;
    }

    /**
     * Loads and builds the rows in the background, then swaps them into the displayed list on the
     * UI thread.
     */
    class LoadMeasuresTask extends AsyncTask<String, Integer, List> {
        private List loadedRows = new ArrayList();

        @Override
        protected List doInBackground(String... params) {
            // 解析相关数据信息
            synchronized (loadedItems) {
                // The lock on loadedItems makes a second load wait until this one has both filled
                // and copied the shared list, so the two cannot clear each other's rows.
                try {
                    PMPloeAssessmentOrgMeasure04.this.loadMeasures(params[0], params[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Copied inside the lock, before another load can clear loadedItems again.
                loadedRows.addAll(loadedItems);
            }
            // The rows travel through loadedRows, not the return value.
            return null;
        }

        @Override
        protected void onPostExecute(List result) {
            progressDialog.dismiss();
            // Replaced on the UI thread, after loadMeasures has filled loadedItems.
            measureItems.clear();
            measureItems.addAll(loadedRows);
            adapter.notifyDataSetChanged();
            super.onPostExecute(result);

        }
    }

    /**
     * Posts one value, then updates the tapped row and the section's score row without reloading
     * the list.
     */
    class SubmitScoreTask extends AsyncTask<String, Integer, Map> {

        @Override
        protected Map doInBackground(String... params) {
            // If submitScore throws, this empty map is returned. onPostExecute then finds no
            // "success" and only dismisses the dialog.
            Map result = new HashMap();
            try {
                result = PMPloeAssessmentOrgMeasure04.this.submitScore(params[0], params[1], params[2], params[3], params[4]);
                // The request values are copied into the result because onPostExecute needs them
                // to find and update the rows.
                result.put("field", params[0]);
                result.put("scoreText", params[1]);
                result.put("scoreDesc", params[2]);
                result.put("evalType", params[3]);
                result.put("position", params[4]);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map result) {
            progressDialog.dismiss();
            if (Boolean.parseBoolean(String.valueOf(result.get("success")))) {
                String evalType = result.get("evalType").toString();
                String totalCount = result.get("totalCount").toString();
                String field = result.get("field").toString();
                String scoreText = result.get("scoreText").toString();
                String scoreDesc = result.get("scoreDesc").toString();
                int position = Integer.parseInt(result.get("position").toString());
                Map scoreItem;
                // Every evalType other than "1", committee rows included, writes the returned
                // total into row groupScoreIndex.
                if (evalType.equals("1")) {
                    scoreItem = (Map) measureItems.get(selfScoreIndex);
                } else {
                    scoreItem = (Map) measureItems.get(groupScoreIndex);
                }
                scoreItem.remove("text");
                scoreItem.put("text", totalCount);

                Map currentItem = (Map) measureItems.get(position);
                // Result rows hold the numeric code, so it is turned back into text. For example
                // "3" on the self-assessment shows 否, and an unknown code shows 未评价.
                if (currentItem.get("field").equals("result")) {
                    currentItem.remove("text");
                    String text = "";
                    if (evalType.equals("1")) {
                        if (scoreText.equals("2")) {
                            text = "是";
                        } else if (scoreText.equals("3")) {
                            text = "否";
                        } else {
                            text = "未评价";
                        }
                    } else if (evalType.equals("2")) {
                        if (scoreText.equals("4")) {
                            text = "通过";
                        } else if (scoreText.equals("5")) {
                            text = "未通过";
                        } else {
                            text = "未评价";
                        }
                    } else {
                        text = "未评价";
                    }
                    currentItem.put("text", text);
                } else {
                    // Any other row shows exactly what was submitted, with its description.
                    currentItem.remove("text");
                    currentItem.remove("desc");
                    currentItem.put("text", scoreText);
                    currentItem.put("desc", scoreDesc);
                }

                adapter.notifyDataSetChanged();
            }

            super.onPostExecute(result);

        }
    }


}
