/*
 * Field of an entity bean, as listed by getCmpFields, giving its field name, its owning bean and
 * its source member.
 */
package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.psi.PsiMember;
import com.intellij.util.xml.GenericValue;

public interface CmpField extends JavaeeModelElement {
  GenericValue<String> getFieldName();

  EntityBean getEntityBean();

  PsiMember getPsiMember();
}
