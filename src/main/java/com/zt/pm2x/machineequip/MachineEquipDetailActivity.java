/*
 * Shows one machine-equipment record fetched by the id extra. loadDetail posts that id through
 * Volley, parses the JSON reply into detailData, and fills five text sections and five remote
 * photos. detailData starts empty and is replaced on each successful load. openMaintenance reads
 * its id and projectId to start MaintenanceActivity for a result, and a RESULT_OK from it triggers
 * a fresh load.
 */
package com.zt.pm2x.machineequip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.ImageLoader;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.JsonUtils2;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class MachineEquipDetailActivity extends BaseActivity {

    /**
     * Each view holds one multi-line section built by string concatenation in loadDetail.
     */
    private TextView basicInfoView, installInfoView, driverInfoView, recordDateView, dismantleInfoView;
    private NetworkImageView installSafetyPhotoView, inspectPhotoView, registerPhotoView, driver1PhotoView, driver2PhotoView;
    private String equipId;
    private ImageLoader imageLoader;
    private LoadingDialog loadingDialog;

    /**
     * Raw map from the last response, read by exact key; a missing key returns null, which
     * concatenation prints as the text null.
     */
    private Map detailData = new HashMap();

    /**
     * Sole request code this activity uses when it starts another activity for a result.
     */
    private static final int MAINTENANCE_REQUEST_CODE = 2;

    /**
     * Before the first load succeeds detailData is empty, so both extras become the string "null".
     */
    private void openMaintenance() {
        Intent intent = new Intent(this, MaintenanceActivity.class);
        intent.putExtra("parentId", "" + detailData.get("id"));
        intent.putExtra("projectId", "" + detailData.get("projectId"));
        startActivityForResult(intent, MAINTENANCE_REQUEST_CODE);
    }

    /**
     * Binds the views and gives each photo view ic_empty as its default image; loadDetail runs
     * last, after every view it writes to is bound.
     */
    private void init() {
        setTitle("设备详情");
        imageLoader = VolleyManager.getInstance(this).getImageLoader();
        loadingDialog = new LoadingDialog(this);
        equipId = getIntent().getStringExtra("id");
        basicInfoView = (TextView) findViewById(R.id.subTitle1);
        installInfoView = (TextView) findViewById(R.id.subTitle2);
        driverInfoView = (TextView) findViewById(R.id.subTitle3);
        recordDateView = (TextView) findViewById(R.id.subTitle4);
        dismantleInfoView = (TextView) findViewById(R.id.subTitle5);
        installSafetyPhotoView = (NetworkImageView) findViewById(R.id.installUnitSafetyLicensePhoto);
        inspectPhotoView = (NetworkImageView) findViewById(R.id.inspectPhoto);
        registerPhotoView = (NetworkImageView) findViewById(R.id.registerExpireDatePicId);
        driver1PhotoView = (NetworkImageView) findViewById(R.id.driver1CertPicId);
        driver2PhotoView = (NetworkImageView) findViewById(R.id.driver2CertPicId);
        installSafetyPhotoView.setDefaultImageResId(R.drawable.ic_empty);
        inspectPhotoView.setDefaultImageResId(R.drawable.ic_empty);
        registerPhotoView.setDefaultImageResId(R.drawable.ic_empty);
        driver1PhotoView.setDefaultImageResId(R.drawable.ic_empty);
        driver2PhotoView.setDefaultImageResId(R.drawable.ic_empty);
        loadDetail();
    }

    /**
     * Shows the loading dialog, posts the id through getParams, and dismisses the dialog in
     * whichever listener runs.
     */
    void loadDetail() {
        loadingDialog.show();
        LoginTimeoutStringRequest myReq = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm2X.do?method=getMachineEquipById",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        detailData = JsonUtils2.jsonToMap(response);
                        // Each photo field is appended to the server URL, so a missing key gives a
                        // URL ending in null.
                        installSafetyPhotoView.setImageUrl(AppConfig.getServerUrl() + detailData.get("installUnitSafetyLicensePhoto"), imageLoader);
                        inspectPhotoView.setImageUrl(AppConfig.getServerUrl() + detailData.get("inspectPhoto"), imageLoader);
                        registerPhotoView.setImageUrl(AppConfig.getServerUrl() + detailData.get("registerExpireDatePicId"), imageLoader);
                        driver1PhotoView.setImageUrl(AppConfig.getServerUrl() + detailData.get("driver1CertPicId"), imageLoader);
                        driver2PhotoView.setImageUrl(AppConfig.getServerUrl() + detailData.get("driver2CertPicId"), imageLoader);
                        // The type drives both the falling-protection lines and the driver labels,
                        // through exact string comparisons.
                        String type = detailData.get("type").toString();
                        String fallingProofLabel = "";
                        // Only the construction-hoist type adds produce and check dates for two
                        // falling-protection devices; for any other type the label stays empty and
                        // adds nothing to the section.
                        if(type.equals("施工升降机"))
                        {
                            fallingProofLabel = "\n防坠器1生产日期："+detailData.get("fallingProofProduceDate")+
                                    "\n防坠器1检测日期（最近）："+detailData.get("fallingProofCheckDate")+
                                    "\n防坠器2生产日期："+detailData.get("fallingProofProduceDate2")+
                                    "\n防坠器2检测日期（最近）："+detailData.get("fallingProofCheckDate2");

                        }
                        basicInfoView.setText("起重设备类别："+detailData.get("type")+
                                "\n设备现场编号："+detailData.get("equipNo")+
                                "\n设备制造单位："+detailData.get("manufactureUnit")+
                                "\n设备规格型号："+detailData.get("modelNo")+
                                "\n设备生产日期："+detailData.get("produceDate")+
                                "\n设备出厂编号："+detailData.get("factoryNo")+
                                "\n设备合同签订时间："+detailData.get("contractDate")+
                                "\n产权单位："+detailData.get("propertyUnit")+
                                "\n产权备案号："+detailData.get("recordNo")+
                                fallingProofLabel+
                                "\n安装单位："+detailData.get("dismantleUnit")+
                                "\n安装资质等级："+detailData.get("dismantleUnitLevel")+
                                "\n安装单位安全生产许可证有效期到期日期："+detailData.get("installUnitSafetyLicenseDate")+
                                "\n安装现场负责人："+detailData.get("installRemoveResponseMan")+
                                "\n联系电话："+detailData.get("responseManTel")
                        );

                        installInfoView.setText("安装备案号："+detailData.get("installRecord")+
                                "\n设备检测单位："+detailData.get("checkUnit")+
                                "\n验收合格证号（检验报告）："+detailData.get("qualifyNo")+
                                "\n首检日期："+detailData.get("checkDate")+
                                "\n年检日期（最近）："+detailData.get("towerCraneYearDate"));

                        // Default headings for the two people; for the hoist type both become
                        // numbered driver headings, so the same four keys appear under different
                        // labels.
                        String driver1Label = "司机", driver2Label = "信号司索";
                        if(type.equals("施工升降机"))
                        {
                            driver1Label = "司机1";
                            driver2Label = "司机2";
                        }
                        driverInfoView.setText(driver1Label+"姓名："+detailData.get("driver1")+
                                "\n"+driver1Label+"证件编号："+detailData.get("driver1Num")+
                                "\n"+driver2Label+"姓名："+detailData.get("driver2")+
                                "\n"+driver2Label+"证件编号："+detailData.get("driver2Num")+
                                "\n质监单位："+detailData.get("qualityUnit")+
                                "\n登记证到期日期："+detailData.get("registerExpireDate")
                        );

                        // Shown bare with no heading; a missing value shows as null.
                        recordDateView.setText(""+detailData.get("latestMonthRecordDate"));

                        dismantleInfoView.setText("拆除单位："+detailData.get("dismantleUnitL")+
                                "\n拆除资质等级："+detailData.get("dismantleQuality")+
                                "\n拆除现场负责人："+detailData.get("dismantlePrincipal")+
                                "\n联系电话："+detailData.get("dismantlePrincipalPhone")
                        );
                        loadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.dismiss();
                        Toast.makeText(MachineEquipDetailActivity.this, "加载设备详情失败", Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", equipId);
                return params;
            }
        };
        // Queued on the shared queue; Volley delivers both listeners on the main thread, so they
        // update views directly.
        VolleyManager.getInstance(this).addToRequestQueue(myReq);
    }


    /**
     * Only the maintenance button is handled; other ids are ignored.
     */
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.maintenance) {
            openMaintenance();
        }
    }

    /**
     * init must follow setContentView because it binds views from this layout and starts the first
     * load.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machineequip_detail);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK)
        {
            loadDetail();
        }
    }
}
