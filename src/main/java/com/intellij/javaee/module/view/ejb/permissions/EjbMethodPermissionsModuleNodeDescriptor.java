package com.intellij.javaee.module.view.ejb.permissions;

import com.intellij.javaee.module.view.ejb.transactions.EjbTransactionEjbNodeDescriptor;

import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbFacetNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;

import java.util.List;

/** Root of the method permissions tree: the EJB facet, with one node per bean (its interfaces and their methods below). */
public class EjbMethodPermissionsModuleNodeDescriptor extends EjbFacetNodeDescriptor {
  public EjbMethodPermissionsModuleNodeDescriptor(EjbFacet facet, Object parameters) {
    super(facet, parameters);
  }

  public JavaeeNodeDescriptor[] getChildren() {
    final EjbFacet facet = getElement();
    final List<EnterpriseBean> beans = EjbCommonModelUtil.getAllEjbs(facet.getModule().getProject(), facet.getModule(), facet);
    final JavaeeNodeDescriptor[] children = new JavaeeNodeDescriptor[beans.size()];
    for (int i = 0; i < children.length; i++) {
      children[i] = new EjbTransactionEjbNodeDescriptor(beans.get(i), this, getParameters());
    }
    return children;
  }
}
