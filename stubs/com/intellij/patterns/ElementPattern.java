// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.ElementPattern.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

public interface ElementPattern<T> {
  boolean accepts(Object o);

  boolean accepts(Object o, ProcessingContext context);

  default ElementPatternCondition<T> getCondition() { return new ElementPatternCondition<T>(this); }
}
