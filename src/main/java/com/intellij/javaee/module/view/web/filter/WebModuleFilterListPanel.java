/*
 * Lists the filter elements of a web app descriptor in one unheaded table column that shows each
 * filter's name with the filter icon, or an "unnamed" text when the name is empty. Editing opens
 * FilterPropertiesDialog over a FilterDataHolder built from the filter, and on OK writes the
 * dialog's values back inside a write command. Adding delegates to CreateFilterAction.doCreate for
 * the root's web facet, with no directory or package.
 */
package com.intellij.javaee.module.view.web.filter;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.JamMessages;
import com.intellij.javaee.model.xml.web.Filter;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.module.view.web.nodes.FilterNodeDescriptor;
import com.intellij.javaee.module.view.web.servlet.WebModuleServletListPanel;
import com.intellij.javaee.web.FilterDataHolder;
import com.intellij.javaee.web.WebUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import com.intellij.util.xml.ui.DomCollectionControl;
import com.intellij.util.xml.ui.DomTableView;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;

public class WebModuleFilterListPanel extends DomCollectionControl<Filter> {
  private final WebApp myRoot;

  public WebModuleFilterListPanel(final WebApp root) {
    super(root, "filter", true, new ColumnInfo[] {
      new ChildGenericValueColumnInfo<Filter>(
         null, root.getManager().getGenericInfo(Filter.class).getFixedChildDescription("filter-name"),
                                            WebModuleServletListPanel.createRenderer(FilterNodeDescriptor.ICON), null)  {
        protected String getEmptyValuePresentation(final Filter filter) {
          return JamMessages.message("unnamed.element.presentable.name");
        }
      }
    });
    myRoot = root;
    bind(new DomTableView(root.getManager().getProject()) {
       protected void tuneTable(final JTable table) {
         // Row height is set from the filter icon's height so each row fits the icon.
         table.setRowHeight(FilterNodeDescriptor.ICON.getIconHeight());
         table.setShowGrid(false);
         super.tuneTable(table);
       }
     }
    );
  }

  protected String getHelpId() {
    return "j2ee.jsp.webModuleEditor.filter";
  }

  protected void doEdit(final Filter filter) {
    final FilterDataHolder info = new FilterDataHolder(filter);
    final FilterPropertiesDialog dialog = new FilterPropertiesDialog(myRoot.getManager().getProject(), myRoot, info, J2EEBundle.message("dialog.title.edit.filter"));
    dialog.show();
    // Only an OK click writes anything; cancel leaves the filter unchanged.
    if (dialog.isOK()){
      new WriteCommandAction(getProject()){
        protected void run(final Result result) throws Throwable {
          // getFilterInfo first copies the dialog's name, class and package into the holder, and
          // installTo then writes them into the filter. This happens inside the write command
          // because it changes the descriptor.
          dialog.getFilterInfo().installTo(filter);
        }
      }.execute();
    }
  }

  @NotNull
  protected AnAction[] createAdditionActions() {
    return new AnAction[]{new ControlAddAction(this) {
         protected Filter performElementAddition() {
           // doCreate returns null when the user cancels the creation dialog.
           return (Filter)CreateFilterAction.doCreate(WebUtil.getWebFacet(myRoot), null, null);
         }
    }};
  }
}
