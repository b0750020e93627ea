package com.intellij.javaee.run.configuration;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.extensions.ExtensionPointName;

/**
 * Opens the application's URL in a browser under the JavaScript debugger (registered by the
 * JavaScript debugger plug-in).
 */
public interface JavaScriptDebuggerStarter {
  /**
   * When no plug-in registers a starter, this has no extensions.
   */
  ExtensionPointName<JavaScriptDebuggerStarter> EP_NAME = ExtensionPointName.create("com.intellij.javaee.javaScriptDebuggerStarter");

  void startJavaScripDebugger(String url, CommonModel runConfiguration, ProcessHandler processHandler, J2EEServerInstance serverInstance);
}
