/*
 * Conjunction of two BooleanFunctions applied to the same value.
 */
package com.intellij.dsm.model.classes;

import org.gga.graph.util.BooleanFunction;

/**
 * True where both functions are.
 */
class And<T> extends BooleanFunction<T> {
  private final BooleanFunction<T> myFirst;
  private final BooleanFunction<T> mySecond;

  public And(BooleanFunction<T> first, BooleanFunction<T> second) {
    myFirst = first;
    mySecond = second;
  }

  public boolean fun(T t) {
    // The && short-circuits: the second function is not called when the first returns false.
    return myFirst.fun(t) && mySecond.fun(t);
  }
}
