/*
 * Undeploys the deployment models tied to an action event from a server instance. Both update and
 * actionPerformed wrap the event in a single-use adapter (UpdateAdapter or PerformAdapter), whose
 * hook receives the server instance, common model, project and deployment list. The update hook
 * reports the action as available only when every model's status is UNKNOWN or DEPLOYED. The
 * perform hook casts the common model to CommonStrategy to reach its deployment provider and
 * starts undeployment for each model in turn.
 */
package com.intellij.javaee.deployment;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.IconLoader;

import java.util.Iterator;
import java.util.List;

public class UndeployAction extends AnAction {

  public UndeployAction() {
    super(J2EEBundle.message("action.name.undeploy"), "",
          IconLoader.getIcon("/nodes/undeploy.png"));
  }

  public void update(final AnActionEvent e) {
    new UpdateAdapter() {
      protected boolean doUpdate(final AnActionEvent event,
                                 final J2EEServerInstance serverInstance,
                                 final CommonModel commonModel,
                                 final Project project,
                                 final List<DeploymentModel> deploymentModels) {
        // The base check must pass first, and an empty selection also yields false because there
        // is nothing to undeploy.
        if (!super.doUpdate(event, serverInstance, commonModel, project, deploymentModels)) return false;
        if (deploymentModels.isEmpty()) return false;

        final DeploymentManager deploymentManager = DeploymentManager.getInstance(project);
        // One model in any other state rejects the whole selection. For example, DEPLOYED plus
        // UNKNOWN passes, but DEPLOYED plus any third status returns false.
        for (Iterator<DeploymentModel> iterator = deploymentModels.iterator(); iterator.hasNext();) {
          final DeploymentModel deploymentModel = iterator.next();
          final DeploymentStatus status = deploymentManager.getDeploymentStatus(deploymentModel, commonModel);
          if (status != DeploymentStatus.UNKNOWN && status != DeploymentStatus.DEPLOYED) return false;
        }
        return true;
      }
    }.processAction(e);
  }

  public void actionPerformed(AnActionEvent e) {
    new PerformAdapter() {
      protected void doPerform(final AnActionEvent event,
                               final J2EEServerInstance serverInstance,
                               final CommonModel commonModel,
                               final Project project,
                               final List<DeploymentModel> deploymentModels) {
        // A single try wraps the whole loop, so an exception from one model's startUndeploy skips
        // the remaining models and is reported once through registerServerError.
        try {
          for (Iterator<DeploymentModel> iterator = deploymentModels.iterator(); iterator.hasNext();) {
            final DeploymentModel deploymentModel = iterator.next();
            ((CommonStrategy)commonModel).getDeploymentProvider().startUndeploy(serverInstance, deploymentModel);
          }
        }
        catch (Exception e1) {
          serverInstance.registerServerError(e1);
        }
      }
    }.processAction(e);
  }

}
