// Stand-in for the host IDE (not rebuilt): com.intellij.execution.RunConfigurationExtension.
package com.intellij.execution;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.listeners.RefactoringElementListener;

/**
 * Adds to Java run configurations (coverage, profilers...); the stand-in host registers none.
 */
public abstract class RunConfigurationExtension {
  public static final ExtensionPointName<RunConfigurationExtension> EP_NAME = ExtensionPointName.create("com.intellij.runConfigurationExtension");

  public abstract void updateJavaParameters(RunConfigurationBase configuration, JavaParameters params, RunnerSettings runnerSettings)
    throws ExecutionException;

  /**
   * The listener of the extensions for a refactored element: with no extensions, the given one.
   */
  public static RefactoringElementListener wrapRefactoringElementListener(PsiElement element, RunConfigurationBase configuration,
                                                                         RefactoringElementListener listener) {
    return listener;
  }

  public static void cleanExtensionsUserData(RunConfigurationBase configuration) {
  }
}
