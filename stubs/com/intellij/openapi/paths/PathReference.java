// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.paths.PathReference.
package com.intellij.openapi.paths;

public class PathReference {
  public static final com.intellij.util.Function<PathReference, javax.swing.Icon> NULL_ICON = new com.intellij.util.Function<PathReference, javax.swing.Icon>() { public javax.swing.Icon fun(PathReference reference) { return null; } };
  private final String myPath;
  private final com.intellij.util.Function<PathReference, javax.swing.Icon> myIcon;
  public PathReference(String path, com.intellij.util.Function<PathReference, javax.swing.Icon> icon) { myPath = path; myIcon = icon; }
  public String getPath() { return myPath; }
  public javax.swing.Icon getIcon() { return myIcon == null ? null : myIcon.fun(this); }
  public com.intellij.psi.PsiElement resolve() { return null; }
  public String toString() { return myPath; }
  /** The path without its query or anchor part. */
  public String getTrimmedPath() { return trimPath(myPath); }
  public static String trimPath(String path) { for (int i = 0; i < path.length(); i++) { char c = path.charAt(i); if (c == '?' || c == '#') return path.substring(0, i); } return path; }
}
