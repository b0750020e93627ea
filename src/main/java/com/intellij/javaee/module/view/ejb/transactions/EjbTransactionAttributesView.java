/*
 * Shows an EJB facet's beans, their classes and their methods in a tree table whose second column
 * holds each node's container-transaction attribute, read from and written to the facet's assembly
 * descriptor. Edits are not written at once: setValueAt queues one runnable per edit in myChanges,
 * and commit runs them after the base commit, clearing the queue first. While any edit is queued,
 * reset does nothing. cacheValues fills column 1 by walking every container-transaction entry and
 * the method paths it covers.
 */
package com.intellij.javaee.module.view.ejb.transactions;

import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.treetable.JamTreeTableView;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.UserResponse;
import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.enums.TransAttribute;
import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.javaee.model.xml.ejb.ContainerTransaction;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.Method;
import com.intellij.javaee.module.view.common.attributes.SpacerColumnInfo;
import com.intellij.javaee.module.view.ejb.nodes.EjbFacetNodeDescriptor;
import com.intellij.javaee.module.view.ejb.permissions.EjbMethodPermissionsView;
import com.intellij.javaee.module.view.ejb.permissions.MethodContainerHelper;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.project.Project;
import com.intellij.peer.PeerFactory;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.ui.treeStructure.treetable.TreeColumnInfo;
import com.intellij.ui.treeStructure.treetable.TreeTableModel;
import com.intellij.util.ArrayConsumer;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ComboBoxTableCellRenderer;
import com.intellij.util.xml.ui.ComboTableCellEditor;

import java.awt.DefaultFocusTraversalPolicy;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jetbrains.annotations.NotNull;

public class EjbTransactionAttributesView extends JamTreeTableView {
  /**
   * Facet whose beans and assembly descriptor this view reads and edits.
   */
  private final EjbFacet myEjbFacet;
  /**
   * Pending edits in the order they were made; doCommit runs and empties this list, and reset only
   * delegates to the base class when it is empty.
   */
  private final List<Runnable> myChanges = new ArrayList<Runnable>();

  public EjbTransactionAttributesView(Project project, EjbFacet ejbFacet) {
    super(project, new EjbTransactionModuleNodeDescriptor(ejbFacet, new J2EEModuleParameters(false)));
    myEjbFacet = ejbFacet;

    getComponent().setFocusTraversalPolicy(new DefaultFocusTraversalPolicy());
    getComponent().setFocusable(true);
    getTreeTableView().setShowVerticalLines(true);
    // One pixel of horizontal gap and none vertically, so with vertical lines shown the columns
    // are separated but rows touch.
    getTreeTableView().setIntercellSpacing(new Dimension(1, 0));

    // myEjbFacet is assigned before init, so overrides that read it, such as isShowTree, see the
    // facet if init reaches them.
    init();
    PeerFactory.getInstance().getUIHelper().installTreeTableSpeedSearch(getTreeTableView());
  }

  /**
   * The tree appears only when the facet has at least one EJB; otherwise getEmptyPaneText is
   * shown.
   */
  protected boolean isShowTree() {
    return !EjbCommonModelUtil.getAllEjbs(getProject(), null, myEjbFacet).isEmpty();
  }

  @NotNull
  protected String getEmptyPaneText() {
    return J2EEBundle.message("message.text.no.ejbs.in.this.module.no.transaction.attributes");
  }

  protected ColumnInfo[] createColumnInfos() {
    // Three columns: tree names, the transaction attribute at index 1 (the index cacheValues
    // writes to), and a spacer.
    return new ColumnInfo[]{new TreeColumnInfo(J2EEBundle.message("column.transaction.attributes.name")),
      new ColumnInfo<JavaeeNodeDescriptor, String>(J2EEBundle.message("column.transaction.attributes.transaction.attribute")) {
        public boolean isCellEditable(JavaeeNodeDescriptor o) {
          final Object element = o.getElement();
          // Only bean elements, classes whose EJB role is a declaration role, and methods can be
          // edited; any other node, such as the module root, is read-only.
          return element instanceof EjbBase
                 || element instanceof PsiClass && EjbHelper.getEjbHelper().getEjbRole((PsiClass) element).isDeclarationRole()
                 || element instanceof PsiMethod;
        }

        public TableCellRenderer getRenderer(JavaeeNodeDescriptor javaeeNodeDescriptor) {
          return ComboBoxTableCellRenderer.COMBO_WHEN_SELECTED_RENDERER;
        }

        public TableCellEditor getEditor(JavaeeNodeDescriptor item) {
          // A new editor is built per call, offering TransAttribute values, and it opens on a
          // single click.
          final ComboTableCellEditor editor = new ComboTableCellEditor(TransAttribute.class, true);
          editor.setClickCountToStart(1);
          return editor;
        }

        public void setValue(JavaeeNodeDescriptor o, String aValue) {
          // Writes straight into the descriptor's XML; the view's setValueAt defers this call
          // until commit.
          setTransactionAttribute(o, aValue);
        }

        public String valueOf(JavaeeNodeDescriptor object) {
          // Read from the model on each call, giving an empty string when no container-transaction
          // covers the node.
          return getTransactionAttribute(object);
        }
      }, new SpacerColumnInfo()};
  }

