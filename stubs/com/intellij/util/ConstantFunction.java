// Stand-in for the host IDE (not rebuilt): com.intellij.util.ConstantFunction.
package com.intellij.util;

public class ConstantFunction<T, U> implements NotNullFunction<T, U> {
  private final U myValue;
  public ConstantFunction(U value) { myValue = value; }
  public U fun(T t) { return myValue; }
}
