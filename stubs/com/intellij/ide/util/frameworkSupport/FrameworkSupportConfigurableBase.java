// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.frameworkSupport.FrameworkSupportConfigurableBase.
package com.intellij.ide.util.frameworkSupport;

public class FrameworkSupportConfigurableBase extends FrameworkSupportConfigurable {
  protected final FrameworkSupportProviderBase myFrameworkSupportProvider;
  protected final FrameworkSupportModel myFrameworkSupportModel;
  private final java.util.List<FrameworkVersion> myVersions;
  private final String myVersionLabelText;

  public FrameworkSupportConfigurableBase(FrameworkSupportProviderBase frameworkSupportProvider, FrameworkSupportModel model, java.util.List<FrameworkVersion> versions, String versionLabelText) {
    myFrameworkSupportProvider = frameworkSupportProvider;
    myFrameworkSupportModel = model;
    myVersions = versions;
    myVersionLabelText = versionLabelText;
  }

  public FrameworkSupportConfigurableBase(FrameworkSupportProviderBase frameworkSupportProvider, FrameworkSupportModel model) {
    this(frameworkSupportProvider, model, java.util.Collections.<FrameworkVersion>emptyList(), null);
  }

  /** The version marked as default, otherwise the first one. */
  public FrameworkVersion getSelectedVersion() {
    for (FrameworkVersion version : myVersions) {
      if (version.isDefault()) return version;
    }
    return myVersions.isEmpty() ? null : myVersions.get(0);
  }

  public java.util.List<FrameworkVersion> getVersions() { return myVersions; }

  /**
   * No component in this stub, where IntelliJ's base shows a chooser of the versions to pick from.
   */
  public javax.swing.JComponent getComponent() { return null; }

  /** The provider adds its framework in the selected version. */
  public void addSupport(com.intellij.openapi.module.Module module, com.intellij.openapi.roots.ModifiableRootModel rootModel, com.intellij.openapi.roots.libraries.Library library) {
    myFrameworkSupportProvider.addSupport(module, rootModel, getSelectedVersion(), library);
  }
}
