package com.intellij.javaee.module.view.ejb.transactions;

import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbFacetNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;

import java.util.List;

/** Root of the transaction attributes tree: the EJB facet, with one node per bean. */
public class EjbTransactionModuleNodeDescriptor extends EjbFacetNodeDescriptor {
  public EjbTransactionModuleNodeDescriptor(EjbFacet facet, Object parameters) {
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
