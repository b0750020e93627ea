/*
 * Base settings page for a linter. It reads and writes the linter's state through the project's
 * configuration instance of the given class. Both the getter and the setter look that instance up
 * on each call instead of keeping it.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public abstract class JSLinterConfigurable<T extends JSLinterState<T>> implements SearchableConfigurable {

  private final Project myProject;
  private final Class<? extends JSLinterConfiguration<T>> myConfigurationClass;
  /**
   * Starts true and is cleared by the first getLinterState call, so only that first call passes
   * true on to the configuration.
   */
  private volatile boolean myUpdateEnabledStatus;

  protected JSLinterConfigurable(@NotNull Project project, @NotNull Class<? extends JSLinterConfiguration<T>> configurationClass) {
    myProject = project;
    myConfigurationClass = configurationClass;
    myUpdateEnabledStatus = true;
  }

  @Override
  public String getHelpTopic() {
    // The page id also serves as its help topic.
    return getId();
  }

  @NotNull
  public T getLinterState() {
    JSLinterConfiguration<T> configuration = JSLinterConfiguration.getInstance(myProject, myConfigurationClass);
    // The flag is read once into a local, so the value passed on is the one that was tested.
    boolean updateEnableStatus = myUpdateEnabledStatus;
    if (updateEnableStatus) {
      myUpdateEnabledStatus = false;
    }
    return configuration.getLinterState(updateEnableStatus);
  }

  public void setLinterState(@NotNull T state) {
    JSLinterConfiguration<T> configuration = JSLinterConfiguration.getInstance(myProject, myConfigurationClass);
    configuration.setLinterState(state);
  }
}
