/*
 * Runs the web inspections as a validation step during compilation. It is offered only when the
 * compile scope touches a module with a web facet. It collects the web.xml descriptor of every web
 * facet in every project module, then lets InspectionValidatorUtil widen the compile scope for
 * those files if needed.
 */
package com.intellij.j2ee.web.highlighting;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.javaee.web.WebBundle;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.util.InspectionValidator;
import com.intellij.openapi.compiler.util.InspectionValidatorUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.WebInspectionToolProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WebXmlValidator extends InspectionValidator {

  public WebXmlValidator() {
    super(WebBundle.message("web.xml.validator.decription"), WebBundle.message("progress.validating.web.xml.text"));
  }

  @NotNull
  public Class<? extends LocalInspectionTool>[] getInspectionToolClasses(CompileContext context) {
    // The inspection set comes from WebInspectionToolProvider; the compile context is not used.
    return new WebInspectionToolProvider().getInspectionClasses();
  }

  public boolean isAvailableOnScope(@NotNull CompileScope scope) {
    return containsWebFacets(scope);
  }

  private static boolean containsWebFacets(CompileScope scope) {
    // Returns true at the first affected module with at least one web facet; a scope with no such
    // module yields false.
    for (Module module : scope.getAffectedModules()) {
      if (!WebFacet.getInstances(module).isEmpty()) {
        return true;
      }
    }
    return false;
  }

  public Collection<VirtualFile> getFilesToProcess(Project project, CompileContext context) {
    final List<VirtualFile> files = new ArrayList<VirtualFile>();
    final ModuleManager moduleManager = ModuleManager.getInstance(project);
    // Walks all modules of the project, not only those in the compile scope.
    for (Module module : moduleManager.getModules()) {
      final Collection<WebFacet> webFacets = WebFacet.getInstances(module);
      for (WebFacet webFacet : webFacets) {
        InspectionValidatorUtil.addDescriptor(files, webFacet.getWebXmlDescriptor());
      }
    }
    InspectionValidatorUtil.expandCompileScopeIfNeeded(files, context);
    return files;
  }
}
