/*
 * Wraps another compile scope and hides every file whose type is in the excluded set. Module and
 * user-data queries pass through to the wrapped scope. getFiles filters the delegate's list by
 * each file's own type. belongs decides by the type guessed from the URL's last path segment, and
 * only then asks the delegate.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.ExportableUserDataHolderBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FilteredByFileTypeCompileScope extends ExportableUserDataHolderBase implements CompileScope {
  private final CompileScope myDelegate;
  /**
   * Checked with ArrayUtil.contains; an empty varargs array excludes nothing.
   */
  private final FileType[] myExcludedFileTypes;
  private final FileTypeManager myFileTypeManager;

  public FilteredByFileTypeCompileScope(CompileScope delegate, FileType... excludedFileTypes) {
    myDelegate = delegate;
    myExcludedFileTypes = excludedFileTypes;
    myFileTypeManager = FileTypeManager.getInstance();
  }

  @Override
  @NotNull
  public VirtualFile[] getFiles(@Nullable FileType fileType, boolean inSourceOnly) {
    VirtualFile[] files = myDelegate.getFiles(fileType, inSourceOnly);
    List<VirtualFile> filtered = new ArrayList<>();
    for (VirtualFile file : files) {
      if (!ArrayUtil.contains(file.getFileType(), myExcludedFileTypes)) {
        filtered.add(file);
      }
    }
    return VfsUtil.toVirtualFileArray(filtered);
  }

  @Override
  public boolean belongs(String url) {
    String name = url.substring(url.lastIndexOf('/')+1);
    // The type check comes first, so the delegate is asked only about URLs whose type is not
    // excluded.
    return !ArrayUtil.contains(myFileTypeManager.getFileTypeByFileName(name), myExcludedFileTypes) && myDelegate.belongs(url);
  }

  @Override
  @NotNull
  public Module[] getAffectedModules() {
    return myDelegate.getAffectedModules();
  }

  @Override
  public <T> T getUserData(@NotNull Key<T> key) {
    // Data held by the delegate wins; this holder's own value is read only when the delegate has
    // none for the key.
    T data = myDelegate.getUserData(key);
    if (data != null) {
      return data;
    }
    return super.getUserData(key);
  }
}
