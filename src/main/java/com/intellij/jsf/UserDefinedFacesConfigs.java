/*
 * Keeps a per-module list of faces config files added through addFile, persisted through JDOM.
 * Entries are stored relative to the project base directory when possible, or otherwise as URLs.
 * getFiles resolves entries the same way and skips any that no longer resolve, and reading state
 * drops those entries.
 */
package com.intellij.jsf;

import com.intellij.javaee.UriUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.DefaultJDOMExternalizer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.JDOMExternalizableStringList;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.Nullable;

public class UserDefinedFacesConfigs implements JDOMExternalizable {

  /**
   * addFile does not check for repeats, and removeFile removes only one matching entry per call.
   */
  public JDOMExternalizableStringList USER_DEFINED_CONFIGS = new JDOMExternalizableStringList();
  private final Project myProject;

  public UserDefinedFacesConfigs(final Module module) {
    myProject = module.getProject();
  }

  public static UserDefinedFacesConfigs getInstance(Module module) {
    return ModuleServiceManager.getService(module, UserDefinedFacesConfigs.class);
  }

  public void addFile(VirtualFile file) {
    USER_DEFINED_CONFIGS.add(getPath(file));
  }

  public void removeFile(VirtualFile file) {
    USER_DEFINED_CONFIGS.remove(getPath(file));
  }

  /**
   * A file at <base>/WEB-INF/faces.xml is stored as "WEB-INF/faces.xml". A file outside the base
   * directory, or in a project with no base directory, falls back to its URL.
   */
  private String getPath(VirtualFile file) {
    if (myProject.getBaseDir() != null) {
      final String relativePath = VfsUtilCore.getRelativePath(file, myProject.getBaseDir(), '/');
      if (relativePath != null) return relativePath;
    }
    return file.getUrl();
  }

  public List<VirtualFile> getFiles() {
    List<VirtualFile> files = new ArrayList<VirtualFile>();
    for (String file : USER_DEFINED_CONFIGS) {
      VirtualFile virtualFile = findFile(file);
      if (virtualFile != null) {
        files.add(virtualFile);
      }
    }
    return files;
  }

  /**
   * Tries the string first as a path relative to the base directory and then as a URL, so both
   * forms written by getPath resolve. It returns null if neither finds a file.
   */
  @Nullable
  private VirtualFile findFile(final String path) {
    if (myProject.getBaseDir() != null) {
      final VirtualFile virtualFile = UriUtil.findRelativeFile(path, myProject.getBaseDir());
      if (virtualFile != null) {
        return virtualFile;
      }

    }
    return VirtualFileManager.getInstance().findFileByUrl(path);
  }

  private void removeUnusedFiles() {
    // Walks from the end so that removing by index does not shift the entries still to be visited.
    for (int i = USER_DEFINED_CONFIGS.size() - 1; i >= 0; i--) {
      String file = USER_DEFINED_CONFIGS.get(i);
      VirtualFile virtualFile = findFile(file);
      if (virtualFile == null) {
        USER_DEFINED_CONFIGS.remove(i);
      }
    }
  }

  public void readExternal(final Element element) throws InvalidDataException {
    DefaultJDOMExternalizer.readExternal(this, element);
    removeUnusedFiles();
  }

  public void writeExternal(final Element element) throws WriteExternalException {
    // An empty list throws before anything is written into the element.
    if (USER_DEFINED_CONFIGS.isEmpty()) throw new WriteExternalException();
    DefaultJDOMExternalizer.writeExternal(this, element);
  }
}
