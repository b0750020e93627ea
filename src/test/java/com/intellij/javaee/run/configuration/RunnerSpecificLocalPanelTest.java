/*
 * Checks that an environment variable value typed into the runner settings editor's table reaches
 * the settings when the editor is applied, even though the cell edit is still open. The test
 * builds a CommonStrategy and gets its runner settings and editor, loads one variable into the
 * editor, finds the table by walking the editor's component tree, then types a new value and
 * applies.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.util.EnvironmentVariable;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.module.Dom;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.JDOMExternalizable;
import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Container;
import java.util.Collections;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.JTextField;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** A local server run's environment variables edited in its runner settings editor. */
class RunnerSpecificLocalPanelTest {
  /**
   * Depth-first search that returns the first JTable in the tree, or null if there is none; a
   * JTable is returned before its own children are searched.
   */
  private static JTable findTable(Component component) {
    if (component instanceof JTable) return (JTable)component;
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) {
        final JTable table = findTable(child);
        if (table != null) return table;
      }
    }
    return null;
  }

  @Test
  void valueStillBeingTypedIsApplied() throws Exception {
    final CommonStrategy configuration = new CommonStrategy("server", Dom.of(AppServerIntegration.class, Map.of()), Dom.of(Project.class, Map.of()), null,
                                                            Dom.of(ServerModel.class, Map.of()), true, (JavaCommandLineStartupPolicy)null);
    final RunnerSpecificLocalConfigurationBit settings =
      (RunnerSpecificLocalConfigurationBit)configuration.createRunnerSettings(Dom.of(ConfigurationInfoProvider.class, Map.of("getConfiguration", configuration)));
    // There is only one variable, so once the editor is reset it lands in row 0 of the table.
    settings.setEnvironmentVariables(Collections.singletonList(new EnvironmentVariable("CATALINA_OPTS", "-Xmx256m")));
    final SettingsEditor<JDOMExternalizable> editor = configuration.getRunnerSettingsEditor(null);
    editor.resetFrom(settings);

    final JTable table = findTable(editor.getComponent());
    // Column 1 holds the value that the assertion reads back. The edit is never stopped, so the
    // new text exists only in the editor component when applyTo runs.
    table.editCellAt(0, 1);
    ((JTextField)table.getEditorComponent()).setText("-Xmx512m");
    editor.applyTo(settings);

    assertEquals("-Xmx512m", settings.getEnvVariables().get(0).getValue());
  }
}
