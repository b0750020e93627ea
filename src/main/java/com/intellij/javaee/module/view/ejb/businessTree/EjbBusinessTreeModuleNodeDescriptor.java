package com.intellij.javaee.module.view.ejb.businessTree;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbFacetNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;

import java.util.List;

/**
 * Root of the business methods tree: the EJB facet, with one node per bean; the declaration mode is handed down to
 * the bean nodes (it picks which of the bean's classes they show).
 */
public class EjbBusinessTreeModuleNodeDescriptor extends EjbFacetNodeDescriptor {
  private final boolean myDeclarationMode;

  public EjbBusinessTreeModuleNodeDescriptor(EjbFacet facet, Object parameters, boolean declarationMode) {
    super(facet, parameters);
    myDeclarationMode = declarationMode;
  }

  public JavaeeNodeDescriptor[] getChildren() {
    final EjbFacet facet = getElement();
    final List<EnterpriseBean> beans = EjbCommonModelUtil.getAllEjbs(facet.getModule().getProject(), facet.getModule(), facet);
    final JavaeeNodeDescriptor[] children = new JavaeeNodeDescriptor[beans.size()];
    for (int i = 0; i < children.length; i++) {
      children[i] = new EjbBusinessTreeEjbNodeDescriptor(beans.get(i), this, getParameters(), myDeclarationMode);
    }
    return children;
  }
}
