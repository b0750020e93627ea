/*
 * Declares only a logger and has no methods.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.openapi.diagnostic.Logger;

public class EjbRenameUtil {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.module.view.ejb.actions.EjbRenameUtil");
}
