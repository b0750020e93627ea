// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceHelper.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class FileReferenceHelper {
  public String trimUrl(String url) {
    return url;
  }

  public List<? extends LocalQuickFix> registerFixes(HighlightInfo info, FileReference reference) {
    return Collections.emptyList();
  }

  public abstract PsiFileSystemItem getPsiFileSystemItem(Project project, VirtualFile file);

  public abstract PsiFileSystemItem findRoot(Project project, VirtualFile file);

  public abstract Collection<PsiFileSystemItem> getRoots(Module module);

  public abstract Collection<PsiFileSystemItem> getContexts(Project project, VirtualFile file);

  public abstract boolean isMine(Project project, VirtualFile file);
}
