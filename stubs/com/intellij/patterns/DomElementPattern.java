// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.DomElementPattern.
package com.intellij.patterns;

import com.intellij.util.xml.DomElement;

/**
 * Patterns of DOM elements.
 */
public abstract class DomElementPattern<T extends DomElement, Self extends DomElementPattern<T, Self>> extends ObjectPattern<T, Self> {
  protected DomElementPattern(Class<T> aClass) {
    super(aClass);
  }

  public Self withParent(final ElementPattern<? extends DomElement> pattern) {
    return withSuperParent(1, pattern);
  }

  /** The DOM ancestor that many levels up matches the pattern. */
  public Self withSuperParent(final int level, final ElementPattern<? extends DomElement> pattern) {
    return with((o, c) -> {
      DomElement element = (DomElement)o;
      for (int i = 0; i < level && element != null; i++) element = element.getParent();
      return element != null && pattern.accepts(element, c);
    });
  }

  public Self save(final com.intellij.openapi.util.Key<? super T> key) {
    return with((o, c) -> {
      c.put(key, o);
      return true;
    });
  }

  public static class Capture<T extends DomElement> extends DomElementPattern<T, Capture<T>> {
    public Capture(Class<T> aClass) {
      super(aClass);
    }
  }
}
