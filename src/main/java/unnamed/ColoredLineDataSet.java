package unnamed;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * getLineWidth returns whatever was last stored: the 2.5 default as written, or the converted
 * value from setLineWidth.
 */
public abstract class ColoredLineDataSet<T extends Entry> extends LabeledDataSet<T> implements
    LineFillDataSet<T> {

  /**
   * the drawable to be used for filled areas
   */
  public Drawable fillDrawable;

  /**
   * color that is used for filling the line surface contents, default: 140,234,255
   */
  public int fillColor = Color.rgb(140, 234, 255);

  /**
   * transparency used for filling line surface
   */
  public int fillAlpha = 85;

  /**
   * line width of the chart (min = 0.0f, max = 10f)
   */
  public float lineWidth = 2.5f;

  /**
   * if true, the data will also be drawn filled
   */
  public boolean drawFilled = false;

  public ColoredLineDataSet(List<T> yVals, String label) {
    super(yVals, label);
  }


  @Override
  public int getFillAlpha() {
    return fillAlpha;
  }



  /**
   * Sets whether the line surface should be drawn filled.
   */
  public void setDrawFilled(boolean filled) {
    this.drawFilled = filled;
  }

  @Override
  public boolean isDrawFilledEnabled() {
    return drawFilled;
  }


  /**
   * Sets the drawable to be used to fill the area of the chart.
   */
  @TargetApi(18)
  public void setFillDrawable(Drawable drawable) {
    this.fillDrawable = drawable;
  }

  @Override
  public Drawable getFillDrawable() {
    return fillDrawable;
  }

  @Override
  public float getLineWidth() {
    return lineWidth;
  }

  @Override
  public int getFillColor() {
    return fillColor;
  }

  /**
   * Sets the line width in dp, clamped between 0 and 10.
   */
  public void setLineWidth(float width) {
    // Clamps before conversion, so the bounds are in dp. For example, -3 becomes 0 and 12 becomes
    // 10.
    if (width < 0.0f) {
      width = 0.0f;
    }
    if (width > 10.0f) {
      width = 10.0f;
    }
    // The stored width is the converted value, not the dp number passed in.
    lineWidth = ChartUtils.convertDpToPixel(width);
  }
}
