// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.CachedValue.
package com.intellij.psi.util;

public interface CachedValue<T> {
  T getValue();
  /** The stand-in keeps no values between requests. */
  default boolean hasUpToDateValue() { return false; }
  default CachedValueProvider<T> getValueProvider() { return null; }
}
