/*
 * Settings panel for choosing the application servers whose server-specific validators are used.
 * The constructor records, for each server whose integration supplies a validator, that
 * validator's display name; these servers are the only ones offered for adding. The chosen servers
 * live in myValidatorOwners, which refreshList copies into the list model after every change.
 * reset loads the owners from the manager, apply writes them back, and isModified compares the
 * two.
 */
package com.intellij.javaee.module.view;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.AppServerSpecificValidator;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.make.AppServerSpecificValidatorsManager;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.AnActionButtonUpdater;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBList;
import com.intellij.util.ui.UIUtil;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;

public class  AppServerSpecificValidatorsConfigurable implements UnnamedConfigurable {
  /**
   * Created in createComponent; the remove action and its updater read selection from it.
   */
  private JList myServersList;
  /**
   * Display copy of myValidatorOwners, rebuilt from scratch by refreshList rather than edited in
   * place.
   */
  private DefaultListModel myListModel = new DefaultListModel();
  /**
   * Working list of chosen servers, edited by the add and remove actions and replaced wholesale by
   * reset.
   */
  private List<ApplicationServer> myValidatorOwners = new ArrayList<ApplicationServer>();
  /**
   * Keys are only servers with a non-null integration that returned a non-null validator.
   */
  private final Map<ApplicationServer, String> myServer2ValidatorName;
  private final AppServerSpecificValidatorsManager myValidatorsManager;

  public AppServerSpecificValidatorsConfigurable(JavaeeFacet facet, ArtifactType artifactType, Project project,
                                                 final AppServerSpecificValidatorsManager validatorsManager) {
    myValidatorsManager = validatorsManager;
    myServer2ValidatorName = new HashMap<ApplicationServer, String>();
    List<ApplicationServer> allServers = ApplicationServersManager.getInstance().getApplicationServers();
    for (ApplicationServer server : allServers) {
      final AppServerIntegration integration = server.getSourceIntegration();
      if (integration != null) {
        // A non-null facet takes precedence; the artifact type and project are used only when no
        // facet is given.
        AppServerSpecificValidator validator = facet != null ? integration.getAppServerSpecificValidator(facet, server)
          : integration.getAppServerSpecificValidator(server, artifactType, project);
        if (validator != null) {
          myServer2ValidatorName.put(server, validator.getDisplayName());
        }
      }
    }
  }

  public JComponent createComponent() {
    myServersList = new JBList(myListModel);
    myServersList.setCellRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Servers with a validator name show it combined with the server name through the bundle
        // message; an owner with no entry in the map shows just its name.
        ApplicationServer server = (ApplicationServer)value;
        if (server != null) {
          String validatorName = myServer2ValidatorName.get(server);
          if (validatorName != null) {
            value = J2EEBundle.message("appserver.validator.presentable.text", validatorName, server.getName());
          } else {
            value = server.getName();
          }
        }
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      }
    });
    JPanel panel = ToolbarDecorator.createDecorator(myServersList)
      .setAddAction(new AnActionButtonRunnable() {
        public void run(AnActionButton button) {
          final List<ApplicationServer> serversList = getNotUsedServers();
          final ListPopup listPopup = JBPopupFactory.getInstance().createListPopup(
            new BaseListPopupStep<ApplicationServer>(null, serversList) {
              @Override
              public PopupStep onChosen(final ApplicationServer selectedValue, final boolean finalChoice) {
                return doFinalStep(new Runnable() {
                  @Override
                  public void run() {
                    // New owners are appended, so list order is the order in which servers were
                    // added.
                    myValidatorOwners.add(selectedValue);
                    refreshList();
                    myServersList.setSelectedValue(selectedValue, true);
                  }
                });
              }
            }
          );
          listPopup.show(button.getPreferredPopupPoint());
        }
      })
      .setRemoveAction(new AnActionButtonRunnable() {
        public void run(AnActionButton button) {
          Object[] selectedValues = myServersList.getSelectedValues();
          // The first selected index is taken before removal so the selection can stay near the
          // same position.
          int index = myServersList.getSelectedIndex();
          for (Object selectedValue : selectedValues) {
            ApplicationServer server = (ApplicationServer)selectedValue;
            myValidatorOwners.remove(server);
          }
          refreshList();
          // Clamps into the shrunken list: removing the item at index 3 of 4 leaves 3 items, so
          // min(3, 2) selects index 2. An empty list gives -1 and nothing is selected; no prior
          // selection (-1) becomes 0.
          index = Math.max(index, 0);
          index = Math.min(index, myServersList.getModel().getSize()-1);
          if (index >= 0) {
            myServersList.setSelectedIndex(index);
          }
        }
      })
      .setAddActionUpdater(new AnActionButtonUpdater() {
        public boolean isEnabled(AnActionEvent e) {
          final List<ApplicationServer> servers = getNotUsedServers();
          return !servers.isEmpty();
        }
      })
      .setRemoveActionUpdater(new AnActionButtonUpdater() {
        public boolean isEnabled(AnActionEvent e) {
          return myServersList.getSelectedValue() != null;
        }
      })
      .disableUpDownActions()
      .createPanel();
    UIUtil.addBorder(panel, IdeBorderFactory.createTitledBorder(J2EEBundle.message("title.appserver.specific.validators"), false));
    return panel;
  }

  private List<ApplicationServer> getNotUsedServers() {
    final List<ApplicationServer> serversList = new ArrayList<ApplicationServer>();
    // Candidates are the map's keys minus current owners; since the map is a HashMap, popup order
    // follows hash order.
    serversList.addAll(myServer2ValidatorName.keySet());
    serversList.removeAll(myValidatorOwners);
    return serversList;
  }

  public boolean isModified() {
    // List equality is order-sensitive, so the same servers in a different order count as
    // modified.
    return !myValidatorOwners.equals(Arrays.asList(myValidatorsManager.getValidatorOwners()));
  }

  public void apply() {
    myValidatorsManager.setValidatorsOwners(myValidatorOwners.toArray(new ApplicationServer[myValidatorOwners.size()]));
  }

  public void reset() {
    ApplicationServer[] servers = myValidatorsManager.getValidatorOwners();
    // Copied into an ArrayList because the fixed-size list from Arrays.asList would reject the add
    // and remove calls the actions make.
    myValidatorOwners = new ArrayList<ApplicationServer>(Arrays.asList(servers));
    refreshList();
  }

  private void refreshList() {
    myListModel.removeAllElements();
    for (ApplicationServer server : myValidatorOwners) {
      myListModel.addElement(server);
    }
  }

  public void disposeUIResources() {
  }
}
