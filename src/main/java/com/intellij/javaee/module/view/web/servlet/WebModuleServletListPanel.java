/*
 * Lists the servlets of a web application in a single-column table, each row showing the servlet
 * name beside a servlet icon. Editing a row opens that servlet as a file in a text editor, and the
 * add action builds a new servlet through CreateServletAction for the application's web facet. The
 * model root is kept for that add action.
 */
package com.intellij.javaee.module.view.web.servlet;

import com.intellij.javaee.JamMessages;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.module.view.web.editor.ServletAsVirtualFileImpl;
import com.intellij.javaee.module.view.web.nodes.ServletNodeDescriptor;
import com.intellij.javaee.web.WebUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import com.intellij.util.xml.ui.DomCollectionControl;
import com.intellij.util.xml.ui.DomTableView;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class WebModuleServletListPanel extends DomCollectionControl<Servlet> {
  private final WebApp myRoot;

  public WebModuleServletListPanel(final WebApp root) {
    // The column has no header and shows the "servlet-name" child of each servlet.
    super(root, "servlet", true, new ColumnInfo[]{
      new ChildGenericValueColumnInfo<Servlet>(null,
                                               root.getManager().getGenericInfo(Servlet.class).getFixedChildDescription("servlet-name"),
                                               createRenderer(ServletNodeDescriptor.ICON) ,
                                               null
                                               ) {
        // Used for a servlet that has no name, so the row is not blank.
        protected String getEmptyValuePresentation(final Servlet servlet) {
          return JamMessages.message("unnamed.element.presentable.name");
        }
      }
    });
    myRoot = root;
    // The table view is bound here, after the root is stored, and changes the table's look before
    // the default setup runs.
    bind(new DomTableView(root.getManager().getProject()) {
      protected void tuneTable(JTable table) {
        // Row height equals the icon height, so each icon fits its row.
        table.setRowHeight(ServletNodeDescriptor.ICON.getIconHeight());
        table.setShowGrid(false);
        super.tuneTable(table);
      }
    });
  }

  protected String getHelpId() {
    return "j2ee.jsp.webModuleEditor.servlet";
  }

  /**
   * Each call makes a new renderer that draws the given icon next to the cell text.
   */
  public static DefaultTableCellRenderer createRenderer(final Icon icon) {
    final DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
    cellRenderer.setIcon(icon);
    return cellRenderer;
  }

  protected void doEdit(final Servlet servlet) {
    // The servlet is wrapped as a virtual file and opened with focus in a text editor.
    final Project project = servlet.getManager().getProject();
    OpenFileDescriptor fileDescriptor = new OpenFileDescriptor(
      project,
      ServletAsVirtualFileImpl.findFile(servlet)
    );
    FileEditorManager.getInstance(project).openTextEditor(fileDescriptor, true);
  }

  protected AnAction[] createAdditionActions() {
    return new AnAction[] {new ControlAddAction(this) {
      protected Servlet performElementAddition() {
        // Starts with an empty name; the created element is cast to Servlet and becomes the added
        // row.
        return (Servlet)CreateServletAction.doCreate(WebUtil.getWebFacet(myRoot), "", null);
      }
    }};
  }
}
