package com.intellij.javaee.module.view.ejb.permissions;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.module.view.ejb.transactions.EjbTransactionModuleNodeDescriptor;

/** Root of the method permissions tree: the same facet/bean nodes as the transaction attributes tree. */
public class EjbMethodPermissionsModuleNodeDescriptor extends EjbTransactionModuleNodeDescriptor {
  /**
   * Adds nothing to the transaction root; only its type differs.
   */
  public EjbMethodPermissionsModuleNodeDescriptor(EjbFacet facet, Object parameters) {
    super(facet, parameters);
  }
}
