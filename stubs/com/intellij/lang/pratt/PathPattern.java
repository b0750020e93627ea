// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.PathPattern.
package com.intellij.lang.pratt;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * Where a parser applies, walking back from the current token: {@code left} steps over one earlier
 * result of the builder (matching a pattern if given), {@code up} requires that no earlier result
 * is left and moves on to the end of the parent builder's results.
 */
public class PathPattern {
  private final List<Object> mySteps = new ArrayList<>();
  private static final Object UP = new Object();
  private static final Object ANY = new Object();

  public static PathPattern path() {
    return new PathPattern();
  }

  public PathPattern left() {
    mySteps.add(ANY);
    return this;
  }

  public PathPattern left(IElementType type) {
    mySteps.add(type);
    return this;
  }

  public PathPattern left(ElementPattern pattern) {
    mySteps.add(pattern);
    return this;
  }

  public PathPattern up() {
    mySteps.add(UP);
    return this;
  }

  public boolean accepts(PrattBuilder builder) {
    ListIterator<IElementType> results = builder.getBackResultIterator();
    for (Object step : mySteps) {
      if (step == UP) {
        if (results.hasPrevious()) return false;
        builder = builder == null ? null : builder.getParent();
        results = builder == null ? Collections.<IElementType>emptyList().listIterator() : builder.getBackResultIterator();
        continue;
      }
      if (!results.hasPrevious()) return false;
      IElementType type = results.previous();
      if (step instanceof IElementType && step != type) return false;
      if (step instanceof ElementPattern && !((ElementPattern)step).accepts(type)) return false;
    }
    return true;
  }
}
