/*
 * File chooser settings that hide any file not related to the given web roots, on top of the base
 * class's own visibility rules.
 */
package com.intellij.javaee.web.ui;

import com.intellij.javaee.web.WebRoot;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

/**
 * Chooses files under the web roots of a web facet only.
 */
public class WebPathChooserDescriptor extends FileChooserDescriptor {
  private final List<WebRoot> myWebRoots;

  public WebPathChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars, boolean chooseJarsAsFiles,
                                  boolean chooseJarContents, boolean chooseMultiple, List<WebRoot> webRoots) {
    super(chooseFiles, chooseFolders, chooseJars, chooseJarsAsFiles, chooseJarContents, chooseMultiple);
    myWebRoots = webRoots;
  }

  public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
    // The web root check runs first, so the base rules are applied only to files that pass it.
    return isUnderWebRoot(file) && super.isFileVisible(file, showHiddenFiles);
  }

  private boolean isUnderWebRoot(VirtualFile file) {
    for (WebRoot root : myWebRoots) {
      final VirtualFile rootFile = root.getFile();
      // Both directions count: a file inside a root, the root itself, and every directory above a
      // root are visible, so the tree can be walked down to the roots. Roots whose file is null
      // are skipped, and with no roots nothing is visible.
      if (rootFile != null && (VfsUtilCore.isAncestor(rootFile, file, false) || VfsUtilCore.isAncestor(file, rootFile, false))) return true;
    }
    return false;
  }
}
