/*
 * Grants the listed methods to security roles, each role-name resolved to a role, or marks them
 * unchecked.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.xml.SecurityRole;
import java.util.List;

public interface MethodPermission extends MethodContainer {
  List<GenericDomValue<SecurityRole>> getRoleNames();

  GenericDomValue<SecurityRole> addRoleName();

  GenericDomValue<Boolean> getUnchecked();
}
