/*
 * Supplies web context folders to the platform's file context lookup. Every file is accepted. Its
 * context folder comes from the project's web context manager, and its context file comes from the
 * JSP context manager.
 */
package com.intellij.javaee.web;

import com.intellij.openapi.project.Project;
import com.intellij.psi.FileContextProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.impl.source.jsp.JspContextManager;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebContextProvider extends FileContextProvider {
  private final WebContextManager myWebContextManager;
  private final JspContextManager myJspContextManager;

  public WebContextProvider(final Project project, final JspContextManager jspContextManager) {
    myJspContextManager = jspContextManager;
    myWebContextManager = WebContextManager.getInstance(project);
  }

  protected boolean isAvailable(final PsiFile file) {
    return true;
  }

  @NotNull
  public Collection<PsiFileSystemItem> getContextFolders(PsiFile file) {
    final PsiFileSystemItem item = myWebContextManager.getContextFolder(file);
    return item != null ? Collections.singleton(item) : Collections.<PsiFileSystemItem>emptyList();
  }

  @Nullable
  public PsiFile getContextFile(final PsiFile file) {
   return myJspContextManager.getContextFile(file);
  }
}
