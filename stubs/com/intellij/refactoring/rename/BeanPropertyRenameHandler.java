// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.rename.BeanPropertyRenameHandler.
package com.intellij.refactoring.rename;

/** Renames a bean property (its getter, setter and field) when the data context points at one. */
public abstract class BeanPropertyRenameHandler implements RenameHandler {
  public boolean isAvailableOnDataContext(com.intellij.openapi.actionSystem.DataContext dataContext) {
    return getProperty(dataContext) != null;
  }

  protected abstract com.intellij.psi.impl.beanProperties.BeanProperty getProperty(com.intellij.openapi.actionSystem.DataContext dataContext);
}
