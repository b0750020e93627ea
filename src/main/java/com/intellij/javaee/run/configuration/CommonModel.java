/*
 * The server-side view of an app-server run configuration: its integration, whether it runs
 * locally, its server model, what it deploys and the URL opened in the browser, which can also be
 * set.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.packaging.artifacts.Artifact;

import java.util.List;

/**
 * An app-server run configuration as the server side sees it.
 */
public interface CommonModel extends RunConfiguration {
  AppServerIntegration getIntegration();

  boolean isLocal();

  ServerModel getServerModel();

  DeploymentSettings getDeploymentSettings();

  List<Artifact> getDeployedArtifacts();

  java.util.Collection<? extends com.intellij.javaee.deployment.DeploymentModel> getDeploymentModels();

  String getUrlToOpenInBrowser();

  void setUrlToOpenInBrowser(String url);
}
