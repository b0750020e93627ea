// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.impl.FileSetCompileScope.
package com.intellij.compiler.impl;

import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.ExportableUserDataHolderBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A scope of given files, in given modules.
 */
public class FileSetCompileScope extends ExportableUserDataHolderBase implements CompileScope {
  private final List<VirtualFile> myFiles;
  private final Module[] myModules;

  public FileSetCompileScope(Collection<VirtualFile> files, Module[] modules) {
    myFiles = new ArrayList<VirtualFile>(files);
    myModules = modules;
  }

  public VirtualFile[] getFiles(FileType fileType, boolean inSourceOnly) {
    final List<VirtualFile> result = new ArrayList<VirtualFile>();
    for (VirtualFile file : myFiles) {
      if (fileType == null || fileType.equals(file.getFileType())) result.add(file);
    }
    return result.toArray(new VirtualFile[result.size()]);
  }

  public boolean belongs(String url) {
    for (VirtualFile file : myFiles) {
      if (file.getUrl().equals(url)) return true;
    }
    return false;
  }

  public Module[] getAffectedModules() {
    return myModules;
  }
}
