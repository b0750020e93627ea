// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.run.ConsoleContextProvider.
package com.intellij.persistence.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.SimpleJavaParameters;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.ui.SimpleColoredComponent;

import javax.swing.Icon;

import org.jdom.Element;

/**
 * Supplies a kind of console context (what a console run configuration runs against) and the
 * process that serves it.
 */
public interface ConsoleContextProvider {
  String getId();

  String getDisplayName();

  Icon getIcon();

  ConsoleContext createConsoleContext();

  boolean isAvailable(Project project);

  void setupContextPresentation(Project project, ConsoleContext context, SimpleColoredComponent component);

  boolean editContext(ConsoleContext context, Project project);

  interface ConsoleContext extends Cloneable {
    Element getState(Project project);

    void loadState(Project project, Element parent);

    ConsoleContextProvider getProvider();

    RunContext createRunContext(ConsoleRunConfiguration configuration) throws ExecutionException;

    ConsoleContext clone();
  }

  /** How to start the console's process. */
  interface RunContext {
    Module getModule();

    String getMainClassName();

    String[] getClassPath() throws ExecutionException;

    String getJarPath();

    void tuneParams(SimpleJavaParameters params) throws ExecutionException;
  }
}
