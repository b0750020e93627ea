/*
 * Role reference of a bean: the role name the bean uses and its role link.
 */
package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.util.xml.GenericValue;

public interface SecurityRoleRef extends JavaeeModelElement {
  GenericValue<String> getRoleName();
  GenericValue<String> getRoleLink();
}
