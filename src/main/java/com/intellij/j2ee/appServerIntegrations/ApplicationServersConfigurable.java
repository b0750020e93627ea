/*
 * Provides the top-level settings page for application servers. createComponent builds an
 * AppServerDKsEditor, and the page forwards isModified, apply, reset, disposal and selection
 * queries to it. The public constructor shows every registered integration, while
 * createConfigurable limits the page to one integration and can preselect a server.
 */
package com.intellij.j2ee.appServerIntegrations;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.openapi.options.BaseConfigurable;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApplicationServersConfigurable extends BaseConfigurable implements SearchableConfigurable, Configurable.NoScroll {
  /**
   * Created by createComponent; isModified, apply and reset rely on it existing, while
   * disposeUIResources and getSelectedApplicationServer check for null.
   */
  private AppServerDKsEditor myAppServerDKsEditor;
  /**
   * Null until createComponent, unless the private constructor has set it to a single integration.
   */
  private AppServerIntegration[] myIntegrations;
  private final ApplicationServer mySelected;

  private ApplicationServersConfigurable(final @Nullable ApplicationServer selected, final @NotNull AppServerIntegration integration) {
    myIntegrations = new AppServerIntegration[]{integration};
    mySelected = selected;
  }

  public ApplicationServersConfigurable() {
    mySelected = null;
  }

  public String getDisplayName() {
    return J2EEBundle.message("application.servers.configurable.display.name");
  }

  public Icon getIcon() {
    return IconLoader.getIcon("/general/enterpriseEAR.png");
  }

  public String getHelpTopic() {
    return "preferences.applicationServers";
  }

  public JComponent createComponent() {
    // Filled lazily from the integrations manager on first use, so later calls reuse the same
    // array.
    if (myIntegrations == null) {
      myIntegrations = AppServerIntegrationsManager.getInstance().getAllIntegrations();
    }
    // A new editor is built on every call.
    myAppServerDKsEditor = new AppServerDKsEditor(myIntegrations, mySelected);
    return myAppServerDKsEditor.getComponent();
  }

  public boolean isModified() {
    return myAppServerDKsEditor.isModified();
  }

  public void disposeUIResources() {
    if (myAppServerDKsEditor != null) {
      myAppServerDKsEditor.disposeUIResources();
    }
  }

  public void apply() throws ConfigurationException {
    myAppServerDKsEditor.apply();
  }

  public void reset() {
    myAppServerDKsEditor.reset();
  }

  @NonNls
  public String getDimensionServiceKey() {
    return "#com.intellij.j2ee.appServerIntegrations.ApplicationServersConfigurable";
  }

  public ApplicationServer getSelectedApplicationServer() {
    // No server can be selected before createComponent has built the editor.
    if (myAppServerDKsEditor == null) {
      return null;
    }
    return myAppServerDKsEditor.getSelectedAppliactionServer();
  }

  @NotNull
  public String getId() {
    // The id and the help topic are the same string, "preferences.applicationServers".
    final String helpTopic = getHelpTopic();
    return helpTopic;
  }

  @Nullable
  public Runnable enableSearch(final String option) {
    // Null means there is nothing to run for an option search.
    return null;
  }

  /**
   * Takes its arguments in the opposite order from the private constructor, which expects the
   * selected server first.
   */
  public static ApplicationServersConfigurable createConfigurable(final @NotNull AppServerIntegration integration,
                                                                  final @Nullable ApplicationServer selected) {
    return new ApplicationServersConfigurable(selected, integration);
  }
}
