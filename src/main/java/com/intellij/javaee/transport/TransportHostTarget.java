package com.intellij.javaee.transport;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

/**
 * A folder of a remote host; the operations answer whether they succeeded.
 */
public interface TransportHostTarget {
  /**
   * Answers whether the files were staged to this folder.
   */
  boolean transfer(Project project, List<VirtualFile> files);

  /**
   * Answers whether the files were removed from this folder.
   */
  boolean delete(Project project, List<VirtualFile> files);
}
