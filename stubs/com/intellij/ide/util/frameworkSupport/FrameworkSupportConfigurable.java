// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.frameworkSupport.FrameworkSupportConfigurable.
package com.intellij.ide.util.frameworkSupport;

/**
 * The options of one framework in the "Add framework support" dialog.
 */
public abstract class FrameworkSupportConfigurable implements com.intellij.openapi.Disposable {
  public abstract javax.swing.JComponent getComponent();

  public abstract void addSupport(com.intellij.openapi.module.Module module, com.intellij.openapi.roots.ModifiableRootModel rootModel,
                                  com.intellij.openapi.roots.libraries.Library library);

  public void onFrameworkSelectionChanged(boolean selected) {
  }

  public void dispose() {
  }
}
