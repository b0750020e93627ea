// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.options.ExcludedEntriesConfiguration.
package com.intellij.openapi.compiler.options;

import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

/** The files and folders excluded from validation; the stand-in host's settings exclude none. */
public class ExcludedEntriesConfiguration {
  private final List<VirtualFile> myExcludedEntries = new ArrayList<VirtualFile>();

  public boolean isExcluded(VirtualFile file) {
    for (VirtualFile entry : myExcludedEntries) {
      if (VfsUtil.isAncestor(entry, file, false)) return true;
    }
    return false;
  }
}
