/*
 * Supports "select in" for the JavaEE application tool window. getPathToSelect finds the XML file
 * that encloses the current selection and looks for it among the descriptor config files of every
 * application facet in the project. On a match, the facet's path followed by the XML file becomes
 * the tree path. canSelect and selectIn each recompute this path, and an empty path means the
 * target is not offered.
 */
package com.intellij.javaee.module.view;

import com.intellij.ide.SelectInContext;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.application.facet.JavaeeApplicationFacetType;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.module.components.FacetUrl;
import com.intellij.javaee.module.view.app.JavaeeApplicationView;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AppSelectInTarget extends FrameworkSelectInTarget {

  private static Object[] getPathToSelect(final SelectInContext context) {
    final Object selector = context.getSelectorInFile();
    // The non-strict lookup lets the selector count when it is itself the XmlFile; a non-PSI
    // selector gives null and an empty path.
    final XmlFile xmlFile = selector instanceof PsiElement ? PsiTreeUtil.getParentOfType((PsiElement)selector, XmlFile.class, false) : null;
    if (xmlFile == null) return ArrayUtil.EMPTY_OBJECT_ARRAY;
    final List<Object> treePath = new ArrayList<Object>();
    final Project project = context.getProject();
    final Collection<JavaeeApplicationFacet> facets = JavaeeFacetUtil.getInstance().getJavaeeFacets(JavaeeApplicationFacet.ID, project);
    // The labelled break stops at the first matching descriptor across all facets, so a file
    // listed by two facets is selected under whichever facet the collection yields first.
    outer:
    for (JavaeeApplicationFacet facet : facets) {
      final ConfigFile[] deploymentDescriptors = facet.getDescriptorsContainer().getConfigFiles();
      for (ConfigFile deploymentDescriptor : deploymentDescriptors) {
        // Virtual files are compared by identity, not by path.
        if (deploymentDescriptor.getVirtualFile() == xmlFile.getVirtualFile()) {
          ContainerUtil.addAll(treePath, FacetUrl.getPath(facet));
          treePath.add(xmlFile);
          break outer;
        }
      }
    }

    return ArrayUtil.toObjectArray(treePath);
  }

  @Override
  public boolean canSelect(final SelectInContext context) {
    // A match always adds at least the XML file, so the path is non-empty exactly when some facet
    // lists this file.
    return getPathToSelect(context).length > 0;
  }

  @Override
  public void selectIn(final SelectInContext context, final boolean requestFocus) {
    JavaeeApplicationView.select(context.getProject(), getPathToSelect(context), requestFocus);
  }

  public String getToolWindowId() {
    return "JavaEE:App";
  }

  public float getWeight() {
    return 4.0f;
  }

  @Override
  public String getPresentableName() {
    return JavaeeApplicationFacetType.getInstance().getPresentableName();
  }
}
