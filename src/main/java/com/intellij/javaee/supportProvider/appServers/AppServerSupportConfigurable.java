/*
 * Builds the framework-support page for choosing an application server and applies that choice to
 * the module. The combo box lists the existing servers whose integration has a local J2EE run
 * configuration factory, followed by "New ..." entries for such integrations that also supply a
 * new-server editor and helper. Selecting an entry turns on the matching web, EJB or application
 * facet support and shows that integration's editor card, keeping the edited data for each
 * integration. addSupport uses the chosen server or creates one from the editor data, adds the
 * server library with provided scope, and registers a local run configuration with the support
 * info collector. The combo is filled once, the first time the framework is selected.
 */
package com.intellij.javaee.supportProvider.appServers;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.facet.FacetTypeId;
import com.intellij.facet.ui.FacetBasedFrameworkSupportProvider;
import com.intellij.ide.ui.ListCellRendererWrapper;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportConfigurable;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerHelper;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentDataEditor;
import com.intellij.javaee.appServers.supportProvider.AddAppServerSupportUtil;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFrameworkSupportInfoCollector;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.J2EEConfigurationFactory;
import com.intellij.javaee.run.configuration.J2EEConfigurationType;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.roots.DependencyScope;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.CardLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppServerSupportConfigurable extends FrameworkSupportConfigurable {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.supportProvider.appServers.AppServerSupportConfigurable");
  private JPanel myMainPanel;
  private JPanel myNewServerSettingsPanel;
  /**
   * Holds one editor per integration offered as a "New ..." entry; each editor's component is also
   * a card in the settings panel, named by the integration's presentable name.
   */
  private final Map<AppServerIntegration, ApplicationServerPersistentDataEditor> myNewAppServerEditors = new HashMap<AppServerIntegration, ApplicationServerPersistentDataEditor>();
  /**
   * Holds the data for each new-server integration, created empty the first time it is selected
   * and kept so that switching back restores earlier edits.
   */
  private final Map<AppServerIntegration, ApplicationServerPersistentData> myNewServerData = new HashMap<AppServerIntegration, ApplicationServerPersistentData>();
  private ComboBox myServerComboBox;
  /**
   * Null means the empty card is showing.
   */
  private AppServerIntegration myLastSelectedNewServerIntegration;
  /**
   * Lets updateFacetSupport skip its work when the combo fires again for an integration it has
   * already handled.
   */
  private AppServerIntegration myLastSelectedIntegration;
  /**
   * Set on the first selection so the combo is never filled twice.
   */
  private boolean myInitialized;
  private final FrameworkSupportModel myFrameworkSupportModel;

  public AppServerSupportConfigurable(FrameworkSupportModel frameworkSupportModel) {
    $$$setupUI$$$();
    myFrameworkSupportModel = frameworkSupportModel;
    myServerComboBox.setRenderer(new AppServersListCellRenderer(myServerComboBox.getRenderer()));
    // Facet support is updated before the settings card; each step compares against its own
    // last-selected field, so repeated events for the same item change nothing.
    myServerComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateFacetSupport();
        updateServerSettingsPanel();
      }
    });
  }

  private void updateServerSettingsPanel() {
    final Object selectedItem = myServerComboBox.getSelectedItem();
    // An existing server counts as no new server, so choosing one shows the empty card.
    final AppServerIntegration selectedNewServer = selectedItem instanceof AppServerIntegration ? (AppServerIntegration)selectedItem : null;
    if (Comparing.equal(selectedNewServer, myLastSelectedNewServerIntegration)) return;
    CardLayout cardLayout = (CardLayout)myNewServerSettingsPanel.getLayout();
    if (selectedNewServer != null) {
      // Data is created only once per integration, but resetFrom loads it into the editor every
      // time its card is shown again.
      ApplicationServerPersistentData data = myNewServerData.get(selectedNewServer);
      if (data == null) {
        ApplicationServerHelper helper = selectedNewServer.getApplicationServerHelper();
        LOG.assertTrue(helper != null);
        data = helper.createPersistentDataEmptyInstance();
        myNewServerData.put(selectedNewServer, data);
      }
      myNewAppServerEditors.get(selectedNewServer).resetFrom(data);
    }
    // Card names match the ones registered in onFrameworkSelectionChanged; "Empty" is the blank
    // card added in the form setup.
    cardLayout.show(myNewServerSettingsPanel, selectedNewServer != null ? selectedNewServer.getPresentableName() : "Empty");
    myLastSelectedNewServerIntegration = selectedNewServer;
  }

  private void updateFacetSupport() {
    final Object item = myServerComboBox.getSelectedItem();
    // An existing server is reduced to its source integration, so picking a server or a "New ..."
    // entry of the same integration is handled alike; the combo holds only these two kinds of
    // item.
    final AppServerIntegration selected = item instanceof ApplicationServer ? ((ApplicationServer)item).getSourceIntegration() : (AppServerIntegration)item;
    if (Comparing.equal(selected, myLastSelectedIntegration)) return;
    if (selected != null) {
      final DeploymentProvider provider = selected.getDeploymentProvider(true);
      if (provider != null) {
        final Collection<? extends ArtifactType> types = provider.getSupportedArtifactTypes();
        // Only the first matching type is used, checked as WAR, then EJB, then EAR; for example a
        // provider supporting both WAR and EAR turns on web facet support only.
        if (types.contains(WebArtifactUtil.getInstance().getExplodedWarArtifactType())) {
          selectFacetSupport(WebFacet.ID);
        }
        else if (types.contains(JavaeeArtifactUtil.getInstance().getExplodedEjbArtifactType())) {
          selectFacetSupport(EjbFacet.ID);
        }
        else if (types.contains(JavaeeArtifactUtil.getInstance().getExplodedEarArtifactType())) {
          selectFacetSupport(JavaeeApplicationFacet.ID);
        }
      }
    }
    myLastSelectedIntegration = selected;
  }

  public void onFrameworkSelectionChanged(final boolean selected) {
    // Deselecting and selecting the framework again keeps the list that was built the first time.
    if (selected && !myInitialized) {
      myInitialized = true;
      final List<ApplicationServer> servers = new ArrayList<ApplicationServer>();
      for (ApplicationServer server : ApplicationServersManager.getInstance().getApplicationServers()) {
        final AppServerIntegration integration = server.getSourceIntegration();
        if (integration != null && isSuitableIntegration(integration)) {
          servers.add(server);
        }
      }
      // Sorted servers are added before sorted integrations, so existing servers always come ahead
      // of the "New ..." entries.
      Collections.sort(servers, AddAppServerSupportUtil.createAppServerComparator());
      for (ApplicationServer server : servers) {
        myServerComboBox.addItem(server);
      }
      final List<AppServerIntegration> integrations = new ArrayList<AppServerIntegration>();
      for (AppServerIntegration integration : AppServerIntegrationsManager.getInstance().getAllIntegrations().clone()) {
        if (isSuitableIntegration(integration)) {
          // An integration is offered as new only when it has both an editor and a helper; the
          // helper later creates its empty data.
          ApplicationServerPersistentDataEditor editor = integration.createNewServerEditor();
          if (editor != null) {
            ApplicationServerHelper helper = integration.getApplicationServerHelper();
            if (helper != null) {
              integrations.add(integration);
              myNewAppServerEditors.put(integration, editor);
              // Each editor becomes a card keyed by presentable name, the key
              // updateServerSettingsPanel shows.
              myNewServerSettingsPanel.add(integration.getPresentableName(), editor.getComponent());
            }
          }
        }
      }
      Collections.sort(integrations, AddAppServerSupportUtil.createIntegrationsComparator());
      for (AppServerIntegration integration : integrations) {
        myServerComboBox.addItem(integration);
      }
    }
  }

  private void selectFacetSupport(FacetTypeId id) {
    final String frameworkId = FacetBasedFrameworkSupportProvider.getProviderId(id);
    // This only enables a framework that is not yet selected and never clears any other selection.
    if (!myFrameworkSupportModel.isFrameworkSelected(frameworkId)) {
      myFrameworkSupportModel.setFrameworkComponentEnabled(frameworkId, true);
    }
  }

  public JComponent getComponent() {
    return myMainPanel;
  }

  public ApplicationServerPersistentDataEditor selectServerType(final AppServerIntegration integration) {
    // Changing the selection runs the combo listener, which updates facet support and the settings
    // card; the returned editor is null for an integration with no new-server editor.
    myServerComboBox.setSelectedItem(integration);
    return myNewAppServerEditors.get(integration);
  }

  public void addSupport(@NotNull final Module module, @NotNull final ModifiableRootModel rootModel, @Nullable final Library library) {
    final ApplicationServer server = getOrCreateAppServer();
    // Null means the new-server settings failed to apply and an error was already shown, so no
    // support is added.
    if (server == null) return;
    final AppServerIntegration integration = server.getSourceIntegration();
    LOG.assertTrue(integration != null);

    final ConfigurationFactory factory = findLocalConfigurationFactory(integration);
    LOG.assertTrue(factory != null);
    AddAppServerSupportUtil.markAppServerAsUsed(server);
    final Library serverLibrary = server.getLibrary();
    // The server library becomes a module dependency with provided scope.
    rootModel.addLibraryEntry(serverLibrary).setScope(DependencyScope.PROVIDED);

    final RunnerAndConfigurationSettings configuration = J2EEConfigurationFactory.getInstance().addAppServerConfiguration(module.getProject(), factory, server);
    // The run configuration is stored in the collector obtained from the framework support model,
    // so other parts of the same setup can reach it.
    final JavaeeFrameworkSupportInfoCollector collector = JavaeeFrameworkSupportInfoCollector.getOrCreateCollector(myFrameworkSupportModel);
    collector.setRunConfiguration((CommonModel)configuration.getConfiguration());
  }

  private static boolean isSuitableIntegration(final AppServerIntegration integration) {
    // An integration qualifies only when some registered J2EE configuration type for it supplies a
    // local factory.
    final ConfigurationFactory factory = findLocalConfigurationFactory(integration);
    if (factory == null) {
      return false;
    }
    return true;
  }

  @Nullable
  private static ConfigurationFactory findLocalConfigurationFactory(AppServerIntegration integration) {
    // Returns the local factory of the first J2EE configuration type whose integration equals the
    // given one, or null when none matches.
    for (ConfigurationType type : ConfigurationType.CONFIGURATION_TYPE_EP.getExtensions()) {
      if (type instanceof J2EEConfigurationType && integration.equals(((J2EEConfigurationType)type).getIntegration())) {
        return ((J2EEConfigurationType)type).getLocalFactory();
      }
    }
    return null;
  }

  private ApplicationServer getOrCreateAppServer() {
    final Object item = myServerComboBox.getSelectedItem();
    if (item instanceof ApplicationServer) {
      return (ApplicationServer)item;
    }

    // Otherwise the item is a "New ..." entry, whose data already exists because showing its card
    // created it; the editor's values are written into that data before the server is made.
    final AppServerIntegration integration = (AppServerIntegration)item;
    final ApplicationServerPersistentDataEditor editor = myNewAppServerEditors.get(integration);
    final ApplicationServerPersistentData data = myNewServerData.get(integration);
    try {
      editor.applyTo(data);
    }
    catch (ConfigurationException e) {
      // A validation failure is logged, shown to the user and turned into null so addSupport
      // stops.
      LOG.info(e);
      Messages.showErrorDialog(e.getMessage(), e.getTitle());
      return null;
    }
    return ApplicationServersManager.getInstance().createServer(integration, data);
  }

  public void dispose() {
    // Only the editors created for "New ..." entries are owned here and disposed with this page.
    for (ApplicationServerPersistentDataEditor editor : myNewAppServerEditors.values()) {
      Disposer.dispose(editor);
    }
  }

  // Builds the form: server combo box on top, card panel with per-integration settings below
  private void $$$setupUI$$$() {
    myMainPanel = new JPanel();
    // Two rows in one column: the server selector on top and the card panel below.
    myMainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JPanel serverPanel = new JPanel();
    serverPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myMainPanel.add(serverPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
    final JLabel serverLabel = new JLabel();
    serverLabel.setText("Application Server:");
    // Mnemonic on the first letter of the label.
    serverLabel.setDisplayedMnemonic('A');
    serverLabel.setDisplayedMnemonicIndex(0);
    serverPanel.add(serverLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    myServerComboBox = new ComboBox();
    serverPanel.add(myServerComboBox, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 3, null, null, null));
    myNewServerSettingsPanel = new JPanel();
    myNewServerSettingsPanel.setLayout(new CardLayout(0, 0));
    myMainPanel.add(myNewServerSettingsPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 7, null, null, null));
    final JPanel emptyPanel = new JPanel();
    emptyPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    // The "Empty" card is what shows whenever no "New ..." entry is selected.
    myNewServerSettingsPanel.add(emptyPanel, "Empty");
  }

  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  /**
   * Wraps the combo's default renderer and changes only the text and icon of each entry.
   */
  private static class AppServersListCellRenderer extends ListCellRendererWrapper {
    private AppServersListCellRenderer(final ListCellRenderer listCellRenderer) {
      super(listCellRenderer);
    }

    public void customize(final JList list, final Object value, final int index, final boolean selected, final boolean hasFocus) {
      if (value instanceof ApplicationServer) {
        // Existing servers show their own name, with an icon only when they have a source
        // integration.
        setText(((ApplicationServer)value).getName());
        final AppServerIntegration integration = ((ApplicationServer)value).getSourceIntegration();
        if (integration != null) {
          setIcon(integration.getIcon());
        }
      }
      else if (value instanceof AppServerIntegration) {
        final String prefix = "New ";
        // Integrations appear as "New <name>..." so they read as a way to create a server.
        setText(prefix + ((AppServerIntegration)value).getPresentableName() + "...");
        setIcon(((AppServerIntegration)value).getIcon());
      }
    }
  }
}
