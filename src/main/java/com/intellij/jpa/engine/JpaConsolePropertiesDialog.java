/*
 * Shows the JPA console properties in a tabbed dialog with a General tab
 * (JpaConsolePropertiesComponent) and an Export tab (DataExportPropertiesComponent). The
 * constructor adds both tabs and then calls init, which builds the window around
 * createCenterPanel. Callers reach the two components through getGeneral and getExport.
 */
package com.intellij.jpa.engine;

import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.persistence.DatabaseMessages;
import com.intellij.persistence.database.console.DataExportPropertiesComponent;
import com.intellij.ui.components.JBTabbedPane;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public class JpaConsolePropertiesDialog extends DialogWrapper {
  private final Project myProject;
  private final JTabbedPane myRootPane = new JBTabbedPane();
  private final JpaConsolePropertiesComponent myGeneral = new JpaConsolePropertiesComponent();
  private final DataExportPropertiesComponent myExport = new DataExportPropertiesComponent();

  public JpaConsolePropertiesDialog(Project project) {
    super(project, false);

    myProject = project;
    setTitle(JpaMessages.message("jpa.console.properties.title"));
    myRootPane.addTab(DatabaseMessages.message("jdbc.console.props.general.tab"), myGeneral.getComponent());
    myRootPane.addTab(DatabaseMessages.message("jdbc.console.props.export.tab"), myExport.getComponent());
    // Must come after the tabs are added, since init asks createCenterPanel for myRootPane.
    init();
  }

  protected Action[] createActions() {
    // OK, Cancel and Help buttons; Help opens the topic in doHelpAction.
    return new Action[] { getOKAction(), getCancelAction(), getHelpAction() };
  }

  protected void doHelpAction() {
    HelpManager.getInstance().invokeHelp("reference.jpa.console.properties");
  }

  protected JComponent createCenterPanel() {
    return myRootPane;
  }

  public Project getProject() {
    return myProject;
  }

  public JpaConsolePropertiesComponent getGeneral() {
    return myGeneral;
  }

  public DataExportPropertiesComponent getExport() {
    return myExport;
  }

  protected String getDimensionServiceKey() {
    // Fixed key under which DialogWrapper remembers the dialog's size and position.
    return "com.intellij.jpa.engine.JpaConsolePropertiesDialog";
  }
}
