/*
 * Abstract project service that relates a web facet's deployed output to files: it lists the files
 * found at a relative output path, walks the children of such a path with a processor, and gives
 * the output path of a given file.
 */
package com.intellij.javaee.web.artifact;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.jsp.WebDirectoryElement;
import java.util.List;

public abstract class WebFacetContextEvaluationService {
  /**
   * Resolved per project through the service manager.
   */
  public static WebFacetContextEvaluationService getInstance(Project project) { return ServiceManager.getService(project, WebFacetContextEvaluationService.class); }
  public abstract List<VirtualFile> getOutputFiles(WebFacet webFacet, String relativePathInOutput);
  public abstract boolean processChildren(WebFacet webFacet, String relativePathInOutput, WebDirectoryElement.WebDirectoryProcessor processor) throws Exception;
  public abstract String getRelativeOutputPathForFile(WebFacet webFacet, VirtualFile file);
}
