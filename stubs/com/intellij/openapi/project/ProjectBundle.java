// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.project.ProjectBundle.
package com.intellij.openapi.project;

public class ProjectBundle {
  /** The stand-in has no bundle: the key, followed by the parameters. */
  public static String message(String key, Object... params) {
    final StringBuilder text = new StringBuilder(key);
    for (Object param : params) text.append(' ').append(param);
    return text.toString();
  }
}
