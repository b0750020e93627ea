/*
 * Immutable holder of one value, read through GenericValue; nullInstance hands out one shared
 * holder of null.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.util.xml.GenericValue;

/**
 * A fixed value.
 */
public class GenericValueImpl<T> implements GenericValue<T> {
  private static final GenericValueImpl NULL = new GenericValueImpl<Object>(null);

  private final T myValue;

  private GenericValueImpl(T value) {
    myValue = value;
  }

  public static <T> GenericValue<T> getInstance(T value) {
    // This always makes a new holder, even for null; use nullInstance to share one.
    return new GenericValueImpl<T>(value);
  }

  @SuppressWarnings("unchecked")
  public static <T> GenericValue<T> nullInstance() {
    return (GenericValue<T>)NULL;
  }

  public T getValue() {
    return myValue;
  }

  public String getStringValue() {
    // A null value gives null, not the text "null"; a value of 42 gives "42".
    return myValue == null ? null : String.valueOf(myValue);
  }
}
