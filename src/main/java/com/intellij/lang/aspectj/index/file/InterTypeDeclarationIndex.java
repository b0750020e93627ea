package com.intellij.lang.aspectj.index.file;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.ID;

import java.util.Collection;

/**
 * The AspectJ files by the simple names of the types their inter-type declarations target.
 */
public class InterTypeDeclarationIndex {
  public static final ID<String, Void> NAME = ID.create("aj.inter.type.declarations");

  /** The project's AspectJ files declaring inter-type members on types of the given simple name. */
  public static Collection<VirtualFile> getFilesByKey(String targetName, Project project) {
    return FileBasedIndex.getInstance().getContainingFiles(NAME, targetName, GlobalSearchScope.allScope(project));
  }
}
