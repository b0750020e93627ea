/*
 * Compile-time validator that runs the EJB inspections supplied by EjbInspectionToolProvider. It
 * is enabled only when the compile scope's affected modules include an EJB facet. The files it
 * processes are the Java files in the project compile scope that belong to an EJB facet, plus the
 * ejb-jar descriptors of every facet in every module. getDependencies maps a file to the XML tags
 * and classes of the beans and interceptors it defines, computed inside a read action.
 */
package com.intellij.codeInsight.daemon.impl.analysis.annotator;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.util.InspectionValidator;
import com.intellij.openapi.compiler.util.InspectionValidatorUtil;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.EjbInspectionToolProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlTag;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class EjbValidator extends InspectionValidator {
  public EjbValidator() {
    super(J2EEBundle.message("ejb.validator.decription"), J2EEBundle.message("progress.validating.ejbs.text"));
  }

  public boolean isAvailableOnScope(@NotNull final CompileScope scope) {
    return containsEjbFacet(scope);
  }

  @NotNull
  public Class<? extends LocalInspectionTool>[] getInspectionToolClasses(CompileContext context) {
    // The provider's raw Class array is returned as the declared generic array type without
    // conversion.
    final Class[] inspectionClasses = new EjbInspectionToolProvider().getInspectionClasses();
    return inspectionClasses;
  }

  public Collection<VirtualFile> getFilesToProcess(final Project project, final CompileContext context) {
    final ArrayList<VirtualFile> result = new ArrayList<VirtualFile>();
    // The true flag passes the library's option to include more than the immediate scope; each
    // Java file is then kept only if it maps to an EJB facet.
    final VirtualFile[] files = context.getProjectCompileScope().getFiles(StdFileTypes.JAVA, true);
    for (VirtualFile file : files) {
      final EjbFacet ejbFacet = EjbModuleUtil.getEjbFacet(project, file);
      if (ejbFacet != null) {
        result.add(file);
      }
    }

    // A set, so a descriptor reached from more than one facet is collected once before scope
    // expansion; the expanded files are appended after the Java files.
    final Set<VirtualFile> descriptorFiles = new THashSet<VirtualFile>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      for (EjbFacet facet : EjbFacet.getInstances(module)) {
        InspectionValidatorUtil.addDescriptor(descriptorFiles, facet.getEjbJarDescriptor());
      }
    }

    result.addAll(InspectionValidatorUtil.expandCompileScopeIfNeeded(descriptorFiles, context));

    return result;
  }

  @NotNull
  public Collection<PsiElement> getDependencies(final PsiFile psiFile) {
    //noinspection ConstantConditions
    return ApplicationManager.getApplication().runReadAction(new Computable<Collection<PsiElement>>() {
      public Collection<PsiElement> compute() {
        final ArrayList<PsiElement> result = new ArrayList<PsiElement>();
        // For each bean or interceptor the result gets its XML tag, if any. A bean also adds its
        // bean class and the classes from getEjbClasses; an interceptor adds its interceptor
        // class. Unresolved values are skipped, and repeats are not removed.
        final Set<? extends EnvironmentGroup> parts = EjbUtil.getEnterpriseBeansAndInterceptors(psiFile);
        for (EnvironmentGroup part : parts) {
          final XmlTag tag = JamCommonUtil.getXmlTag(part);
          if (tag != null) {
            result.add(tag);
          }
          if (part instanceof EnterpriseBean) {
            final EnterpriseBean ejb = (EnterpriseBean)part;
            final PsiClass beanClass = ejb.getEjbClass().getValue();
            if (beanClass != null) {
              result.add(beanClass);
            }
            for (PsiClass anInterface : EjbCommonModelUtil.getEjbClasses(ejb, false, true, true)) {
              result.add(anInterface);
            }
          }
          else if (part instanceof Interceptor) {
            final Interceptor interceptor = (Interceptor)part;
            final PsiClass interceptorClass = interceptor.getInterceptorClass().getValue();
            if (interceptorClass != null) {
              result.add(interceptorClass);
            }
          }
        }
        return result;
      }
    });
  }

  /**
   * True only when at least one affected module carries an EJB facet.
   */
  private static boolean containsEjbFacet(final CompileScope compileScope) {
    final Module[] modules = compileScope.getAffectedModules();
    final JavaeeFacetUtil util = JavaeeFacetUtil.getInstance();
    return !util.getJavaeeFacets(EjbFacet.ID, modules).isEmpty();
  }
}
