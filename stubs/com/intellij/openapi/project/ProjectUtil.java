// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.project.ProjectUtil.
package com.intellij.openapi.project;

public class ProjectUtil {
  /** The open project whose files include the file: none in the stand-in host (no project holds files). */
  public static Project guessProjectForFile(com.intellij.openapi.vfs.VirtualFile file) { return null; }
}
