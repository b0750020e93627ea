// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.CompileScope.
package com.intellij.openapi.compiler;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * What a compilation covers: files and modules.
 */
public interface CompileScope {
  VirtualFile[] getFiles(FileType fileType, boolean inSourceOnly);

  boolean belongs(String url);

  Module[] getAffectedModules();

  <T> T getUserData(Key<T> key);

  <T> void putUserData(Key<T> key, T value);
}
