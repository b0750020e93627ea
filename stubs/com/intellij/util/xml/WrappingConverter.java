// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.WrappingConverter.
package com.intellij.util.xml;

/** A converter delegating to another one, chosen per DOM value. */
public abstract class WrappingConverter extends Converter<Object> {
  public abstract Converter getConverter(GenericDomValue domElement);

  /** The converter under any wrapping converters. */
  public static Converter getDeepestConverter(Converter converter, GenericDomValue domElement) {
    Converter current = converter;
    while (current instanceof WrappingConverter) {
      final Converter next = ((WrappingConverter)current).getConverter(domElement);
      if (next == null || next == current) break;
      current = next;
    }
    return current;
  }
}
