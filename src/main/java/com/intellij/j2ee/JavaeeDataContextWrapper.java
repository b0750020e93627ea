/*
 * Reads Java EE context from an action event: the selected facet node, the selected PSI package or
 * directory, and the IDE view's directories. canCreateSomething combines these. It needs a facet
 * of the given type whose descriptors are all valid, and, when a directory is in context, a
 * package for that selection.
 */
package com.intellij.j2ee;

import com.intellij.facet.FacetTypeId;
import com.intellij.ide.IdeView;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetEx;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPackage;

import org.jetbrains.annotations.Nullable;

public class JavaeeDataContextWrapper {
  private final AnActionEvent myActionEvent;

  public JavaeeDataContextWrapper(final AnActionEvent actionEvent) {
    myActionEvent = actionEvent;
  }

  @Nullable public JavaeeFacet getFacet() {
    return myActionEvent.getData(JavaeeFacetNodeDescriptor.FACET_NODE_KEY);
  }

  @Nullable
  public <F extends JavaeeFacet>F getFacet(FacetTypeId<F> facetTypeId) {
    final JavaeeFacet facet = getFacet();
    // Returns null when the facet's type differs, so the unchecked cast only runs on a match.
    if (facet != null && facetTypeId.equals(facet.getTypeId())) return (F)facet;
    return null;
  }

  public <F extends JavaeeFacet>boolean canCreateSomething(FacetTypeId<F> typeId) {
    final F facet = getFacet(typeId);
    if (facet == null) return false;
    if (!((JavaeeFacetEx)facet).getCommonPart().isAllDescriptorsValid()) return false;
    final PsiDirectory firstDirectory = getFirstDirectory();
    // Having no directory at all still allows creation; a directory without a resolvable package
    // blocks it.
    return firstDirectory == null || getPackage() != null;
  }

  @Nullable public PsiPackage getPackage() {
    final PsiElement element = myActionEvent.getData(LangDataKeys.PSI_ELEMENT);
    if (element instanceof PsiPackage) {
      return (PsiPackage)element;
    }
    else if (element instanceof PsiDirectory) {
      return JavaDirectoryService.getInstance().getPackage((PsiDirectory)element);
    }

    return null;
  }

  @Nullable
  public PsiDirectory getFirstDirectory() {
    final PsiElement element = myActionEvent.getData(LangDataKeys.PSI_ELEMENT);
    if (element instanceof PsiDirectory) {
      return (PsiDirectory)element;
    }
    final IdeView view = myActionEvent.getData(LangDataKeys.IDE_VIEW);
    if (view == null) {
      return null;
    }
    final PsiDirectory[] dirs = view.getDirectories();
    // Uses the selected directory first, otherwise the first directory of the IDE view; a view
    // with no directories gives null.
    return dirs.length != 0? dirs[0] : null;
  }

  public String getPackageName() {
    final PsiPackage aPackage = getPackage();
    // Returns an empty string rather than null when no package is selected.
    return aPackage == null ? "" : aPackage.getQualifiedName();
  }
}
