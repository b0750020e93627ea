package com.intellij.javaee.module.view.ejb.transactions;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbFacetNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;

/** Root of the transaction attributes tree: the EJB facet, with one node per bean. */
public class EjbTransactionModuleNodeDescriptor extends EjbFacetNodeDescriptor {
  public EjbTransactionModuleNodeDescriptor(EjbFacet facet, Object parameters) {
    super(facet, parameters);
  }

  /**
   * Same beans in the same order as the facet node; only the kind of child node differs. As a
   * facet node subclass, getEjbFacetForElement still finds the facet through it.
   */
  protected JavaeeNodeDescriptor createEjbNode(EnterpriseBean bean) {
    return new EjbTransactionEjbNodeDescriptor(bean, this, getParameters());
  }
}
