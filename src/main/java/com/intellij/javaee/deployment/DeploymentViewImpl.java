/*
 * Shows the configuration's deployment models in a Swing list, each drawn as its source name plus
 * the status the deployment manager reports. It also acts as the data provider from which
 * deployment actions read the project, server instance, configuration and selection. The list is
 * filled once, and status changes only trigger a repaint.
 */
package com.intellij.javaee.deployment;

import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Lists the configuration's deployments with the status the DeploymentManager holds for them, and
 * repaints when a status changes.
 */
public class DeploymentViewImpl implements DeploymentViewEx, DataProvider {
  private final Project myProject;
  private final CommonModel myCommonModel;
  private final DeploymentManagerEx myDeploymentManager;
  private final J2EEServerInstance myServerInstance;
  /**
   * Holds DeploymentModel objects only, since the renderer casts each value to that type.
   */
  private final DefaultListModel myListModel = new DefaultListModel();
  private final JList myList = new JList(myListModel);
  private final JPanel myPanel = new JPanel(new BorderLayout());

  public DeploymentViewImpl(Project project, CommonModel commonModel, DeploymentManagerEx deploymentManager,
                            J2EEServerInstance serverInstance) {
    myProject = project;
    myCommonModel = commonModel;
    myDeploymentManager = deploymentManager;
    myServerInstance = serverInstance;
    myList.setCellRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        final DeploymentModel model = (DeploymentModel)value;
        // The status is asked for on every paint rather than cached, so a repaint alone shows the
        // new states.
        final DeploymentStatus status = myDeploymentManager.getDeploymentStatus(model, myCommonModel);
        super.getListCellRendererComponent(list, model.getDeploymentSource().getPresentableName() + " [" + status + "]", index,
                                           isSelected, cellHasFocus);
        // Set after super, which clears the icon when the value is text, so the source's icon is
        // the one shown.
        setIcon(model.getDeploymentSource().getIcon());
        return this;
      }
    });
    myPanel.add(new JScrollPane(myList), BorderLayout.CENTER);
    // Filled only here, so models added to the settings later do not appear in this view.
    for (DeploymentModel model : myCommonModel.getDeploymentSettings().getDeploymentModels()) {
      myListModel.addElement(model);
    }
    myDeploymentManager.addDeploymentListener(myServerInstance, new JavaeeDeploymentListener() {
      public void deploymentStatusChanged(DeploymentModel model, DeploymentStatus status, CommonModel configuration) {
        // Posted through invokeLater so the repaint runs on the Swing event thread, whatever
        // thread reports the change.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            myList.repaint();
          }
        });
      }
    }, this);
  }

  public JComponent getComponent() {
    return myPanel;
  }

  public ActionGroup createActionGroup() {
    final DefaultActionGroup group = new DefaultActionGroup();
    group.add(new RefreshDeploymentStatusAction());
    group.add(new UndeployAction());
    return group;
  }

  public Object getData(String dataId) {
    if (PlatformDataKeys.PROJECT.is(dataId)) return myProject;
    if (SERVER_INSTANCE.is(dataId)) return myServerInstance;
    if (COMMON_MODEL.is(dataId)) return myCommonModel;
    if (SELECTED_DEPLOYMENT_MODELS.is(dataId)) {
      final List<Object> selected = myList.getSelectedValuesList();
      // Copied into a DeploymentModel[] to match the key's declared type. An empty selection gives
      // an empty array, not null.
      return selected.toArray(new DeploymentModel[selected.size()]);
    }
    // Other ids get null, so this view answers only the four keys above.
    return null;
  }

  public void dispose() {
  }
}
