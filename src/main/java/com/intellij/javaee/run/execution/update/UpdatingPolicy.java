/*
 * Defines the base for a named way of updating a running server application: each policy carries a
 * fixed id and a description, has availability checks that default to true, and leaves the
 * runUpdate action to subclasses.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class UpdatingPolicy {
  /**
   * Set once in the constructor and never changed; findPolicy compares against it to look a policy
   * up.
   */
  private final String myId;

  protected UpdatingPolicy(final String id) {
    myId = id;
  }

  public abstract String getDescription();

  public boolean isAvailableOnFrameDeactivation() {
    return true;
  }

  public boolean isAvailableForExecutor(@NotNull final Executor executor) {
    return true;
  }

  public boolean isAvailableForConfiguration(@NotNull final CommonModel configuration) {
    return true;
  }

  public String getId() {
    return myId;
  }

  public abstract void runUpdate(@NotNull final Project project, @Nullable final Executor executor,
                                 @NotNull final J2EEServerInstance serverInstance,
                                 @NotNull final ProcessHandler processHandler);

}
