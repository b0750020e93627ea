/*
 * Abstract update action: the description, short name and icon to show, and performUpdate to run
 * it.
 */
package com.intellij.javaee.run.execution.update;

import javax.swing.Icon;

/**
 * Updates one running application.
 */
public abstract class RunningApplicationUpdater {
  public abstract String getDescription();

  public abstract String getShortName();

  public abstract Icon getIcon();

  public abstract void performUpdate();
}
