/*
 * Draws a line chart of one building's schedule milestones, with planned and actual dates on the y
 * axis and milestone nodes along the x axis. onCreate shows a loading dialog, and init reads the
 * buildingName and projectId extras and starts ChartLoadTask. In the background, loadScheduleData
 * fetches the milestones, fills xValues, seriesValues and pointLabels, and returns the node count.
 * On the UI thread a count of zero shows a no-data alert; otherwise showChart builds the renderer
 * and dataset from those three lists and installs the chart view as the window content. Missing
 * dates are stored as Double.MAX_VALUE, and showChart leaves them out when choosing the top of the
 * y range.
 */
package com.zt.pmstander;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zt.base.BaseActivity;
import com.zt.LoadingDialog;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class PMScheduleCharActivity extends BaseActivity {

    private AlertDialog alertDialog;
    /**
     * After a load this holds two entries, one per series, and both are the same array of node
     * indexes 0..n-1.
     */
    private List<double[]> xValues = new ArrayList<double[]>();
    private String buildingName;
    private String projectId;
    /**
     * One label per milestone, in the same order as the x indexes; configureRenderer attaches
     * label i at x = i.
     */
    List <String> pointLabels = new ArrayList<String>();
    /**
     * Index 0 holds planned dates and index 1 actual dates, as epoch milliseconds, in the same
     * order as titles and colors in showChart.
     */
    private List<double[]> seriesValues = new ArrayList<double[]>();
    /**
     * Parses the yyyy-MM-dd dates in the reply and is also handed to each series renderer in
     * configureRenderer.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private LoadingDialog loadingDialog;




    void init(){
        buildingName = getIntent().getStringExtra("buildingName");
        projectId = getIntent().getStringExtra("projectId");
        ChartLoadTask task = new ChartLoadTask();
        task.execute("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set here; the window content is set only when showChart installs the chart
        // view.
        setProgressBarIndeterminateVisibility(false);
        loadingDialog = new LoadingDialog(PMScheduleCharActivity.this);
        loadingDialog.show();
        init();
    }

    /**
     * Builds one XYSeries per title, pairing xValues.get(i)[k] with yValues.get(i)[k]. The x
     * array's length sets the point count, so each y array must be at least that long, and both
     * lists need at least titles.length entries. With two titles and three nodes, two series of
     * three points each are added.
     */
    public void fillSeries(XYMultipleSeriesDataset dataset, String[] titles,
                           List<double[]> xValues, List<double[]> yValues, int scale)
    {
        int length = titles.length;
        for (int i = 0; i < length; i++)
        {
            XYSeries series = new XYSeries(titles[i], scale);

            double[] xV = xValues.get(i);

            double[] yV = yValues.get(i);

            int seriesLength = xV.length;
            for (int k = 0; k < seriesLength; k++) {
                series.add(xV[k], yV[k]);
            }
            dataset.addSeries(series);
        }
    }

    protected XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues,
                                           List<double[]> yValues)
    {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // Scale 0 puts every series on the first y scale, the one whose labels configureRenderer
        // formats as dates.
        fillSeries(dataset, titles, xValues, yValues, 0);
        return dataset;
    }

    protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles)
    {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        configureRenderer(renderer, colors, styles);
        return renderer;
    }







    public void showChart()
    {
        double min = 0, max = 0, xMax = 0;
        int[] colors = { Color.BLUE, Color.RED};
        PointStyle[] styles = { PointStyle.CIRCLE, PointStyle.CIRCLE};
        String[] titles = {"计划值", "实际值"};
        XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
        // Point filling is switched on for every series renderer that configureRenderer added, one
        // per color.
        int length = renderer.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
            ((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
        }

        // The x axis ends half a step past the last node index. With three nodes (indexes 0 to 2),
        // xMax is 2.5, so the last point is not on the edge.
        if(!xValues.isEmpty()&&(xValues.get(0).length>=1))
            xMax=xValues.get(0)[xValues.get(0).length-1]+0.5;
        else
            xMax=0.5;

        if(!seriesValues.isEmpty()&&(seriesValues.get(0).length>=1))
        {
            // The lower y bound is the earlier of the first planned and first actual date.
            // Double.MAX_VALUE is the largest double, so a missing one loses to the other. Both
            // series are read, which is possible because loadScheduleData always adds them
            // together.
            min = minValue(seriesValues.get(0)[0], seriesValues.get(1)[0]);

            // last known date of each series; Double.MAX_VALUE marks a missing date
            double max1 = 0;
            for(int i = seriesValues.get(0).length -1;i >= 0;i--)
            {
                if(seriesValues.get(0)[i] != Double.MAX_VALUE)
                {
                    max1 = seriesValues.get(0)[i];
                    break;
                }
            }

            double max2 = 0;
            for(int i = seriesValues.get(1).length -1;i >= 0;i--)
            {
                if(seriesValues.get(1)[i] != Double.MAX_VALUE)
                {
                    max2 = seriesValues.get(1)[i];
                    break;
                }
            }


            // Example: planned dates P0, P1, P2 and actual dates A0, A1, with the last actual date
            // missing, give max1 = P2 and max2 = A1; the y axis then ends at the later of the two.
            max = maxValue(max1, max2);



        }

        String title = "进度里程碑图表";
        // The leading newlines push the x-axis title below the node labels, which are drawn one
        // character per line.
        String xTitle = "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n里程碑节点";
        String yTitle = "里程碑时间";
        applyChartLabels(renderer, title, xTitle, yTitle, 0, xMax, min, max, Color.BLACK, Color.BLACK);
        // Replaces the window content with the chart; buildDataset pairs titles with xValues and
        // seriesValues by index.
        setContentView(ChartFactory.getLineChartView(this, buildDataset(titles, xValues, seriesValues), renderer));
    }


    /**
     * Runs loadScheduleData off the UI thread and passes the milestone count to onPostExecute. On
     * a JSON or parse failure the exception is printed and 0 is returned, because count is
     * assigned only when loadScheduleData returns normally.
     */
    class ChartLoadTask extends AsyncTask<String, Integer, Integer>
    {
        @Override
        protected Integer doInBackground(String... params) {
            Integer count = 0;
            try
            {
                count = loadScheduleData();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            return count;
        }

        @Override
        protected void onPostExecute(Integer count) {
            // Zero covers a failure reply, an empty array and any exception during the load. The
            // chart is not built then, which also keeps configureRenderer from reading an empty
            // xValues.
            if(count == 0)
            {
                alertDialog = new AlertDialog.Builder(PMScheduleCharActivity.this)
                        .setTitle("提示")
                        .setMessage("没有数据")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .create();
                alertDialog.show();
            }
            else
            {
                showChart();
            }
            // Dismissed after either branch.
            loadingDialog.dismiss();
            super.onPostExecute(count);
        }
    }


    /**
     * Posts buildingName, projectId and os=android to getScheduleGoal and expects a JSON array of
     * milestone objects with keyContent, keyPlanDate and keyActualDate. Returns the array length,
     * or 0 when the reply is exactly failure. A failed post leaves responseStr empty, which makes
     * the JSONArray constructor throw. A date that is not in yyyy-MM-dd form throws
     * ParseException, and the new series are then never added.
     */
    public int loadScheduleData() throws JSONException, ParseException {
        ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
        String postUrl = AppConfig.getServerUrl() + "/pad.do?method=getScheduleGoal";

        Map paraMap = new HashMap();
        paraMap.put("buildingName", buildingName);
        paraMap.put("projectId", projectId);
        paraMap.put("os","android");
        String responseStr = "";
        try
        {
            responseStr = serverRequestHelper.postFormObjects(postUrl, paraMap, AppConfig.getToken());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        int count = 0;
        if(!responseStr.equals("failure"))
        {
            JSONObject jsonObject = null;
            JSONArray jsonArray = new JSONArray(responseStr);
            double[] xV = new double[jsonArray.length()];
            count = jsonArray.length();
            double[] planValue = new double[jsonArray.length()];
            double[] factValue = new double[jsonArray.length()];

            for(int i=0;i<jsonArray.length();i++)
            {
                jsonObject = (JSONObject)jsonArray.get(i);
                String keyContent = jsonObject.getString("keyContent");
                String keyPlanDate = jsonObject.getString("keyPlanDate");
                String keyActualDate =  jsonObject.getString("keyActualDate");

                // A missing planned date is marked with Double.MAX_VALUE, which maxValue and the
                // backward scans in showChart treat as absent.
                if(keyPlanDate == null || keyPlanDate.equals(""))
                {
                    planValue[i] = Double.MAX_VALUE;
                }
                else
                {
                    // getTime gives epoch milliseconds, so y values are dates stored as numbers;
                    // the y label format turns them back into dates.
                    planValue[i] = this.dateFormat.parse(keyPlanDate).getTime();
                }
                // getString turns a JSON null into the text null, so the isNull check is what
                // catches a null actual date before it reaches parse.
                if(keyActualDate == null || keyActualDate.equals("") || jsonObject.isNull("keyActualDate"))
                {
                    factValue[i] = Double.MAX_VALUE;
                }
                else
                {
                    factValue[i] = this.dateFormat.parse(keyActualDate).getTime();
                }
                // one character per line so the x label is drawn vertically
                String contentNode = "";
                for(int j = 0; j < keyContent.length(); j ++)
                {
                    contentNode += "" + keyContent.charAt(j) + "\n";
                }
                // Labels are added in array order, so label i belongs to x index i. Example:
                // keyContent abc becomes a, b and c, each followed by a newline.
                pointLabels.add(contentNode);
                // x is the node's position, so node i is drawn at x = i whatever its dates are.
                xV[i] = (double)i;
            }
            // The same index array is added twice, once per series, so both lines share their x
            // positions.
            xValues.add(xV);
            xValues.add(xV);
            seriesValues.add(planValue);
            seriesValues.add(factValue);
        }
        return count;
    }



    /**
     * Copies titles, axis ranges and colors onto the renderer; the y label color is set for scale
     * 0 only.
     */
    protected void applyChartLabels(XYMultipleSeriesRenderer renderer,
                                                String chartTitle, String xTitle, String yTitle,
                                                double xMin, double xMax, double yMin, double yMax,
                                                int axesColor, int labelsColor)
    {
        renderer.setChartTitle(chartTitle);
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

    /**
     * Reads the loaded pointLabels and xValues, so it must run after loadScheduleData has added
     * its series; xValues.get(0) throws otherwise. It adds one series renderer per color and uses
     * styles[i] for the same index, so styles needs at least as many entries as colors.
     */
    protected void configureRenderer(XYMultipleSeriesRenderer renderer,
                                                 int[] colors, PointStyle[] styles) {
        for (int i = 0; i < pointLabels.size(); i++) {
            renderer.addXTextLabel(i, pointLabels.get(i));
        }
        // Y values are epoch milliseconds, so the labels on scale 0 are printed as dates.
        renderer.setYLabelFormat(new SimpleDateFormat("yyyy-MM-dd"), 0);

        // One x label slot per milestone node.
        renderer.setXLabels(xValues.get(0).length);
        renderer.setYLabels(10);
        renderer.setShowGrid(true);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setPanEnabled(false);
        renderer.setZoomEnabled(false);
        renderer.setBackgroundColor(Color.parseColor("#f3f3f3"));
        renderer.setApplyBackgroundColor(true);
        // Alpha 0 makes the margin color fully transparent.
        renderer.setMarginsColor(Color.argb(0, 243, 243, 243));
        // Each text size is set twice and the later call wins, leaving the chart title at 20 and
        // the axis titles at 16.
        renderer.setChartTitleTextSize(30);
        renderer.setAxisTitleTextSize(25);
        renderer.setAxisTitleTextSize(16);
        renderer.setChartTitleTextSize(20);
        renderer.setLabelsTextSize(15);
        renderer.setLegendTextSize(15);
        renderer.setPointSize(8);
        renderer.setMargins(new int[] { 20, 100, 100,
                20 });
        int length = colors.length;
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);
            r.setLineWidth(5);
            r.setChartValuesFormat(dateFormat);
            renderer.addSeriesRenderer(r);
        }

    }

    /**
     * Treats Double.MAX_VALUE as a missing date and returns the other argument; otherwise returns
     * the larger. Example: maxValue(Double.MAX_VALUE, 5) is 5, and maxValue(3, 5) is 5.
     */
    double maxValue(double a, double b)
    {
        if(a== Double.MAX_VALUE)
            return b;
        if(b== Double.MAX_VALUE)
            return a;
        else
        {
            return a>b? a : b;
        }
    }

    /**
     * Plain minimum; a Double.MAX_VALUE argument loses to any smaller value, so a single missing
     * date drops out.
     */
    double minValue(double a, double b)
    {

        return a>b? b : a;
    }

}
