package com.intellij.javaee.deployment;

import com.intellij.javaee.web.artifact.WebFacetContextEvaluationService;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.Nullable;

/**
 * Where the pages of a web facet end up in the deployed web application.
 */
public class JspDeploymentManager {
  /**
   * An application service.
   */
  public static JspDeploymentManager getInstance() {
    return ServiceManager.getService(JspDeploymentManager.class);
  }

  /** The file's path inside the deployed web application (as the facet's packaging places it), or null when it is not deployed. */
  @Nullable
  public String computeRelativeTargetPath(PsiFile file, WebFacet webFacet) {
    // The original file is used so that a non-physical copy maps to the file on disk. Without a
    // virtual file the result is null.
    VirtualFile virtualFile = file.getOriginalFile().getVirtualFile();
    return virtualFile == null ? null : WebFacetContextEvaluationService.getInstance(file.getProject()).getRelativeOutputPathForFile(webFacet, virtualFile);
  }
}
