// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.extensions.ExtensionPointName.
package com.intellij.openapi.extensions;

public final class ExtensionPointName<T> {
  private final String myName;
  public ExtensionPointName(String name) { myName = name; }
  public static <T> ExtensionPointName<T> create(String name) { return new ExtensionPointName<T>(name); }
  public String getName() { return myName; }
  /** No extensions registered: an empty array of the caller's element type (javac builds it for the varargs). */
  public T[] getExtensions(T... none) { return none; }
  public String toString() { return myName; }
  /** The stand-in host has no registered extensions. */
  public <V extends T> V findExtension(Class<V> instanceOf) { return null; }
}
