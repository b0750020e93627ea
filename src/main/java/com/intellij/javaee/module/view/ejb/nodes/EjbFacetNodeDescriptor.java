/*
 * Builds the tree node of one EJB facet, with one child node per bean that
 * EjbCommonModelUtil.getAllEjbs returns for the facet's module, in that list's order. Subclasses
 * can override createEjbNode to change the type of the child nodes. The static
 * getEjbFacetForElement walks parent links upward so that any node below a facet node can find its
 * facet.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.util.JavaeeIcons;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.List;

/** Tree node for one EJB facet; its children are the facet's enterprise beans. */
public class EjbFacetNodeDescriptor extends JavaeeNodeDescriptor<EjbFacet> {
  public EjbFacetNodeDescriptor(EjbFacet facet, NodeDescriptor parentDescriptor, Object parameters) {
    super(facet.getModule().getProject(), parentDescriptor, parameters, facet);
  }

  public EjbFacetNodeDescriptor(EjbFacet facet, Object parameters) {
    this(facet, null, parameters);
  }

  public JavaeeNodeDescriptor[] getChildren() {
    final EjbFacet facet = getElement();
    // The bean list is fetched again on every call; children are not cached.
    final List<EnterpriseBean> beans = EjbCommonModelUtil.getAllEjbs(facet.getModule().getProject(), facet.getModule(), facet);
    final JavaeeNodeDescriptor[] children = new JavaeeNodeDescriptor[beans.size()];
    for (int i = 0; i < children.length; i++) {
      children[i] = createEjbNode(beans.get(i));
    }
    return children;
  }

  /** The child node of a bean of the facet. */
  protected JavaeeNodeDescriptor createEjbNode(EnterpriseBean bean) {
    return new EjbNodeDescriptor(bean, this, getParameters());
  }

  protected String getNewNodeText() {
    final EjbFacet facet = getElement();
    // A facet named "EJB" in module "core" is shown as "EJB (core)".
    return facet.getName() + " (" + facet.getModule().getName() + ")";
  }

  protected Icon getNewOpenIcon() {
    return JavaeeIcons.EJB_ICON;
  }

  protected Icon getNewClosedIcon() {
    return JavaeeIcons.EJB_ICON;
  }

  /** The facet of the nearest EjbFacetNodeDescriptor among the node and its ancestors; null if none. */
  @Nullable
  public static EjbFacet getEjbFacetForElement(@Nullable NodeDescriptor descriptor) {
    // The walk starts at the given node itself, so a facet node returns its own facet, and the
    // first match is the nearest ancestor.
    for (NodeDescriptor d = descriptor; d != null; d = d.getParentDescriptor()) {
      if (d instanceof EjbFacetNodeDescriptor) return ((EjbFacetNodeDescriptor)d).getElement();
    }
    return null;
  }
}
