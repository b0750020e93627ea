package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.ui.DialogElementWrapper;

/**
 * The page of a security role: its name.
 */
public class SecurityRoleComponent extends ElementFieldsTab<SecurityRole> {
  public SecurityRoleComponent(DialogElementWrapper<SecurityRole> wrapper) {
    // One field, for the "role-name" tag.
    super(wrapper, "Security Role", "Role name:", "role-name");
  }
}
