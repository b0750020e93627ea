package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationWarning;

import java.io.File;

/**
 * Checks of run-configuration settings.
 */
class CheckUtil {
  /**
   * Warns when the path does not exist, or is not a folder when one is expected.
   */
  static void checkExists(String name, String path, boolean directory) throws RuntimeConfigurationWarning {
    final File file = new File(path);
    // && binds tighter than ||. When directory is false, a plain file also passes.
    if (!file.exists() || directory && !file.isDirectory()) {
      // A warning, not an error: the configuration can still be saved.
      throw new RuntimeConfigurationWarning(name + " " + path + " does not exist");
    }
  }

  private CheckUtil() {
  }
}
