/*
 * Declares what a server integration supplies to an app-server run configuration: its settings
 * editor, the server instance and deployment provider, an output processor for the running
 * process, default browser URL and ports, the addresses checked before start, validation, and XML
 * persistence. setCommonModel links the model to the shared settings it works beside.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.run.execution.OutputProcessor;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.WriteExternalException;

import java.util.List;

import org.jdom.Element;

/**
 * The server-specific part of an app-server run configuration, supplied by the integration.
 */
public interface ServerModel extends Cloneable {
  void setCommonModel(CommonModel commonModel);

  SettingsEditor<CommonStrategy> getEditor();

  J2EEServerInstance createServerInstance() throws ExecutionException;

  DeploymentProvider getDeploymentProvider();

  String getDefaultUrlForBrowser();

  OutputProcessor createOutputProcessor(ProcessHandler processHandler, J2EEServerInstance serverInstance);

  /**
   * The host/port pairs that must be free before the server starts.
   */
  List<Pair<String, Integer>> getAddressesToCheck();

  int getDefaultPort();

  int getLocalPort();

  void checkConfiguration() throws RuntimeConfigurationException;

  void readExternal(Element element) throws InvalidDataException;

  void writeExternal(Element element) throws WriteExternalException;

  /**
   * Redeclared as public so a copy can be made through this interface; Object.clone itself is
   * protected.
   */
  Object clone() throws CloneNotSupportedException;
}
