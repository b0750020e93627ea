/*
 * Compile scope over a fixed set of files and modules that only reports files whose type is among
 * the accepted types.
 */
package com.intellij.javaee.module.components;

import com.intellij.compiler.impl.FileSetCompileScope;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class FilteredFileSetScope extends FileSetCompileScope {
  private final Set<FileType> myFileTypes;

  /**
   * The accepted types are copied into a hash set, so duplicate types collapse and lookups are
   * constant time.
   */
  public FilteredFileSetScope(final FileType[] acceptableFileTypes, final Collection<VirtualFile> files, Module[] modules) {
    super(files, modules);
    myFileTypes = new THashSet<FileType>(Arrays.asList(acceptableFileTypes));
  }

  @NotNull public VirtualFile[] getFiles(final FileType fileType, boolean inSourceOnly) {
    // A null type asks for all files, but the parent's result is still filtered by the accepted
    // types. Example: with only XML accepted, asking with null returns just the XML files, and
    // asking for JAVA returns an empty array.
    if (fileType == null || myFileTypes.contains(fileType)) {
      VirtualFile[] files = super.getFiles(fileType, inSourceOnly);
      List<VirtualFile> result = new ArrayList<VirtualFile>(files.length);
      for (final VirtualFile file : files) {
        if (myFileTypes.contains(file.getFileType())) {
          result.add(file);
        }
      }
      VirtualFile[] resultFiles = VfsUtil.toVirtualFileArray(result);
      if (resultFiles != null) return resultFiles;
    } else {
      VirtualFile[] virtualFiles = VirtualFile.EMPTY_ARRAY;
      if (virtualFiles != null) return virtualFiles;
    }
    throw new IllegalStateException("@NotNull method com/intellij/javaee/module/components/FilteredFileSetScope.getFiles must not return null");
  }
}
