// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.Pair.
package com.intellij.openapi.util;

/**
 * Without a toString here, a pair prints as Object's default text, unlike the IDE's
 * "<first,second>".
 */
public class Pair<T, U> {
  public final T first;
  public final U second;

  public Pair(T first, U second) {
    this.first = first;
    this.second = second;
  }

  public boolean equals(Object o) {
    return o instanceof Pair && java.util.Objects.equals(first, ((Pair<?, ?>)o).first) && java.util.Objects.equals(second, ((Pair<?, ?>)o).second);
  }

  public int hashCode() {
    return java.util.Objects.hashCode(first) * 31 + java.util.Objects.hashCode(second);
  }
  public static <T, U> Pair<T, U> create(T first, U second) {
    return new Pair<T, U>(first, second);
  }

  public final T getFirst() {
    return first;
  }

  public final U getSecond() {
    return second;
  }
}
