// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.extensions.ExtensionPointName.
package com.intellij.openapi.extensions;

public final class ExtensionPointName<T> {
  private final String myName;
  public ExtensionPointName(String name) { myName = name; }
  public static <T> ExtensionPointName<T> create(String name) { return new ExtensionPointName<T>(name); }
  public String getName() { return myName; }
  /** The extensions the descriptor registers (see Extensions), as an array of the caller's element type. */
  public T[] getExtensions(T... none) { return Extensions.getExtensions(this, none); }
  public String toString() { return myName; }
  public <V extends T> V findExtension(Class<V> instanceOf) {
    for (Object extension : Extensions.extensions(myName)) if (instanceOf.isInstance(extension)) return instanceOf.cast(extension);
    return null;
  }
}
