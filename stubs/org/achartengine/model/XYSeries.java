package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AChartEngine (org.achartengine, no registry serves it): one titled series of (x, y) points. A y of
 * Double.MAX_VALUE marks a missing value; the chart leaves a gap there.
 */
public class XYSeries {

    private final String title;
    private final List<double[]> points = new ArrayList<>();

    /** The stand-in draws one y scale, so every series uses scale 0 whatever the number given. */
    public XYSeries(String title, int scaleNumber) {
        this.title = title;
    }

    public void add(double x, double y) {
        points.add(new double[] {x, y});
    }

    public String getTitle() {
        return title;
    }

    public int getItemCount() {
        return points.size();
    }

    public double getX(int index) {
        return points.get(index)[0];
    }

    public double getY(int index) {
        return points.get(index)[1];
    }
}
