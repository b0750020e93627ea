// Stand-in for the host IDE (not rebuilt): com.intellij.util.FunctionUtil.
package com.intellij.util;

public class FunctionUtil {
  public static <T> com.intellij.util.Function<T, T> id() {
    return new com.intellij.util.Function<T, T>() {
      public T fun(T t) {
        return t;
      }
    };
  }

  public static <A, B> com.intellij.util.NullableFunction<A, B> nullConstant() {
    return new com.intellij.util.NullableFunction<A, B>() {
      public B fun(A a) {
        return null;
      }
    };
  }
}
