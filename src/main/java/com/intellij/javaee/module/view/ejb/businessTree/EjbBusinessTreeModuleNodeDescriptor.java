package com.intellij.javaee.module.view.ejb.businessTree;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbFacetNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;

/**
 * Root of the business methods tree: the EJB facet, with one node per bean; the declaration mode is handed down to
 * the bean nodes (it picks which of the bean's classes they show).
 */
public class EjbBusinessTreeModuleNodeDescriptor extends EjbFacetNodeDescriptor {
  /**
   * Fixed at construction; every bean node that createEjbNode makes gets this same mode.
   */
  private final boolean myDeclarationMode;

  public EjbBusinessTreeModuleNodeDescriptor(EjbFacet facet, Object parameters, boolean declarationMode) {
    super(facet, parameters);
    myDeclarationMode = declarationMode;
  }

  /**
   * Called once per bean of the facet. This node becomes the bean node's parent, and the
   * parameters are passed on unchanged.
   */
  protected JavaeeNodeDescriptor createEjbNode(EnterpriseBean bean) {
    return new EjbBusinessTreeEjbNodeDescriptor(bean, this, getParameters(), myDeclarationMode);
  }
}
