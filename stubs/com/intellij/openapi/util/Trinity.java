// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.Trinity.
package com.intellij.openapi.util;

public class Trinity<A, B, C> {
  public final A first;
  public final B second;
  public final C third;

  public Trinity(A first, B second, C third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public static <A, B, C> Trinity<A, B, C> create(A first, B second, C third) {
    return new Trinity<A, B, C>(first, second, third);
  }

  public boolean equals(Object o) {
    if (!(o instanceof Trinity)) return false;
    Trinity<?, ?, ?> t = (Trinity<?, ?, ?>)o;
    return java.util.Objects.equals(first, t.first) && java.util.Objects.equals(second, t.second) && java.util.Objects.equals(third, t.third);
  }

  public int hashCode() {
    return java.util.Objects.hash(first, second, third);
  }

  public String toString() {
    return "<" + first + "," + second + "," + third + ">";
  }
}
