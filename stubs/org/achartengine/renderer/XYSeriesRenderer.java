package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

import java.text.Format;

/**
 * Stand-in for AChartEngine (org.achartengine, no registry serves it): how one series is drawn (colour, line width,
 * point marks).
 */
public class XYSeriesRenderer {

    private int color = 0xFF0000FF;
    private float lineWidth = 1;
    private boolean fillPoints;
    private PointStyle pointStyle;

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setFillPoints(boolean fill) {
        fillPoints = fill;
    }

    public void setPointStyle(PointStyle style) {
        pointStyle = style;
    }

    /** The format of the values written beside the points; this stand-in writes no values there, so it is unused. */
    public void setChartValuesFormat(Format format) {
    }
}
