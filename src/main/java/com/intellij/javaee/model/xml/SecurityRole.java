/*
 * A descriptor's security role: a described element holding the role name.
 */
package com.intellij.javaee.model.xml;


import com.intellij.util.xml.GenericDomValue;

public interface SecurityRole extends DescriptionOwner, com.intellij.javaee.model.common.ejb.SecurityRole {
  GenericDomValue<String> getRoleName();
}
