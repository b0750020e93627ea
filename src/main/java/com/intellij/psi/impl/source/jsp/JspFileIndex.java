/*
 * Defines the project-level service that answers include relations between JSP files: which files
 * a page includes, which pages include a file, and where the include points sit in the text.
 * Implementations report files one at a time to a JspFileProcessor callback, whose boolean result
 * tells the walk whether to continue.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.BaseJspFile;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JspFileIndex {
  /**
   * Returns the implementation registered with ServiceManager for this project.
   */
  public static JspFileIndex getInstance(Project project){
    return ServiceManager.getService(project, JspFileIndex.class);
  }

  public abstract void processIncludingFiles(PsiFile jspFile, JspFileProcessor processor);

  public abstract boolean processIncludedFiles(BaseJspFile jspxFile, JspFileProcessor processor);

  public abstract void traverseIncludesGraph(BaseJspFile jspFile, JspFileProcessor processor, boolean includesOnly);

  public abstract BaseJspFile[] getIncludingFiles(@NotNull PsiFile vFile);

  public abstract BaseJspFile[] getIncludingFiles(@NotNull PsiFile vFile, Set<? extends BaseJspFile> visitedJspFiles);
  @Nullable
  public abstract BaseJspFile getFirstIncludingFile(@NotNull PsiFile vFile);

  public abstract Pair<BaseJspFile, Integer>[] getIncludingFilesWithIncludeDirectiveOffsets(@NotNull BaseJspFile jspFile);

  public abstract boolean isIncluded(@NotNull VirtualFile vFile);

  public abstract BaseJspFile[] getIncludedFiles(@NotNull BaseJspFile jspx);

  public abstract int getFirstIncludeElementForFile(BaseJspFile jspFile, BaseJspFile file);

  public abstract boolean isIncludingAnything(@NotNull VirtualFile file);

  /**
   * Receives each file found together with the offset of its include point; returning false asks
   * the walk to stop, which getFirstIncludingFile and isIncluded in the extended index rely on.
   */
  public interface JspFileProcessor{
    boolean process(@NotNull BaseJspFile jspFile, int includeDirectiveOffset, boolean isTopLevel);
  }
}
