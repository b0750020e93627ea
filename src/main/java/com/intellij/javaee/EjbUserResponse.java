package com.intellij.javaee;

import com.intellij.javaee.model.common.ejb.EntityBean;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * Asks the user what a change of the EJB model needs; TEST answers without asking (yes, and no new primary key class).
 */
public interface EjbUserResponse extends UserResponse {
  EjbUserResponse TEST = new EjbUserResponse() {
    // Null keeps the current primary key class.
    public String getNewPKClassName(EntityBean bean) {
      return null;
    }

    // Always confirms, so code can run without a dialog.
    public int showYesNoDialog(String message, String title, Icon icon) {
      return YES;
    }
  };

  /**
   * The name of the class to make the primary key class of the bean, or null to keep the current one.
   */
  @Nullable
  String getNewPKClassName(EntityBean bean);
}
