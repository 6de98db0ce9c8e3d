/*
 * Chooses software or hardware rendering. HARDWARE and SOFTWARE return fixed answers. AUTOMATIC
 * picks software for a dash pattern below 28, more than four masks, or a version of 25 or lower.
 */
package unnamed;

public enum RenderMode {
  AUTOMATIC, HARDWARE, SOFTWARE;

  public boolean useSoftwareRendering(int androidVersion, boolean hasDashPattern, int numMasks) {
    switch (this) {
      case HARDWARE:
        return false;
      case SOFTWARE:
        return true;
      case AUTOMATIC:
      default:
        // For example, version 26 with five masks and no dash gives true, while four masks gives
        // false.
        if (hasDashPattern && androidVersion < 28) {
          return true;
        }
        if (numMasks > 4) {
          return true;
        }
        if (androidVersion <= 25) {
          return true;
        }
        return false;
    }
  }
}
