// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ReadOnlyGenericValue.
package com.intellij.util.xml;

public class ReadOnlyGenericValue<T> implements GenericValue<T> {
  private final T myValue;
  private final String myStringValue;

  private ReadOnlyGenericValue(T value, String stringValue) {
    myValue = value;
    myStringValue = stringValue;
  }

  public static <T> GenericValue<T> getInstance(T value) {
    return new ReadOnlyGenericValue<T>(value, value == null ? null : String.valueOf(value));
  }

  public static <T> GenericValue<T> nullInstance() {
    return new ReadOnlyGenericValue<T>(null, null);
  }

  public static <T> GenericValue<T> getInstance(T value, String stringValue) {
    return new ReadOnlyGenericValue<T>(value, stringValue);
  }

  public T getValue() {
    return myValue;
  }

  public String getStringValue() {
    return myStringValue;
  }
}
