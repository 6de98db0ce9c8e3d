/*
 * Holds a public BigInteger value, null until assigned, alongside shared constants for one and
 * two.
 */
package unnamed;

import java.math.BigInteger;

public class BigIntegerContainer extends BaseValue {

  public static final BigInteger ONE = BigInteger.valueOf(1);
  public static final BigInteger TWO = BigInteger.valueOf(2);

  public BigInteger value;

  public BigInteger getValue() {
    return value;
  }
}
