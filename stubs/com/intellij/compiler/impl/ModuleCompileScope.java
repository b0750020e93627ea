// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.impl.ModuleCompileScope.
package com.intellij.compiler.impl;

import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.ExportableUserDataHolderBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * The sources of some modules; the stand-in host indexes no files, so it holds none.
 */
public class ModuleCompileScope extends ExportableUserDataHolderBase implements CompileScope {
  private final Module[] myModules;

  public ModuleCompileScope(Module[] modules) {
    myModules = modules;
  }

  public VirtualFile[] getFiles(FileType fileType, boolean inSourceOnly) {
    return VirtualFile.EMPTY_ARRAY;
  }

  public boolean belongs(String url) {
    return false;
  }

  public Module[] getAffectedModules() {
    return myModules;
  }
}
