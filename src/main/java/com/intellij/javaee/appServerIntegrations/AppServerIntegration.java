package com.intellij.javaee.appServerIntegrations;

import com.intellij.javaee.dataSource.DataSourceProvider;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.openapi.extensions.ExtensionPointName;

import javax.swing.Icon;

/**
 * The support of one kind of application server, registered by its plug-in.
 */
public interface AppServerIntegration {
  /**
   * Integrations are found through this extension point; each plug-in registers its own
   * implementation here.
   */
  ExtensionPointName<AppServerIntegration> EXTENSION_POINT = ExtensionPointName.create("com.intellij.javaee.appServerIntegration");

  String getPresentableName();

  Icon getIcon();

  /**
   * How the server deploys when it runs locally or remotely; null when it does not deploy.
   */
  DeploymentProvider getDeploymentProvider(boolean local);

  AppServerDeployedFileUrlProvider getDeployedFileUrlProvider();

  ApplicationServerHelper getApplicationServerHelper();

  ApplicationServerPersistentDataEditor createNewServerEditor();

  DataSourceProvider getDataSourceProvider();

  /**
   * Whether stopping a server that is still starting kills its process.
   */
  boolean isKillOnDestroyWhileStarting();

  /**
   * The validator this server checks the facet with; null when the server has none.
   */
  default AppServerSpecificValidator getAppServerSpecificValidator(com.intellij.javaee.facet.JavaeeFacet facet, ApplicationServer server) {
    // By default a server adds no checks of its own for the facet.
    return null;
  }

  /**
   * The validator this server checks artifacts of the type with; null when the server has none.
   */
  default AppServerSpecificValidator getAppServerSpecificValidator(ApplicationServer server, com.intellij.packaging.artifacts.ArtifactType artifactType,
                                                                  com.intellij.openapi.project.Project project) {
    // By default a server adds no checks of its own for artifacts of this type.
    return null;
  }
}
