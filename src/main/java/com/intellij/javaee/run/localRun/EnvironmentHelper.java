package com.intellij.javaee.run.localRun;

import com.intellij.execution.util.EnvironmentVariable;
import com.intellij.javaee.run.configuration.CommonModel;

import java.util.List;

/**
 * Environment variables a server's scripts need besides the user's.
 */
public abstract class EnvironmentHelper {
  public abstract List<EnvironmentVariable> getAdditionalEnvironmentVariables(CommonModel model);
}
