package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.javaee.module.view.JavaeeAbstractAction;

import javax.swing.*;

/**
 * An action of the EJB view that creates something for the enterprise bean selected in it.
 */
public abstract class EjbAbstractCreateAction extends JavaeeAbstractAction {
  protected EjbAbstractCreateAction(String text, String description, Icon icon) {
    // Adds nothing to its base; subclasses give isActive and actionPerformed.
    super(text, description, icon);
  }
}
