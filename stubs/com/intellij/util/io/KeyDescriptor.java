// Stand-in for the host IDE (not rebuilt): com.intellij.util.io.KeyDescriptor.
package com.intellij.util.io;

public interface KeyDescriptor<T> extends DataExternalizer<T> {
  default int getHashCode(T value) { return value == null ? 0 : value.hashCode(); }

  default boolean isEqual(T a, T b) { return a == null ? b == null : a.equals(b); }
}
