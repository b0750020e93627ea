/*
 * Defines an action, labelled from the J2EE message bundle and shown with a sync icon, that
 * refreshes deployment status. The action hands the event to an anonymous DeploymentActionAdapter;
 * its doProcessAction hook receives the server instance, common model and project and calls the
 * project's DeploymentManager.updateAllDeploymentStatus with that server instance and model.
 */
package com.intellij.javaee.deployment;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.IconLoader;

import java.util.List;

public class RefreshDeploymentStatusAction extends AnAction {

  public RefreshDeploymentStatusAction() {
    super(J2EEBundle.message("action.name.refresh.deployment.status"), null,
          IconLoader.getIcon("/actions/sync.png"));
  }

  /**
   * A fresh adapter is built for each invocation, so no state carries over between runs, and the
   * refresh happens only if the adapter calls doProcessAction.
   */
  public void actionPerformed(AnActionEvent e) {
    new DeploymentActionAdapter() {
      protected void doProcessAction(final AnActionEvent event,
                                     final J2EEServerInstance serverInstance,
                                     final CommonModel commonModel,
                                     final Project project,
                                     final List<DeploymentModel> deploymentModels) {
        final DeploymentManager deploymentManager = DeploymentManager.getInstance(project);
        deploymentManager.updateAllDeploymentStatus(serverInstance, commonModel);
      }
    }.processAction(e);
  }

}
