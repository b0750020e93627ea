// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.PatternCondition.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

/**
 * A named condition a pattern adds with with().
 */
public abstract class PatternCondition<T> {
  private final String myDebugMethodName;

  public PatternCondition(String debugMethodName) {
    myDebugMethodName = debugMethodName;
  }

  public String getDebugMethodName() {
    return myDebugMethodName;
  }

  public abstract boolean accepts(T t, ProcessingContext context);
}
