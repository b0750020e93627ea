package com.intellij.javaee.run.configuration.view;

import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.util.Factory;

/**
 * Makes the configurations that editor snapshots are applied to: copies of the edited template.
 */
class RunConfigurationFactory implements Factory<CommonStrategy> {
  private final CommonStrategy myTemplate;

  RunConfigurationFactory(CommonStrategy template) {
    myTemplate = template;
  }

  /**
   * Each call clones the template anew; the template itself is never handed out.
   */
  public CommonStrategy create() {
    return myTemplate.clone();
  }
}
