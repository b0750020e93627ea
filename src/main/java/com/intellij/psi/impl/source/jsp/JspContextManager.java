package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.BaseJspFile;
import org.jetbrains.annotations.Nullable;

import java.util.HashSet;
import java.util.Set;

/**
 * The context pages of JSP fragments: the page a fragment is included into, chosen by the user or found from the
 * pages that include it.
 */
public abstract class JspContextManager {
  /**
   * One instance per project, registered as a project component.
   */
  public static JspContextManager getInstance(Project project) {
    return project.getComponent(JspContextManager.class);
  }

  public abstract BaseJspFile[] getSuitableContextFiles(PsiFile file);

  public abstract void setContextFile(PsiFile file, @Nullable BaseJspFile contextFile);

  @Nullable
  public abstract BaseJspFile getContextFile(PsiFile file);

  /** The outermost page of the file's context chain (the file itself when it has no context); a cycle ends the chain. */
  public BaseJspFile getRootContextFile(BaseJspFile file) {
    // Stops at the first page seen twice: for A → B → A the result is B.
    Set<BaseJspFile> visited = new HashSet<BaseJspFile>();
    BaseJspFile root = file;
    visited.add(root);
    BaseJspFile context = getContextFile(root);
    while (context != null && visited.add(context)) {
      root = context;
      context = getContextFile(root);
    }
    return root;
  }
}
