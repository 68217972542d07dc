package org.achartengine.chart;

/**
 * Stand-in for AChartEngine (org.achartengine, no registry serves it): how a series marks its points. Circles are
 * the only marks this project asks for.
 */
public enum PointStyle {
    CIRCLE
}
