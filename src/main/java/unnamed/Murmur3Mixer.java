/*
 * Applies MurmurHash3's 32-bit block scramble: multiply, rotate left 15, multiply.
 */
package unnamed;

public final class Murmur3Mixer {
  public static int mix(int hash) {
    hash *= 0xcc9e2d51;
    hash = Integer.rotateLeft(hash, 15);
    return hash * 0x1b873593;
  }
}
