/*
 * Draws a line chart each time onDraw runs, from the renderer's settings and the dataset. The
 * order is fixed: the margin bands first, then the Y and X labels with their grid lines, the axes,
 * the series paths clipped to the plot box, and the titles and legend last. Data values map
 * linearly into the box inside the margins, and an axis span of zero is taken as 1. Series pair
 * with renderers by index, and any series or renderer beyond the shorter list is skipped.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.Map;

/**
 * Stand-in for AChartEngine (org.achartengine, no registry serves it): the view that draws a line chart plainly.
 * Inside the margins: the axes, the Y labels (in the renderer's format), the X text labels (one line per "\n") or
 * numbered X labels, the grid, and each series as a line with point marks, broken where y is Double.MAX_VALUE.
 * Around them: the chart title on top, the Y title on the left, the X title and the legend at the bottom.
 */
public class GraphicalView extends View {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Unlike AChartEngine's view, which pans and zooms on touch when enabled, this one handles no
     * touch and only redraws what it is given.
     */
    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        XYMultipleSeriesRenderer r = renderer;
        int width = getWidth();
        int height = getHeight();
        int[] margins = r.getMargins();
        float titleSize = r.getChartTitleTextSize();
        float left = margins[1];
        float top = margins[0] + (r.getChartTitle().isEmpty() ? 0 : titleSize);
        float right = width - margins[3];
        float bottom = height - margins[2];
        if (r.isApplyBackgroundColor()) {
            canvas.drawColor(r.getBackgroundColor());
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(r.getMarginsColor());
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, bottom, width, height, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);

        double xMin = r.getXAxisMin();
        double xSpan = r.getXAxisMax() - xMin == 0 ? 1 : r.getXAxisMax() - xMin;
        double yMin = r.getYAxisMin();
        double ySpan = r.getYAxisMax() - yMin == 0 ? 1 : r.getYAxisMax() - yMin;

        // Y labels and horizontal grid lines
        float labelSize = r.getLabelsTextSize();
        paint.setTextSize(labelSize);
        paint.setTextAlign(r.getYLabelsAlign());
        Format yFormat = r.getYLabelFormat() != null ? r.getYLabelFormat() : new DecimalFormat("0.##");
        for (int i = 0; i <= r.getYLabels(); i++) {
            double value = yMin + ySpan * i / Math.max(1, r.getYLabels());
            float y = (float) (bottom - (value - yMin) / ySpan * (bottom - top));
            paint.setColor(r.getYLabelsColor());
            canvas.drawText(yFormat.format(value), left - 4, y + labelSize / 3, paint);
            if (r.isShowGrid()) {
                paint.setColor(r.getAxesColor() & 0x40FFFFFF);
                canvas.drawLine(left, y, right, y, paint);
            }
        }

        // X labels (text labels, else numbered ones) and vertical grid lines
        paint.setTextAlign(r.getXLabelsAlign());
        if (r.getXTextLabels().isEmpty()) {
            for (int i = 0; i <= r.getXLabels(); i++) {
                double value = xMin + xSpan * i / Math.max(1, r.getXLabels());
                drawXLabel(canvas, (float) (left + (value - xMin) / xSpan * (right - left)), top, bottom,
                        new DecimalFormat("0.##").format(value));
            }
        } else {
            for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
                if (label.getKey() >= xMin && label.getKey() <= xMin + xSpan) {
                    drawXLabel(canvas, (float) (left + (label.getKey() - xMin) / xSpan * (right - left)), top, bottom,
                            label.getValue());
                }
            }
        }

        // axes
        paint.setColor(r.getAxesColor());
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        // series
        canvas.save();
        canvas.clipRect(left - r.getPointSize(), top - r.getPointSize(), right + r.getPointSize(),
                bottom + r.getPointSize());
        for (int s = 0; s < dataset.getSeriesCount() && s < r.getSeriesRendererCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer seriesRenderer = r.getSeriesRendererAt(s);
            paint.setColor(seriesRenderer.getColor());
            paint.setStrokeWidth(seriesRenderer.getLineWidth());
            Path line = new Path();
            boolean gap = true;
            for (int i = 0; i < series.getItemCount(); i++) {
                if (series.getY(i) == Double.MAX_VALUE) {
                    gap = true;
                    continue;
                }
                float x = (float) (left + (series.getX(i) - xMin) / xSpan * (right - left));
                float y = (float) (bottom - (series.getY(i) - yMin) / ySpan * (bottom - top));
                if (gap) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
                gap = false;
                if (seriesRenderer.getPointStyle() != null) {
                    paint.setStyle(seriesRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                    canvas.drawCircle(x, y, r.getPointSize(), paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(line, paint);
        }
        canvas.restore();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);

        // titles and legend
        paint.setColor(r.getLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(titleSize);
        canvas.drawText(r.getChartTitle(), width / 2f, margins[0] / 2f + titleSize, paint);
        float legendSize = r.getLegendTextSize();
        paint.setTextSize(r.getAxisTitleTextSize());
        canvas.drawText(r.getXTitle().trim(), (left + right) / 2, height - legendSize * 2, paint);
        canvas.save();
        canvas.rotate(-90, r.getAxisTitleTextSize(), (top + bottom) / 2);
        canvas.drawText(r.getYTitle(), r.getAxisTitleTextSize(), (top + bottom) / 2, paint);
        canvas.restore();
        paint.setTextSize(legendSize);
        paint.setTextAlign(Paint.Align.LEFT);
        float x = left;
        for (int s = 0; s < dataset.getSeriesCount() && s < r.getSeriesRendererCount(); s++) {
            paint.setColor(r.getSeriesRendererAt(s).getColor());
            canvas.drawRect(x, height - legendSize * 0.8f, x + legendSize * 1.5f, height - legendSize * 0.6f, paint);
            paint.setColor(r.getLabelsColor());
            String title = dataset.getSeriesAt(s).getTitle();
            canvas.drawText(title, x + legendSize * 2, height - legendSize / 2, paint);
            x += legendSize * 3 + paint.measureText(title);
        }
    }

    /** Writes a label under the X axis at x, one line per "\n", and its grid line. */
    private void drawXLabel(Canvas canvas, float x, float top, float bottom, String text) {
        XYMultipleSeriesRenderer r = renderer;
        paint.setColor(r.getXLabelsColor());
        float y = bottom + r.getLabelsTextSize() * 1.2f;
        for (String line : text.split("\n")) {
            canvas.drawText(line, x, y, paint);
            y += r.getLabelsTextSize();
        }
        if (r.isShowGrid()) {
            paint.setColor(r.getAxesColor() & 0x40FFFFFF);
            canvas.drawLine(x, top, x, bottom, paint);
        }
    }
}
