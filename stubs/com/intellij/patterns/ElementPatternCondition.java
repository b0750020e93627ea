// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.ElementPatternCondition.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

/**
 * The conditions of a pattern, checked together.
 */
public class ElementPatternCondition<T> {
  private final ElementPattern<T> myPattern;

  public ElementPatternCondition(ElementPattern<T> pattern) {
    myPattern = pattern;
  }

  public boolean accepts(Object o, ProcessingContext context) {
    return myPattern.accepts(o, context);
  }
}
