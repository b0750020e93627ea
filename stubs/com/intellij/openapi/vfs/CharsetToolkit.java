// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.CharsetToolkit.
package com.intellij.openapi.vfs;

public class CharsetToolkit {
  /** The charset of that name, or null when the name is unknown or malformed. */
  public static java.nio.charset.Charset forName(String name) { if (name == null) return null; try { return java.nio.charset.Charset.forName(name); } catch (IllegalArgumentException e) { return null; } }
}
