// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.extensions.Extensions.
package com.intellij.openapi.extensions;

public class Extensions {
  /** No other plug-ins extend the stand-in host: an empty array of the caller's element type (javac builds it for the varargs). */
  public static <T> T[] getExtensions(ExtensionPointName<T> extensionPointName, T... none) { return none; }
  /** For an area (a project): the stand-in host has no project-level extensions either. */
  @SuppressWarnings("unchecked")
  public static <T> T[] getExtensions(ExtensionPointName<T> extensionPointName, Object area) { return (T[])new Object[0]; }
}
