package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.text.Format;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Stand-in for AChartEngine (org.achartengine, no registry serves it), with the members this project calls: how an
 * XY chart is drawn (titles, axis ranges, labels, grid, colours, text sizes, margins) and one renderer per series.
 * The chart it feeds is a still picture: it neither pans nor zooms.
 */
public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();
    private final SortedMap<Double, String> xTextLabels = new TreeMap<>();
    private String chartTitle = "";
    private String xTitle = "";
    private String yTitle = "";
    private double xAxisMin;
    private double xAxisMax = 1;
    private double yAxisMin;
    private double yAxisMax = 1;
    private int axesColor = Color.LTGRAY;
    private int labelsColor = Color.LTGRAY;
    private int xLabelsColor = Color.LTGRAY;
    private int yLabelsColor = Color.LTGRAY;
    private int xLabels = 5;
    private int yLabels = 5;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private Format yLabelFormat;
    private boolean showGrid;
    private int backgroundColor = Color.BLACK;
    private boolean applyBackgroundColor;
    private int marginsColor = Color.TRANSPARENT;
    private float chartTitleTextSize = 15;
    private float axisTitleTextSize = 12;
    private float labelsTextSize = 10;
    private float legendTextSize = 12;
    private float pointSize = 3;
    private int[] margins = {20, 30, 10, 20};

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    /** Writes text under the X axis at x; where there are such labels, they stand instead of the numbered ones. */
    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public SortedMap<Double, String> getXTextLabels() { return xTextLabels; }

    public void setChartTitle(String title) { chartTitle = title; }

    public String getChartTitle() { return chartTitle; }

    public void setXTitle(String title) { xTitle = title; }

    public String getXTitle() { return xTitle; }

    public void setYTitle(String title) { yTitle = title; }

    public String getYTitle() { return yTitle; }

    public void setXAxisMin(double min) { xAxisMin = min; }

    public double getXAxisMin() { return xAxisMin; }

    public void setXAxisMax(double max) { xAxisMax = max; }

    public double getXAxisMax() { return xAxisMax; }

    public void setYAxisMin(double min) { yAxisMin = min; }

    public double getYAxisMin() { return yAxisMin; }

    public void setYAxisMax(double max) { yAxisMax = max; }

    public double getYAxisMax() { return yAxisMax; }

    public void setAxesColor(int color) { axesColor = color; }

    public int getAxesColor() { return axesColor; }

    /** The colour of the chart and axis titles. */
    public void setLabelsColor(int color) { labelsColor = color; }

    public int getLabelsColor() { return labelsColor; }

    public void setXLabelsColor(int color) { xLabelsColor = color; }

    public int getXLabelsColor() { return xLabelsColor; }

    /** The stand-in draws one Y scale, scale 0. */
    public void setYLabelsColor(int scale, int color) { yLabelsColor = color; }

    public int getYLabelsColor() { return yLabelsColor; }

    /** How many numbered labels the X axis gets. */
    public void setXLabels(int count) { xLabels = count; }

    public int getXLabels() { return xLabels; }

    public void setYLabels(int count) { yLabels = count; }

    public int getYLabels() { return yLabels; }

    public void setXLabelsAlign(Paint.Align align) { xLabelsAlign = align; }

    public Paint.Align getXLabelsAlign() { return xLabelsAlign; }

    public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }

    public Paint.Align getYLabelsAlign() { return yLabelsAlign; }

    /** How the Y labels are written: a number format, or a date format for values that are epoch milliseconds. */
    public void setYLabelFormat(Format format, int scale) { yLabelFormat = format; }

    public Format getYLabelFormat() { return yLabelFormat; }

    public void setShowGrid(boolean show) { showGrid = show; }

    public boolean isShowGrid() { return showGrid; }

    public void setBackgroundColor(int color) { backgroundColor = color; }

    public int getBackgroundColor() { return backgroundColor; }

    public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }

    public boolean isApplyBackgroundColor() { return applyBackgroundColor; }

    public void setMarginsColor(int color) { marginsColor = color; }

    public int getMarginsColor() { return marginsColor; }

    public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }

    public float getChartTitleTextSize() { return chartTitleTextSize; }

    public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }

    public float getAxisTitleTextSize() { return axisTitleTextSize; }

    public void setLabelsTextSize(float size) { labelsTextSize = size; }

    public float getLabelsTextSize() { return labelsTextSize; }

    public void setLegendTextSize(float size) { legendTextSize = size; }

    public float getLegendTextSize() { return legendTextSize; }

    /** The radius of the point marks. */
    public void setPointSize(float size) { pointSize = size; }

    public float getPointSize() { return pointSize; }

    /** Top, left, bottom and right, in pixels. */
    public void setMargins(int[] margins) { this.margins = margins; }

    public int[] getMargins() { return margins; }

    /** The chart is a still picture; it never pans. */
    public void setPanEnabled(boolean enabled) {
    }

    /** The chart is a still picture; it never zooms. */
    public void setZoomEnabled(boolean enabled) {
    }

    /** The chart is a still picture; it has no zoom buttons to show. */
    public void setZoomButtonsVisible(boolean visible) {
    }
}
