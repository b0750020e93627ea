package com.intellij.javaee.module.view.ejb.references;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;

/**
 * A bean offered as the target of a new EJB reference, with its local or remote view; it is a leaf.
 */
public class EjbReferencesQuickSearchEjbNodeDescriptor extends EjbNodeDescriptor {
  private final boolean myLocal;

  public EjbReferencesQuickSearchEjbNodeDescriptor(EnterpriseBean ejb, NodeDescriptor parentDescriptor, Object parameters, boolean local) {
    super(ejb, parentDescriptor, parameters);
    myLocal = local;
  }

  /**
   * Whether the new reference should use the bean's local view rather than its remote one.
   */
  public boolean isLocal() {
    return myLocal;
  }

  /**
   * A leaf, with no children, unlike the bean node it extends.
   */
  public JavaeeNodeDescriptor[] getChildren() {
    return EMPTY_ARRAY;
  }
}
