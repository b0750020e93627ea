// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportCommunicator.
package com.intellij.ide.util.newProjectWizard.impl;

/** Told by the "Add framework support" step after the chosen framework supports have set up the module. */
public abstract class FrameworkSupportCommunicator {
  public static final com.intellij.openapi.extensions.ExtensionPointName<FrameworkSupportCommunicator> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.frameworkSupportCommunicator");

  public abstract void onFrameworkSupportAdded(com.intellij.openapi.module.Module module, com.intellij.openapi.roots.ModifiableRootModel model,
                                               java.util.List<com.intellij.ide.util.frameworkSupport.FrameworkSupportConfigurable> configurableList,
                                               com.intellij.ide.util.frameworkSupport.FrameworkSupportModel supportModel);
}
