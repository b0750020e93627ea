/*
 * Decides whether relative web paths in a Java source file should resolve against the module's web
 * roots, and supplies those roots. isMine accepts a Java file only when its module has a JSF facet
 * and one of its classes carries a resource-dependency annotation. For such files, getContexts
 * returns the directories of the web roots of every web facet of the file's module.
 */
package com.intellij.jsf.providers.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.WebFileReferenceHelper;
import com.intellij.util.containers.HashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class WebFileReferenceHelperForPsiClasses extends WebFileReferenceHelper {
  /**
   * Fully qualified annotation names that mark a class; filled once by the static block and only
   * read afterwards.
   */
  private static final Set<String> resourceAnnotations = new HashSet<String>();
  
  static {
    resourceAnnotations.add("javax.faces.application.ResourceDependency");
    resourceAnnotations.add("javax.faces.application.ResourceDependencies");
  }
  
  public boolean isMine(Project project, @NotNull VirtualFile file) {
    if (file.getFileType() == StdFileTypes.JAVA) {

      final Module fileModule = ModuleUtil.findModuleForFile(file, project);
      // Files outside a JSF-enabled module are rejected before the PSI file is looked up.
      if (!JsfCommonUtils.isJsfFacetDefined(fileModule)) return false;
      
      PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      if (psiFile instanceof PsiJavaFile) {
        PsiJavaFile javaFile = (PsiJavaFile) psiFile;
        
        // A single annotated class among those returned by getClasses is enough to accept the
        // file.
        for (PsiClass psiClass : javaFile.getClasses()) {
          if (AnnotationUtil.isAnnotated(psiClass, resourceAnnotations)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  private static Collection<WebFacet> getWebFacets(Project project, VirtualFile file) {
    final Module module = ModuleUtil.findModuleForFile(file, project);
    // A file with no module yields an empty list, so getContexts then returns no contexts.
    return module != null ? WebFacet.getInstances(module) : Collections.<WebFacet>emptyList();
  }

  @NotNull public Collection<PsiFileSystemItem> getContexts(Project project, @NotNull VirtualFile file) {
    final ArrayList<PsiFileSystemItem> contexts = new ArrayList<PsiFileSystemItem>();
    for (WebFacet webFacet : getWebFacets(project, file)) {
      for (WebRoot webRoot : webFacet.getWebRoots(true)) {
        VirtualFile rootFile = webRoot.getFile();
        // Web roots with no backing file are skipped.
        if (rootFile != null) contexts.add(PsiManager.getInstance(project).findDirectory(rootFile));
      }
    }
    return contexts;
  }

}