  /**
   * Widens the tree column to at least four times the widest preferred width of any column, itself
   * included. Example: widths 75, 75 and 15 give a maximum of 75, and since 75 is below 300 the
   * tree column becomes 300.
   */
  protected void setColumnsPreferredWidth() {
    final ColumnInfo[] columnInfos = getColumnInfos();

    final TableColumnModel columnModel = getTreeTableView().getColumnModel();
    TableColumn treeColumn = null;
    int maxPreferredWidth = 0;
    for (int i = 0; i < columnInfos.length; i++) {
      final ColumnInfo columnInfo = columnInfos[i];
      final TableColumn column = columnModel.getColumn(i);
      // The tree column is recognised by its column class being a TreeTableModel.
      if (TreeTableModel.class.isAssignableFrom(columnInfo.getColumnClass())) {
        treeColumn = column;
      }
      maxPreferredWidth = Math.max(maxPreferredWidth, column.getPreferredWidth());
    }
    if (treeColumn != null && treeColumn.getPreferredWidth() < 4 * maxPreferredWidth) {
      treeColumn.setPreferredWidth(4 * maxPreferredWidth);
    }
  }

  /**
   * Left empty, so no node caching happens here.
   */
  protected void cacheNode(JamNodeDescriptor node) {
  }

  protected void setValueAt(final ColumnInfo columnInfo, final JamNodeDescriptor descriptor, final Object aValue) {
    // The command only queues the edit, so the model stays unchanged until commit; editing one
    // cell twice queues two runnables, and the later one wins because they run in order.
    CommandProcessor.getInstance().executeCommand(getProject(), new Runnable() {
      public void run() {
        myChanges.add(new Runnable() {
          public void run() {
            columnInfo.setValue(descriptor, aValue);
          }
        });
      }
    }, null, null);
  }

  public void commit() {
    // Base commit runs first, then the queued transaction edits.
    super.commit();
    doCommit();
  }

  public void reset() {
    // With edits pending, reset leaves the table and the queue as they are.
    if (myChanges.isEmpty()) {
      super.reset();
    }
  }

  private void doCommit() {
    // Taking a snapshot and clearing before running means edits queued during the run go into a
    // fresh list instead of the one being iterated.
    final Runnable[] runnables = myChanges.toArray(new Runnable[myChanges.size()]);
    myChanges.clear();
    for (Runnable runnable : runnables) {
      runnable.run();
    }
  }

  protected void cacheValues() {
    super.cacheValues();

    // Each entry's attribute string is cached in column 1 for every method path it covers; a later
    // entry covering the same path overwrites the earlier value.
    List<ContainerTransaction> containerTransactions = getAssemblyDescriptor().getContainerTransactions();
    for (ContainerTransaction containerTransaction : containerTransactions) {
      final String value = containerTransaction.getTransAttribute().getStringValue();
      MethodContainerHelper.processMethods(myEjbFacet, containerTransaction, new ArrayConsumer<Object>() {
        public void consume(final Object[] context) {
          setCachedValue(value, 1, context);
        }
      });
    }
  }

  protected List<Object> getEmptyColumnValues() {
    // One empty string per column, so a node with no cached value shows blank cells.
    return Collections.nCopies(getColumnInfos().length, "");
  }

  private AssemblyDescriptor getAssemblyDescriptor() {
    return myEjbFacet.getXmlRoot().getAssemblyDescriptor();
  }

  public Object getData(String dataId) {
    if (DataConstants.HELP_ID.equals(dataId)) {
      return "newEJBedit_module_attr";
    }
    return super.getData(dataId);
  }

  /**
   * Asks EjbMethodPermissionsView for the method elements of the container transactions that match
   * the node, then returns the trans-attribute of the container-transaction owning the first
   * match, or an empty string when none match.
   */
  public static String getTransactionAttribute(JavaeeNodeDescriptor descriptor) {
    final EjbFacet ejbFacet = EjbFacetNodeDescriptor.getEjbFacetForElement(descriptor);
    // Every node handled here must belong to an EJB facet.
    assert ejbFacet != null;
    List<Method> attributes = EjbMethodPermissionsView.getObjectAttributes(
      new MethodContainerHelper.ContainerTransactionHelper(ejbFacet.getXmlRoot().getAssemblyDescriptor()), descriptor);

    if (attributes.size() == 0) {
      return "";
    }
    return ((ContainerTransaction)attributes.get(0).getParent()).getTransAttribute().getStringValue();
  }

  public static void setTransactionAttribute(JavaeeNodeDescriptor descriptor, final String attribute) {
    final EjbFacet ejbFacet = EjbFacetNodeDescriptor.getEjbFacetForElement(descriptor);
    assert ejbFacet != null;
    // Passes the container-transaction helper, the true flag and UserResponse.QUIET to the shared
    // permissions logic, which does the actual XML change.
    EjbMethodPermissionsView.setObjectAttribute(
      new MethodContainerHelper.ContainerTransactionHelper(ejbFacet.getXmlRoot().getAssemblyDescriptor()), descriptor, attribute, true, UserResponse.QUIET);
  }
}
