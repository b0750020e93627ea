// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomTableView.
package com.intellij.util.xml.ui;

import com.intellij.openapi.project.Project;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import java.awt.BorderLayout;

/**
 * The table of a DOM collection, with its toolbar at one side.
 */
public class DomTableView extends JPanel implements AbstractTableView {
  private final Project myProject;
  private final JTable myTable = new JTable();

  public DomTableView(Project project) {
    super(new BorderLayout());
    myProject = project;
    add(new JScrollPane(myTable), BorderLayout.CENTER);
  }

  /**
   * The empty-pane text and the help id are dropped. The IDE's view shows that text over an empty
   * table.
   */
  public DomTableView(Project project, String emptyPaneText, String helpId) {
    this(project);
  }

  protected void tuneTable(JTable table) {
  }

  protected boolean allowMultipleRowsSelection() {
    return true;
  }

  public JTable getTable() {
    return myTable;
  }

  public Project getProject() {
    return myProject;
  }

  protected boolean isHorizontal() {
    return true;
  }

  protected ToolbarPosition getToolbarPosition() {
    return ToolbarPosition.TOP;
  }
}
