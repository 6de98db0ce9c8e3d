package unnamed;

import java.util.Arrays;

public final class ColorConverter {
  /**
   * Constants for Illuminant D65 CIE XYZ coordinates, normalized to 100.0 for the Y coordinate
   */
  public static final float[] WHITE_POINT_D65 = { 95.047F, 100.000F, 108.883F };

  public static float colorToLightness(int color) {
    return (float) colorToLab(color)[0];
  }

  public static double [] colorToLab(int color) {
    float[] xyz = colorToXyz(color);

    float[] white = whitePoint();
    double fy = xyz[1] / white[1];
    if(fy > 216.0/24389.0){
      fy = Math.cbrt(fy);
    }else{
      fy = (24389.0/27.0 * fy + 16)/116;
    }

    double fx = xyz[0] / white[0];
    if(fx > 216.0/24389.0){
      fx = Math.cbrt(fx);
    }else{
      fx = (24389.0/27.0 * fx + 16.0)/116.0;
    }

    double fz = xyz[2] / white[2];
    if(fz > 216.0/24389.0){
      fz = Math.cbrt(fz);
    }else{
      fz = (24389.0/27.0 * fz + 16.0)/116.0;
    }

    double kL = 116.0*fy - 16.0;
    double ka = 500.0*(fx - fy);
    double kb = 200.0*(fy - fz);
    return new double[]{kL,ka,kb};
  }

  /**
   * Convert a color in encoded sRGB color space to a color in linear RGB color space.
   * The range of the input and of the output is [0,1].
   */
  public static float gammaToLinear(float gamma) {
    if (gamma <= 0.04045f) {
      return gamma / 12.92f;
    } else {
      return (float) Math.pow(((gamma + 0.055f) / 1.055f), 2.4f);
    }
  }

  /**
   * Convert a color in 32-bit ARGB format to CIE XYZ coordinates, with Y in the range [0,100].
   */
  public static float[] colorToXyz(int color) {
    float r = 100.0f * gammaToLinear(redOf(color) / 255.0f);
    float g = 100.0f * gammaToLinear(greenOf(color) / 255.0f);
    float b = 100.0f * gammaToLinear(alphaOf(color) / 255.0f);
    return new float[] { 0.41233894f * r + 0.35762063f * g + 0.18051042f * b,
        0.2126f * r + 0.7152f * g + 0.0722f * b,
        0.01932141f * r + 0.11916382f * g + 0.9503448f * b };
  }

  /**
   * Look up the red component from a color in 32-bit ARGB format.
   */
  public static int redOf(int color) {
    return (color & 0xFF0000) >> 16;
  }

  /**
   * Look up the green component from a color in 32-bit ARGB format.
   */
  public static int greenOf(int color) {
    return (color & 0xFF00) >> 8;
  }

  /**
   * Look up the lowest byte (the blue component) from a color in 32-bit ARGB format.
   */
  public static int alphaOf(int color) {
    return color & 0xFF;
  }
  /**
   * Get the white point of the illuminant. The array has 3 elements [X, Y, Z].
   */
  public static final float[] whitePoint() {
    return Arrays.copyOf(WHITE_POINT_D65, 3);
  }

  /**
   * Convert a L* value to a Y value, the CIE standard for CIELAB.
   */
  public static float lightnessToY(float lightness) {
    return 100.0f * (lightness > 8.0f ? (float) Math.pow((lightness + 16.0) / 116.0, 3.0) : lightness / 903.2963f);
  }

  public static float linearToGamma(float linear) {
    if (linear <= 0.0031308f) {
      return linear * 12.92f;
    } else {
      return ((float) Math.pow(linear, (1.0f / 2.4f))) * 1.055f - 0.055f;
    }
  }

  public static int argbOf(int red, int green, int blue) {
    int color = 255;
    color = (color << 8) | (red & 255);
    color = (color << 8) | (green & 255);
    color = (color << 8) | (blue & 255);

    return color;
  }
  public  static int  xyzArrayToColor(float[] xyz){
    return xyzToColor(xyz[0],xyz[1],xyz[2]);
  }

  public static int xyzToColor(float x, float y, float z) {
    float r = 3.2406f * (x / 100) + -1.5372f * (y / 100) + -0.4986f * (z / 100);
    float g = -0.9689f * (x / 100) + 1.8758f * (y / 100) + 0.0415f * (z / 100);
    float b = (x / 100) * 0.0557f + (y / 100) * -0.2040f + (z / 100) * 1.0570f;

    r = linearToGamma(r);
    g = linearToGamma(g);
    b = linearToGamma(b);
    return argbOf(Math.max(Math.min(255, Math.round(r * 255)), 0),
        Math.max(Math.min(255, Math.round(g * 255)), 0),
        Math.max(Math.min(255, Math.round(b * 255)), 0));
  }


  /**
   * Convert an L* value to a gray color in 32-bit ARGB format.
   */
  public static int labToColor(float l) {
    float kByte = (l + 16f) / 116f;
    float kByteLarge = kByte * kByte * kByte;
    float kByteLittle = (116f * kByte - 16f) / 903.2963f;
    boolean XisLarge = kByteLarge > 216f / 24389f;
    float x = XisLarge ? kByteLarge : kByteLittle;
    float y = l > 8f ? kByteLarge : l / 903.2963f;
    float z = XisLarge ? kByteLarge : kByteLittle;
    float[] white = whitePoint();
    return xyzArrayToColor(new float[]{x * white[0], y * white[1], z * white[2]});
  }
}
