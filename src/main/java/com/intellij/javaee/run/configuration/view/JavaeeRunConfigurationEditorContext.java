/*
 * Holds the shared state of a Java EE run configuration editor: the composite editor group, the
 * configuration factory, the project, and the listeners for deployment settings changes.
 * fireDeploymentSettingsChanged creates a fresh template configuration, applies every sub-editor
 * of the group to it in order, and hands the resulting model to each registered listener.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.options.SettingsEditorGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaeeRunConfigurationEditorContext {
  /**
   * Listeners are notified in registration order and are never removed; a listener added twice is
   * notified twice.
   */
  private List<JavaeeDeploymentSettingsEditorListener> myDeploymentSettingsListeners = new ArrayList<JavaeeDeploymentSettingsEditorListener>();
  private final SettingsEditorGroup<CommonStrategy> myCompositeEditor;
  private final ConfigurationFactory myConfigurationFactory;
  private final Project myProject;

  public JavaeeRunConfigurationEditorContext(final SettingsEditorGroup<CommonStrategy> compositeEditor, final ConfigurationFactory configurationFactory, final Project project) {
    myCompositeEditor = compositeEditor;
    myConfigurationFactory = configurationFactory;
    myProject = project;
  }

  public interface JavaeeDeploymentSettingsEditorListener {
    void onDeploymentSettingsChanged(CommonModel settings);
  }

  public void addDeploymentSettingsListener (@NotNull JavaeeRunConfigurationEditorContext.JavaeeDeploymentSettingsEditorListener listener) {
    myDeploymentSettingsListeners.add(listener);
  }

  public void fireDeploymentSettingsChanged() {
    try {
      RunConfiguration r = myConfigurationFactory.createTemplateConfiguration(myProject);
      // The cast assumes the factory creates CommonStrategy configurations; any other type throws
      // ClassCastException, which the catch below does not handle.
      CommonStrategy commonModel = (CommonStrategy)r;
      for(Pair<String, SettingsEditor<CommonStrategy>> p:myCompositeEditor.getEditors()) {
        // Each editor writes its fields into the same fresh model. If any editor throws
        // ConfigurationException, the pass stops and no listener is notified for that change.
        p.getSecond().applyTo(commonModel);
      }
      for (JavaeeRunConfigurationEditorContext.JavaeeDeploymentSettingsEditorListener listener : myDeploymentSettingsListeners) {
        listener.onDeploymentSettingsChanged(commonModel);
      }
    }
    catch (ConfigurationException e) {
        // do nothing
    }
  }
}
