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
}
