// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.GenericDomValuePattern.
package com.intellij.patterns;

import com.intellij.util.xml.GenericDomValue;

/**
 * Patterns of DOM values.
 */
public class GenericDomValuePattern<T> extends DomElementPattern<GenericDomValue<T>, GenericDomValuePattern<T>> {
  @SuppressWarnings("unchecked")
  protected GenericDomValuePattern() {
    super((Class)GenericDomValue.class);
  }

  public GenericDomValuePattern<T> withStringValue(final ElementPattern<String> pattern) {
    return with((o, c) -> pattern.accepts(((GenericDomValue<?>)o).getStringValue(), c));
  }
}
