/*
 * Fetches one check record's scores from the server and draws them as a line chart of planned
 * against actual values. onCreate shows a loading dialog and calls init, which reads the
 * CheckRecord from the intent and starts ChartDataTask. The task's background step calls
 * loadChartData, which fills the shared xValues, yValues and labels lists. onPostExecute then
 * shows either a "no data" alert or the chart from showChart, and showChart depends on those lists
 * already being filled. The x axis shows floors or dates depending on whether the record belongs
 * to a project department.
 */
package com.zt.pmstander;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.zt.base.BaseActivity;
import com.zt.LoadingDialog;
import com.evtatro.data.AppConfig;
import com.evtatro.data.CheckRecord;
import com.evtatro.data.ServerRequestHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class PMactualCompanyCharActivity extends BaseActivity{
	private LoadingDialog progressDialog;
	private AlertDialog alertDialog;
	private CheckRecord recordHead;
	/**
	 * One x array per series; loadChartData adds the same index array twice, so both series share
	 * the x positions 0..n-1.
	 */
	private List<double[]> xValues = new ArrayList<double[]>();
    /**
     * One label string per data point, placed at x position i by configureRenderer.
     */
    List<String> labels=new ArrayList<String>();
	/**
	 * Target scores first, then actual scores, in the same order as the titles in showChart.
	 */
	private List<double[]> yValues = new ArrayList<double[]>();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private String projectId;
	private boolean isProjectDept;
	private String checkItem;
	private String buildingName;
	private Date measureDate;
	private String axisTitle;
	/**
	 * Requires the intent to carry a CheckRecord under "measureRecordHead"; isProjectDept picks
	 * both the axis title and which JSON field becomes the point label.
	 */
	void init(){
		Intent intent = getIntent();
		recordHead=(CheckRecord) intent.getSerializableExtra("measureRecordHead");
		
		isProjectDept = recordHead.getIsProjectDept();
		projectId = recordHead.getProjectId();
		checkItem = recordHead.getCheckItem();
		buildingName = recordHead.getBuildingName();
		measureDate = recordHead.getMeasureDate();
		if(isProjectDept){
			axisTitle="楼层";
		}
		else{
			axisTitle="时间";
		}
		// The download runs off the main thread, and the chart is built only in onPostExecute.
		new ChartDataTask().execute("");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setProgressBarIndeterminateVisibility(false);
		progressDialog=new LoadingDialog(this);
		// Stays visible until onPostExecute dismisses it, whichever result the task returns.
		progressDialog.show();
		init();
	}
	/**
	 * Titles, x arrays and value arrays are matched by index, and each y array is read for as many
	 * entries as its x array holds; r is passed to every XYSeries, and buildDataset gives 0, so
	 * both series share one y scale.
	 */
	public void addSeries(XYMultipleSeriesDataset dataset,
			String[] titles, List<double[]> x,
			List<double[]> values,int r) {
		int length = titles.length;
		for (int i = 0; i < length; i++) {
		  XYSeries series = new XYSeries(titles[i],r);
		  double[] xV = x.get(i);
		  double[] yV = values.get(i);
		  int seriesLength = xV.length;
		  for (int k = 0; k < seriesLength; k++) {
		    series.add(xV[k], yV[k]);
		  }
		  dataset.addSeries(series);
		}
	  }
	protected XYMultipleSeriesDataset buildDataset(String[] titles,
			List<double[]> xValues, List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		int r=0;
		addSeries(dataset, titles, xValues, yValues,r);
		return dataset;
	}
	protected XYMultipleSeriesRenderer buildRenderer(int[] colors,
			PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		configureRenderer(renderer, colors, styles);
		return renderer;
	}
	public void showChart(){
		String [] titles = new String[] {"计划值", "实际值"};
		int[] colors = new int[] { Color.BLUE,Color.GREEN };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE,PointStyle.CIRCLE};
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
			r.setFillPoints(true);
		}
		// The value in yMin becomes the x axis maximum: the last x index plus 0.1, so five points
		// (indexes 0..4) give 4.1, and with no points it stays 0.5.
		double yMin = 0.5d;
		if(!xValues.isEmpty()){
			if(xValues.get(0).length>=1){
				yMin=xValues.get(0)[xValues.get(0).length-1]+0.1;
			}
		}
		double xMin=0;
		double xMax=yMin;
		// the leading line breaks push the x axis title below the vertical labels
		setChartSettings(renderer, "折线图", "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n"+axisTitle, "得分", xMin, xMax, 0, 100,
				Color.BLACK, Color.BLACK);
		
		View chartView =  org.achartengine.ChartFactory.getLineChartView(this, buildDataset(titles, xValues, yValues), renderer);
		
		setContentView(chartView);
	}
	
	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title,
			String xTitle, String yTitle, double xMin, double xMax, double yMin,
			double yMax, int axesColor, int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
		renderer.setXLabelsColor(labelsColor);
		renderer.setYLabelsColor(0, labelsColor);
	}
	
	
  protected void configureRenderer(XYMultipleSeriesRenderer renderer,
		  int[] colors, PointStyle[] styles) {
		// Labels go at x positions 0, 1, 2…, the same indexes loadChartData stores as x values.
		for (int i = 0; i < labels.size(); i++) {
			renderer.addXTextLabel(i, labels.get(i));
		}
		renderer.setAxisTitleTextSize(16.0F);
		renderer.setChartTitleTextSize(20.0F);
		renderer.setLabelsTextSize(15.0F);
		renderer.setLegendTextSize(15.0F);
		renderer.setPointSize(5.0F);
		// Reads xValues.get(0), which exists here because showChart is only called after
		// loadChartData returned a nonzero count.
		renderer.setXLabels(xValues.get(0).length);
		renderer.setZoomButtonsVisible(false);
		renderer.setPanEnabled(false);	
		renderer.setZoomEnabled(false);
		renderer.setShowGrid(true);
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setBackgroundColor(Color.parseColor("#f3f3f3"));
		renderer.setApplyBackgroundColor(true);
		renderer.setMarginsColor(Color.argb(0, 243, 243, 243));
		
		// These setters replace the values set above, so the sizes that take effect are title 20,
		// axis title 16 and points 8.
		renderer.setChartTitleTextSize(30.0F);
		renderer.setAxisTitleTextSize(25.0F);
		renderer.setAxisTitleTextSize(16.0F);
		renderer.setChartTitleTextSize(20.0F);
		renderer.setLabelsTextSize(15.0F);
		renderer.setLegendTextSize(15.0F);
		renderer.setPointSize(8.0F);
		// AChartEngine orders margins top, left, bottom, right; the large bottom margin leaves
		// room for labels drawn one character per line.
		renderer.setMargins(new int[] { 20, 40, 140, 20 });
		
		// One series renderer per color, so styles needs at least as many entries as colors, and
		// both match the two series.
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			r.setLineWidth(5.0F);
			renderer.addSeriesRenderer(r);
		}
		
	  }
  public int loadChartData() throws JSONException, ParseException{
		ServerRequestHelper srh = new ServerRequestHelper();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("projectId", projectId);
		params.put("isProjectDept", isProjectDept);
		params.put("checkItem", checkItem);
		params.put("buildingName", buildingName);
		params.put("measureDate",dateFormat.format(measureDate));
		params.put("os", "android");
		String result = "";
		// If the request throws, result stays "", which is not "failure"; new JSONArray("") then
		// throws JSONException, doInBackground catches it, and the count stays 0.
		try {
		result = srh.postFormObjects(AppConfig.getServerUrl()+"/pad.do?method=getChart",params, AppConfig.getToken());
		} catch (Exception e) {
		e.printStackTrace();
		}
		if (!"failure".equals(result)){
			JSONArray pageObj = new JSONArray(result);
			int len=pageObj.length();
			// Parallel arrays indexed by point; months holds x positions rather than dates.
			double[] targetScore=new double[pageObj.length()];
			double[] actualScore=new double[pageObj.length()];
			double[] months=new double[pageObj.length()];
			for (int i = 0; i < pageObj.length(); i++) {
				JSONObject temp = (JSONObject) pageObj.get(i);
				String tar=temp.getString("targetScore");
				String actu=temp.getString("actualScoreCompany");
				String time=temp.getString("measureDate");
				String floor=temp.getString("floorNo");
				// missing scores are marked with Double.MAX_VALUE
				if(tar != null && !tar.equals("")){
					targetScore[i]=Double.parseDouble(tar);
				}else{
					targetScore[i]=Double.MAX_VALUE;
				}
				if(actu != null && !actu.equals("")){
					actualScore[i]=Double.parseDouble(actu);
				}else{
					actualScore[i]=Double.MAX_VALUE;
				}
				
				// x axis labels are written vertically, one character per line
				String str="";
				if(isProjectDept){
					for(int j=0;j<floor.length();j++){
						str+=floor.charAt(j)+"\n";
					}
				}else{
					for(int j=0;j<time.length();j++){
						str+=time.charAt(j)+"\n";
					}
				}
				labels.add(str);
				// The x value is the position, not the date or floor; three records give x values
				// 0, 1 and 2, each shown with its own label.
				months[i]=i;
			}
			xValues.add(months);
			xValues.add(months);
			yValues.add(targetScore);
			yValues.add(actualScore);
			// An empty JSON array also returns 0, so it is handled the same way as "failure".
			return len;
		}else{
			return 0;
		}
		
	}
  
  class ChartDataTask extends AsyncTask<String, Integer, Integer>{
	  
		@Override
		protected Integer doInBackground(String... params) {
			// Stays 0 when parsing throws, so onPostExecute shows the no-data alert instead of a
			// chart.
			int len=0;
			try {
				len=loadChartData();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		return len;
		}
		@Override
		protected void onPostExecute(Integer result) {
			// Zero covers a "failure" reply, an empty array and any parse error.
			if (0==result) {
				alertDialog = new AlertDialog.Builder(PMactualCompanyCharActivity.this)
						.setTitle("提示").setMessage("没有数据")
						.setIcon(android.R.drawable.ic_dialog_alert).create();
				alertDialog.show();
			} else {
				showChart();
			}
			progressDialog.dismiss();
			super.onPostExecute(result);
		}
		
  }
}
