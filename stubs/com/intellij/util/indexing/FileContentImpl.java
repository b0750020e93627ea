// Stand-in for the host IDE (not rebuilt): com.intellij.util.indexing.FileContentImpl.
package com.intellij.util.indexing;

public class FileContentImpl {
  /** The project the content is indexed for; null when indexed outside any project. */
  public com.intellij.openapi.project.Project getProject() {
    // Always null in this stub. IntelliJ gives the project the content is indexed for.
    return null;
  }
}
