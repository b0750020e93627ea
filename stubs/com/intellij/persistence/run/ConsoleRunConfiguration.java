// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.run.ConsoleRunConfiguration.
package com.intellij.persistence.run;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.util.Processor;

/**
 * A run configuration of a query console (the process the console's engine runs in).
 */
public class ConsoleRunConfiguration {
  private final Project myProject;
  private final String myName;

  public ConsoleRunConfiguration(Project project, String name) {
    myProject = project;
    myName = name;
  }

  public Project getProject() {
    return myProject;
  }

  public String getName() {
    return myName;
  }

  /** The first console configuration of the project; the stand-in's project has none, so a temporary one. */
  public static ConsoleRunConfiguration getFirstOrTemporaryConfiguration(Project project) {
    return new ConsoleRunConfiguration(project, "Temporary");
  }

  /** A step choosing among the project's console configurations; null when there is nothing to choose. */
  public static PopupStep<?> getConfigurationsPopupStep(Project project, ConsoleRunConfiguration selected,
                                                       Processor<ConsoleRunConfiguration> processor) {
    return null;
  }
}
