package com.intellij.codeInsight.generation;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.util.JavaeeIcons;

/**
 * The member chooser's node for an enterprise bean, holding the bean's CMP fields: shown by the
 * bean's EJB name.
 */
public class EjbMemberChooserObjectBase extends MemberChooserObjectBase {
  private final EnterpriseBean myBean;

  public EjbMemberChooserObjectBase(EnterpriseBean bean) {
    super(bean.getEjbName().getValue(), JavaeeIcons.ENTITY_BEAN);
    myBean = bean;
  }

  /**
   * Nodes are equal by bean, not by the shown name, so two beans with the same EJB name stay
   * distinct.
   */
  public boolean equals(Object o) {
    return o instanceof EjbMemberChooserObjectBase && myBean.equals(((EjbMemberChooserObjectBase)o).myBean);
  }

  public int hashCode() {
    return myBean.hashCode();
  }
}
