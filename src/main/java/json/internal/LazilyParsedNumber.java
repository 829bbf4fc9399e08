/*
 * Number that keeps the JSON text as given and parses it each time a numeric view is requested.
 * Nothing is cached between calls.
 */
package json.internal;

import java.math.BigDecimal;

public final class LazilyParsedNumber extends Number {
  private final String value;

  public LazilyParsedNumber(String value2) {
    this.value = value2;
  }

  public double doubleValue() {
    return Double.parseDouble(this.value);
  }

  /**
   * Equality compares text, so "1" and "1.0" are unequal. hashCode uses the same text, which keeps
   * the two consistent.
   */
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof LazilyParsedNumber)) {
      return false;
    }
    LazilyParsedNumber that = (LazilyParsedNumber) obj;
    String str = this.value;
    String str2 = that.value;
    if (str == str2 || str.equals(str2)) {
      return true;
    }
    return false;
  }

  public float floatValue() {
    return Float.parseFloat(this.value);
  }

  public int hashCode() {
    return this.value.hashCode();
  }

  /**
   * Falls back in steps. "3000000000" overflows int, parses as long and is cast to -1294967296,
   * while "1.5" fails both parses and BigDecimal truncates it to 1.
   */
  public int intValue() {
    try {
      return Integer.parseInt(this.value);
    } catch (NumberFormatException e) {
      try {
        return (int) Long.parseLong(this.value);
      } catch (NumberFormatException unused) {
        return new BigDecimal(this.value).intValue();
      }
    }
  }

  public long longValue() {
    try {
      return Long.parseLong(this.value);
    } catch (NumberFormatException e) {
      // This fallback also covers decimals and exponents; for example, "1e3" gives 1000.
      return new BigDecimal(this.value).longValue();
    }
  }

  public String toString() {
    return this.value;
  }
}
