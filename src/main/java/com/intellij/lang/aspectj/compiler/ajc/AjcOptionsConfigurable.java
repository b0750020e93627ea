/*
 * Connects the ajc options panel to the project's AjcSettings through the settings dialog cycle.
 * createComponent builds the panel, and isModified, apply and reset then compare, copy to and load
 * from the settings the five values: ajc path, heap size, command line parameters, the explicit
 * aspect path flag and the aspect path entries. All three use the panel, so they work only between
 * createComponent and disposeUIResources.
 */
package com.intellij.lang.aspectj.compiler.ajc;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class AjcOptionsConfigurable implements Configurable {
  private final AjcSettings mySettings;
  private final Project myProject;

  /**
   * Null until createComponent and again after disposeUIResources.
   */
  private AjcOptionsPanel myOptionsPanel = null;

  public AjcOptionsConfigurable(@NotNull final AjcSettings ajcSettings, @NotNull final Project project) {
    mySettings = ajcSettings;
    myProject = project;
  }

  @Nls
  public String getDisplayName() {
    return null;
  }

  public Icon getIcon() {
    return null;
  }

  public String getHelpTopic() {
    return null;
  }

  public JComponent createComponent() {
    myOptionsPanel = new AjcOptionsPanel(myProject);
    return myOptionsPanel.getComponent();
  }

  /**
   * Strings and aspect path entries are compared with equals, so a change in entry order alone
   * counts as a modification.
   */
  public boolean isModified() {
    return !myOptionsPanel.getAjcPath().equals(mySettings.ajcPath) || !myOptionsPanel.getHeapSize().equals(mySettings.heapSize)
           || !myOptionsPanel.getCmdLineParams().equals(mySettings.cmdLineParams)
           || myOptionsPanel.isExplicitAspectPath() != mySettings.explicitAspectPath
           || !myOptionsPanel.getAspectPathEntries().equals(mySettings.aspectPath);
  }

  /**
   * Copies the panel values as they are, with no checks, so a bad ajc path surfaces only in
   * checkCompiler.
   */
  public void apply() throws ConfigurationException {
    mySettings.ajcPath = myOptionsPanel.getAjcPath();
    mySettings.heapSize = myOptionsPanel.getHeapSize();
    mySettings.cmdLineParams = myOptionsPanel.getCmdLineParams();
    mySettings.explicitAspectPath = myOptionsPanel.isExplicitAspectPath();
    mySettings.aspectPath = myOptionsPanel.getAspectPathEntries();
  }

  public void reset() {
    myOptionsPanel.setAjcPath(mySettings.ajcPath);
    myOptionsPanel.setHeapSize(mySettings.heapSize);
    myOptionsPanel.setCmdLineParams(mySettings.cmdLineParams);
    myOptionsPanel.setExplicitAspectPath(mySettings.explicitAspectPath);
    myOptionsPanel.setAspectPathEntries(mySettings.aspectPath);
  }

  /**
   * Drops the panel reference; a later reset or apply needs createComponent to run first.
   */
  public void disposeUIResources() {
    myOptionsPanel = null;
  }
}
