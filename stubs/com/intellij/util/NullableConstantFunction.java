// Stand-in for the host IDE (not rebuilt): com.intellij.util.NullableConstantFunction.
package com.intellij.util;

/** A function that always gives the same (possibly null) value. */
public class NullableConstantFunction<T, U> implements NullableFunction<T, U> {
  private final U myValue;

  public NullableConstantFunction(U value) {
    myValue = value;
  }

  public U fun(T t) {
    return myValue;
  }
}
