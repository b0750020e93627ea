/*
 * Describes a running local or remote app server bound to one run configuration: it takes the
 * process handler of its launch, can connect and report its connected, starting and stopped
 * states, and tells registered listeners of state changes.
 */
package com.intellij.javaee.serverInstances;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.run.configuration.CommonModel;

/**
 * A running (local or remote) app server of one run configuration.
 */
public interface J2EEServerInstance {
  void start(ProcessHandler processHandler);

  boolean connect() throws Exception;

  boolean isConnected();

  boolean isStopped();

  boolean isStarting();

  void shutdown();

  void addServerListener(J2EEServerStateListener listener);

  void removeServerListener(J2EEServerStateListener listener);

  CommonModel getCommonModel();

  AppServerIntegration getIntegration();

  String getName();

  void registerServerError(Exception e);
}
