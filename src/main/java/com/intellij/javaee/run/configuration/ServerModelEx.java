package com.intellij.javaee.run.configuration;

import com.intellij.openapi.util.Pair;

import java.util.List;

/**
 * A server model that may run without an installed server, and that stores paths under macros
 * (name, path) of its own.
 */
public interface ServerModelEx extends ServerModel {
  /**
   * False when the model can run with no installed server.
   */
  boolean isApplicationServerNeeded();

  List<Pair<String, String>> getExternalizationMacros();
}
