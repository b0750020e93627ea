// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.Converter.
package com.intellij.util.xml;

/**
 * Converts between the text of a DOM value and its object.
 */
public abstract class Converter<T> {
  public abstract T fromString(String s, ConvertContext context);

  public abstract String toString(T t, ConvertContext context);

  /**
   * Null here; the IDE gives a default message.
   */
  public String getErrorMessage(String s, ConvertContext context) {
    return null;
  }
}
