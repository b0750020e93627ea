// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.util.InspectionValidator.
package com.intellij.openapi.compiler.util;

import com.intellij.codeInspection.InspectionToolProvider;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Collection;
import java.util.Collections;

/**
 * A "validator" step of the build: it runs inspections over the files it chooses.
 */
public abstract class InspectionValidator {
  private final String myDescription;
  private final String myProgressIndicatorText;
  private final InspectionToolProvider myInspectionToolProvider;

  protected InspectionValidator(String description, String progressIndicatorText) {
    this(description, progressIndicatorText, null);
  }

  protected InspectionValidator(String description, String progressIndicatorText, InspectionToolProvider inspectionToolProvider) {
    myDescription = description;
    myProgressIndicatorText = progressIndicatorText;
    myInspectionToolProvider = inspectionToolProvider;
  }

  public String getDescription() {
    return myDescription;
  }

  public String getProgressIndicatorText() {
    return myProgressIndicatorText;
  }

  public abstract boolean isAvailableOnScope(CompileScope scope);

  public abstract Collection<VirtualFile> getFilesToProcess(Project project, CompileContext context);

  public Collection<PsiElement> getDependencies(PsiFile psiFile) {
    return Collections.emptyList();
  }

  @SuppressWarnings("unchecked")
  public Class<? extends LocalInspectionTool>[] getInspectionToolClasses(CompileContext context) {
    return myInspectionToolProvider != null ? (Class<? extends LocalInspectionTool>[])myInspectionToolProvider.getInspectionClasses() : new Class[0];
  }
}
