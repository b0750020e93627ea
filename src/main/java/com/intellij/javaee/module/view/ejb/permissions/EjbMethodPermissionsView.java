/*
 * Shows and edits EJB method permissions as a tree table. Rows are beans, their classes and their
 * methods. Columns are the tree, one tick box per security role in the assembly descriptor, then
 * Excluded, then Unchecked. For 2 roles that gives 5 columns, indexed 0 to 4. Ticks come from
 * cacheValues, which walks the descriptor's method permissions and exclude list. Cell edits are
 * queued in myChanges and only written to the model by commit, and reset is skipped while edits
 * are queued. Adding, editing or removing a role goes through a dialog or popup and then calls
 * reset, so the role columns are rebuilt.
 */
package com.intellij.javaee.module.view.ejb.permissions;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.TypePresentationService;
import com.intellij.jam.view.JamUserResponse;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.treetable.JamTreeTableView;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.UserResponse;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.javaee.model.xml.ejb.Method;
import com.intellij.javaee.model.xml.ejb.MethodPermission;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.ui.DefaultUserResponse;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.peer.PeerFactory;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.ui.BooleanTableCellEditor;
import com.intellij.ui.BooleanTableCellRenderer;
import com.intellij.ui.dualView.TreeTableView;
import com.intellij.ui.treeStructure.treetable.TreeColumnInfo;
import com.intellij.util.ArrayConsumer;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.ui.DomCollectionControl;

import gnu.trove.THashSet;

import java.awt.DefaultFocusTraversalPolicy;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbMethodPermissionsView extends JamTreeTableView {
  /**
   * One renderer and one editor are shared by every boolean column of every instance of this view.
   */
  private static final BooleanTableCellRenderer ourBooleanTableCellRenderer = new BooleanTableCellRenderer();
  private static final BooleanTableCellEditor ourBooleanTableCellEditor = new BooleanTableCellEditor();
  private final EjbFacet myEjbFacet;
  /**
   * Cell edits wait here until doCommit runs them. While the list is non-empty, reset does
   * nothing, so the queued edits are not thrown away by a reload.
   */
  private final List<Runnable> myChanges = new ArrayList<Runnable>();
  /**
   * Shared by the toolbar and the header popup.
   */
  private final AnAction myAddSecurityRoleAction;

  public EjbMethodPermissionsView(final Project project, final EjbFacet ejbFacet) {
    super(project, new EjbMethodPermissionsModuleNodeDescriptor(ejbFacet, new J2EEModuleParameters(true)));
    // The action body reads the facet only when it runs, so it can be built before myEjbFacet is
    // assigned.
    myAddSecurityRoleAction = new AnAction(J2EEBundle.message("action.text.add.security.role"), null, DomCollectionControl.ADD_ICON) {
      public void actionPerformed(AnActionEvent e) {
        new EditSecurityRoleDialog(getAssemblyDescriptor(), null, J2EEBundle.message("action.text.add.security.role")).show();
        // Reloads so the new role gets its column, unless cell edits are still queued.
        reset();
      }
    };
    myEjbFacet = ejbFacet;
    getComponent().setFocusTraversalPolicy(new DefaultFocusTraversalPolicy());
    getComponent().setFocusable(true);

    final TreeTableView table = getTreeTableView();
    table.getTableHeader().addMouseListener(new MouseAdapter() {
      public void mouseReleased(final MouseEvent e) {
        // Popup handling is done on release; on platforms that signal the popup trigger on press,
        // no menu appears.
        if (e.isPopupTrigger()) {
          DefaultActionGroup group = new DefaultActionGroup();
          group.add(myAddSecurityRoleAction);
          int i = table.columnAtPoint(e.getPoint());
          // Role columns run from index 1 to count - 3. With 2 roles the count is 5, so only
          // columns 1 and 2 pass. The tree column, Excluded and Unchecked get only the Add action.
          if (i > 0 && i < table.getModel().getColumnCount() - 2) {
            // Column i maps to role i - 1. This holds because createColumnInfos adds the role
            // columns in the descriptor's role order.
            final SecurityRole role = getAssemblyDescriptor().getSecurityRoles().get(i - 1);
            final String roleName = role.getRoleName().getValue();
            group.add(new AnAction(J2EEBundle.message("action.text.edit.security.role.0", roleName), null, DomCollectionControl.EDIT_ICON) {
              public void actionPerformed(final AnActionEvent e) {
                showEditRoleDialog(role);
              }
            });
            group.add(new AnAction(J2EEBundle.message("action.text.remove.security.role.0", roleName), null, DomCollectionControl.REMOVE_ICON) {
              public void actionPerformed(final AnActionEvent e) {
                deleteRole(role);
              }
            });
          }
          ActionManager.getInstance().createActionPopupMenu("ProjectViewPopup", group).getComponent().show(e.getComponent(), e.getX(), e.getY());
        }
      }
    });

    // Resizing is turned off so the fixed 15-pixel width of the boolean columns is kept rather
    // than stretched.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // Runs after the header listener and focus setup are in place. Speed search is installed on
    // the table only after this point.
    init();

    PeerFactory.getInstance().getUIHelper().installTreeTableSpeedSearch(getTreeTableView());
  }

  /**
   * Builds the columns in the index order that cacheValues and getColumns assume. That order is
   * the tree at 0, roles at 1..n, Excluded at n+1 and Unchecked at n+2.
   */
  protected ColumnInfo[] createColumnInfos() {
    List<ColumnInfo<JavaeeNodeDescriptor, ?>> list = new ArrayList<ColumnInfo<JavaeeNodeDescriptor, ?>>();
    list.add(new TreeColumnInfo(J2EEBundle.message("column.name.method.permissions.name")));

    AssemblyDescriptor descriptor = getAssemblyDescriptor();
    for (SecurityRole permission : descriptor.getSecurityRoles()) {
      // Each role's header is its current name. A role with a duplicate name still gets its own
      // column.
      list.add(new SecurityRoleColumnInfo(permission.getRoleName().getValue(), descriptor));
    }
    list.add(new ExcludedColumnInfo());
    list.add(new UncheckedColumnInfo(descriptor));
    return list.toArray(new ColumnInfo[list.size()]);
  }

  @Nullable
  protected ActionGroup createToolbarActions() {
    DefaultActionGroup actionGroup = new DefaultActionGroup();
    actionGroup.add(myAddSecurityRoleAction);
    actionGroup.add(new AnAction(J2EEBundle.message("action.text.edit.security.role"), null, DomCollectionControl.EDIT_ICON) {
      public void update(AnActionEvent e) {
        // Edit is disabled when the descriptor has no roles, since the popup would then have no
        // entries.
        e.getPresentation().setEnabled(!getAssemblyDescriptor().getSecurityRoles().isEmpty());
      }

      public void actionPerformed(AnActionEvent e) {
        showSecurityRolesPopupMenu(new Consumer<SecurityRole>() {
          public void consume(final SecurityRole t) {
            showEditRoleDialog(t);
          }
        }, e, J2EEBundle.message("action.text.edit.security.role"));
      }
    });
    actionGroup.add(new AnAction(J2EEBundle.message("action.text.remove.security.role"), null, DomCollectionControl.REMOVE_ICON) {
      public void update(AnActionEvent e) {
        // Remove uses the same rule as Edit: it is enabled only while at least one role exists.
        e.getPresentation().setEnabled(!getAssemblyDescriptor().getSecurityRoles().isEmpty());
      }

      public void actionPerformed(AnActionEvent e) {
        showSecurityRolesPopupMenu(new Consumer<SecurityRole>() {
          public void consume(final SecurityRole t) {
            deleteRole(t);
          }
        }, e, J2EEBundle.message("action.text.remove.security.role"));
      }
    });
    return actionGroup;
  }

  /**
   * Records the edit instead of applying it. Inside a command, a runnable is appended that calls
   * the column's setValue later, in doCommit. Until then the model is unchanged.
   */
  protected void setValueAt(final ColumnInfo columnInfo, final JamNodeDescriptor descriptor, final Object aValue) {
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

  protected void cacheNode(JamNodeDescriptor node) {

  }

  /**
   * The superclass commit runs first. The queued cell edits are then applied.
   */
  public void commit() {
    super.commit();
    doCommit();
  }

  public void reset() {
    // While edits are pending, reset does nothing. This includes the reset calls made after role
    // dialogs.
    if (myChanges.isEmpty()) {
      super.reset();
    }
  }

  private void doCommit() {
    // Takes a snapshot of the list and clears it before running anything. Edits queued while the
    // snapshot runs are kept for the next commit, and the list is not changed while it is being
    // iterated.
    Runnable[] runnables = myChanges.toArray(new Runnable[myChanges.size()]);
    myChanges.clear();
    for (Runnable runnable : runnables) {
      runnable.run();
    }
  }

  /**
   * Fills the cached cells. Each method that a method permission covers gets TRUE in that
   * permission's role columns, and in Unchecked when the permission is unchecked. Each method on
   * the exclude list gets TRUE in Excluded. All other cells keep the FALSE defaults.
   */
  protected void cacheValues() {
    super.cacheValues();
    // Role names in descriptor order. A name's index + 1 is its column index.
    final List<String> allRoles = ContainerUtil.map(getAssemblyDescriptor().getSecurityRoles(), new Function<SecurityRole, String>() {
      public String fun(final SecurityRole s) {
        return s.getRoleName().getValue();
      }
    });
    for (MethodPermission methodPermission : getAssemblyDescriptor().getMethodPermissions()) {
      final Set<Integer> columns = getColumns(methodPermission, allRoles);
      MethodContainerHelper.processMethods(myEjbFacet, methodPermission, new ArrayConsumer<Object>() {
        public void consume(final Object[] url) {
          setCachedValues(Boolean.TRUE, columns, url);
        }
      });
    }
    // Excluded column index. With roles [admin, user] it is 1 + 2 = 3.
    final Set<Integer> columns = Collections.singleton(1 + allRoles.size());
    MethodContainerHelper.processMethods(myEjbFacet, getAssemblyDescriptor().getExcludeList(), new ArrayConsumer<Object>() {
      public void consume(final Object... url) {
        setCachedValues(Boolean.TRUE, columns, url);
      }
    });
  }

  /**
   * Every column, including the tree column, starts at FALSE. The list holds one entry per column
   * info.
   */
  protected List<Object> getEmptyColumnValues() {
    return Collections.nCopies(getColumnInfos().length, Boolean.FALSE);
  }

  /**
   * Works out which columns a permission should tick. Example with roles [admin, user]: a
   * permission naming user and flagged unchecked gives {2, 4}.
   */
  private static Set<Integer> getColumns(MethodPermission methodPermission, final List<String> allRoles) {
    Set<Integer> columns = new THashSet<Integer>();
    if (Boolean.TRUE.equals(methodPermission.getUnchecked().getValue())) {
      // Unchecked is the last column, 1 + n + 1, which is 4 for two roles.
      columns.add(1 + allRoles.size() + 1);
    }
    List<GenericDomValue<SecurityRole>> iterable = methodPermission.getRoleNames();
    for (GenericDomValue<SecurityRole> value : iterable) {
      // A name that matches no declared role returns -1 and is skipped. A duplicated name maps
      // only to its first occurrence, so the later column with that name is never ticked here.
      int i = allRoles.indexOf(value.getStringValue());
      if (i >= 0) {
        columns.add(1 + i);
      }
    }
    return columns;
  }

  private void showEditRoleDialog(final SecurityRole role) {
    new EditSecurityRoleDialog(getAssemblyDescriptor(), role, J2EEBundle.message("action.text.edit.security.role")).show();
    // Reloads so a renamed role shows its new column header, unless cell edits are pending.
    reset();
  }

  /**
   * Lists one action per role, labelled with the role name. Choosing one passes that role to the
   * consumer. The popup supports speed search and opens under the component that fired the event.
   */
  private void showSecurityRolesPopupMenu(final Consumer<SecurityRole> consumer, final AnActionEvent e, final String title) {
    AssemblyDescriptor descriptor = getAssemblyDescriptor();
    final DefaultActionGroup group = new DefaultActionGroup();
    for (final SecurityRole role : descriptor.getSecurityRoles()) {
      group.add(new AnAction(role.getRoleName().getValue()) {
        public void actionPerformed(final AnActionEvent e) {
          consumer.consume(role);
        }
      });
    }
    JBPopupFactory.getInstance()
      .createActionGroupPopup(title, group, e.getDataContext(),
                              JBPopupFactory.ActionSelectionAid.SPEEDSEARCH, true)
      .showUnderneathOf(e.getInputEvent().getComponent());
  }

  private AssemblyDescriptor getAssemblyDescriptor() {
    // Read again on each call, so callers always see the facet's current XML root.
    return myEjbFacet.getXmlRoot().getAssemblyDescriptor();
  }

  protected boolean isShowTree() {
    // The tree is shown when the facet has at least one EJB or at least one security role.
    // Otherwise the empty-pane text is displayed.
    return !EjbCommonModelUtil.getAllEjbs(getProject(), null, myEjbFacet).isEmpty() || !getAssemblyDescriptor().getSecurityRoles().isEmpty();
  }

  @NotNull
  protected String getEmptyPaneText() {
    String s = J2EEBundle.message("message.text.no.ejbs.in.this.module");
    // Guards the @NotNull contract. A missing message raises IllegalStateException instead of
    // returning null.
    if (s == null) {
      throw new IllegalStateException(
        "@NotNull method com/intellij/javaee/module/view/ejb/permissions/EjbMethodPermissionsView.getEmptyPaneText must not return null");
    }
    return s;
  }

  private void deleteRole(final SecurityRole role) {
    // Deletes through the shared model-element helper with a default user response, then reloads
    // the columns.
    EjbUtil.deleteModelElement(role, new DefaultUserResponse(getProject()));
    reset();
  }

  public Object getData(String dataId) {
    // Supplies this view's help topic. All other data ids go to the superclass.
    if (DataConstants.HELP_ID.equals(dataId)) {
      return "newEJBedit_module_method";
    }
    return super.getData(dataId);
  }

  @NotNull
  public static List<Method> getObjectAttributes(final MethodContainerHelper container, final JavaeeNodeDescriptor descriptor) {
    Object element = descriptor.getElement();
    List list;
    EnterpriseBean ejb;
    if (element instanceof EnterpriseBean) {
      ejb = (EnterpriseBean)element;
      list = ejb.isValid() ? container.getEjbAttributes(ejb) : Collections.<Method>emptyList();
    }
    else if (element instanceof PsiClass) {
      ejb = (EnterpriseBean)descriptor.getParentDescriptor().getElement();
      list = ejb.isValid() ? container.getClassAttributes((PsiClass)element, ejb) : Collections.<Method>emptyList();
    }
    else if (element instanceof PsiMethod) {
      ejb = (EnterpriseBean)descriptor.getParentDescriptor().getParentDescriptor().getElement();
      list = ejb.isValid() ? container.getMethodAttributes((PsiMethod)element, (PsiClass)descriptor.getParentDescriptor().getElement(), ejb) : Collections.<Method>emptyList();
    }
    else {
      throw new AssertionError("Unexpected Element: " + element);
    }
    // Enforces the @NotNull result. If the container returns null, IllegalStateException is
    // thrown.
    if (list != null) return list;
    throw new IllegalStateException("@NotNull method com/intellij/javaee/module/view/ejb/permissions/EjbMethodPermissionsView.getObjectAttributes must not return null");
  }

  /**
   * Sets or clears an attribute on the node's bean, class or method. The bean is found the same
   * way as in getObjectAttributes. The write runs as a WriteCommandAction over the bean's facet
   * XML descriptor. A null roleName is passed straight to the helper, and the Excluded and
   * Unchecked columns rely on that.
   */
  public static void setObjectAttribute(final MethodContainerHelper attributeContainer,
                                        final JamNodeDescriptor descriptor,
                                        final String roleName,
                                        final boolean set, final JamUserResponse response) {
    final Object element = descriptor.getElement();
    final EnterpriseBean ejb;
    if (element instanceof EnterpriseBean) {
      ejb = (EnterpriseBean)element;
    }
    else if (element instanceof PsiClass) {
      ejb = (EnterpriseBean)descriptor.getParentDescriptor().getElement();
    }
    else if (element instanceof PsiMethod) {
      ejb = (EnterpriseBean)descriptor.getParentDescriptor().getParentDescriptor().getElement();
    }
    else {
      throw new AssertionError(element);
    }
    new WriteCommandAction(descriptor.getProject(), new PsiFile[]{EjbUtil.getEjbFacet(ejb).getXmlDescriptor()}) {
      protected void run(Result result) throws Throwable {
        // Branches again inside the command because element and ejb were captured outside it. The
        // element types are the same three as above.
        if (element instanceof EnterpriseBean) {
          attributeContainer.setEjbAttribute(ejb, roleName, set, response);
        }
        else if (element instanceof PsiClass) {
          attributeContainer.setClassAttribute((PsiClass)element, ejb, roleName, set, response);
        }
        else if (element instanceof PsiMethod) {
          attributeContainer.setMethodAttribute((PsiMethod)element, (PsiClass)descriptor.getParentDescriptor().getElement(), ejb, roleName, set, response);
        }
      }
    }.execute();
  }

  /**
   * Returns TRUE when any Method entry of the node belongs to a permission that matches. With a
   * null roleName the match is the unchecked flag; otherwise it is the named role.
   */
  public static Boolean getMethodPermission(final JavaeeNodeDescriptor descriptor, final String roleName, AssemblyDescriptor assemblyDescriptor) {
    List<Method> attributes = getObjectAttributes(new MethodContainerHelper.MethodPermissionHelper(assemblyDescriptor), descriptor);
    for (Method methodAttribute : attributes) {
      MethodPermission ejbMethodPermission = (MethodPermission)methodAttribute.getParent();
      Boolean unchecked = ejbMethodPermission.getUnchecked().getValue();
      // Since && binds tighter than ||, this reads as (no role name and unchecked is TRUE) or the
      // permission contains the role. The null check avoids unboxing a missing unchecked value.
      if (roleName == null && unchecked != null && unchecked || MethodContainerHelper.containsRoleWithName(ejbMethodPermission, roleName)) {
        return Boolean.TRUE;
      }
    }
    return Boolean.FALSE;
  }

  public static void setMethodPermissions(final JavaeeNodeDescriptor descriptor,
                                          final String roleName,
                                          final Boolean set,
                                          AssemblyDescriptor assemblyDescriptor) {
    // Writes with UserResponse.QUIET. A null roleName targets the unchecked flag, which is what
    // UncheckedColumnInfo passes.
    setObjectAttribute(new MethodContainerHelper.MethodPermissionHelper(assemblyDescriptor), descriptor, roleName, set, UserResponse.QUIET);
  }

  /**
   * Common base for the role, Excluded and Unchecked columns: narrow, always editable and using
   * the shared tick-box renderer and editor. Subclasses supply valueOf and setValue.
   */
  private static abstract class AbstractBooleanColumnInfo extends ColumnInfo<JavaeeNodeDescriptor, Boolean> {
    public AbstractBooleanColumnInfo(final String s) {
      super(s);
    }

    public int getWidth(JTable table) {
      return 15;
    }

    public boolean isCellEditable(JavaeeNodeDescriptor o) {
      return true;
    }

    public Class getColumnClass() {
      return Boolean.class;
    }

    public TableCellRenderer getRenderer(JavaeeNodeDescriptor item) {
      return ourBooleanTableCellRenderer;
    }

    public TableCellEditor getEditor(JavaeeNodeDescriptor item) {
      return ourBooleanTableCellEditor;
    }

    public abstract void setValue(JavaeeNodeDescriptor o, Boolean aValue);
  }

  private static class SecurityRoleColumnInfo extends AbstractBooleanColumnInfo {
    private final String myName;
    private final AssemblyDescriptor myDescriptor;

    public SecurityRoleColumnInfo(final String name, final AssemblyDescriptor descriptor) {
      super(name);
      myName = name;
      myDescriptor = descriptor;
    }

    /**
     * When another role has the same name, the tooltip gives the identity-conflict message for
     * SecurityRole instead of the normal text.
     */
    public String getTooltipText() {
      return hasError()
             ? IdeBundle.message("model.highlighting.identity", TypePresentationService.getService().getTypePresentableName(SecurityRole.class)) : super
        .getTooltipText();
    }

    /**
     * True when two or more declared roles have this column's name. The comparison is
     * null-tolerant, so two unnamed roles also count as a conflict.
     */
    public final boolean hasError() {
      final List<SecurityRole> all = ContainerUtil.findAll(myDescriptor.getSecurityRoles(), new Condition<SecurityRole>() {
        public boolean value(final SecurityRole object) {
          return Comparing.equal(object.getRoleName().getValue(), myName);
        }
      });
      return all.size() > 1;
    }

    public void setValue(JavaeeNodeDescriptor o, Boolean aValue) {
      // Queued through setValueAt and run at commit time. It adds this role to the node's
      // permissions or removes it.
      EjbMethodPermissionsView.setMethodPermissions(o, myName, aValue, myDescriptor);
    }

    public Boolean valueOf(JavaeeNodeDescriptor object) {
      // Always FALSE. Ticked cells come from the values cached in cacheValues.
      return Boolean.FALSE;
    }

    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;

      final SecurityRoleColumnInfo that = (SecurityRoleColumnInfo)o;

      if (myDescriptor != null ? !myDescriptor.equals(that.myDescriptor) : that.myDescriptor != null) return false;
      if (myName != null ? !myName.equals(that.myName) : that.myName != null) return false;

      return true;
    }

    public int hashCode() {
      int result = super.hashCode();
      result = 31 * result + myName.hashCode();
      result = 31 * result + myDescriptor.hashCode();
      return result;
    }
  }

  /**
   * Not static, because setValue reads the exclude list from the view's current assembly
   * descriptor at commit time.
   */
  private class ExcludedColumnInfo extends AbstractBooleanColumnInfo {
    public ExcludedColumnInfo() {
      super(J2EEBundle.message("column.name.method.permissions.excluded"));
    }

    public Boolean valueOf(JavaeeNodeDescriptor object) {
      return Boolean.FALSE;
    }

    public void setValue(JavaeeNodeDescriptor o, Boolean aValue) {
      // Adds the node to the exclude list or removes it. A null role name is passed because the
      // exclude list has no role.
      EjbMethodPermissionsView.setObjectAttribute(new MethodContainerHelper.ExcludeListHelper(getAssemblyDescriptor().getExcludeList()), o, null, aValue, UserResponse.QUIET);
    }
  }

  /**
   * Holds the descriptor captured when the columns were built. Its setValue passes a null role
   * name so the helper treats the edit as the unchecked flag.
   */
  private class UncheckedColumnInfo extends AbstractBooleanColumnInfo {
    private final AssemblyDescriptor myDescriptor;

    public UncheckedColumnInfo(final AssemblyDescriptor descriptor) {
      super(J2EEBundle.message("column.name.method.permissions.unchecked"));
      myDescriptor = descriptor;
    }

    public Boolean valueOf(JavaeeNodeDescriptor object) {
      return Boolean.FALSE;
    }

    public void setValue(JavaeeNodeDescriptor o, Boolean aValue) {
      EjbMethodPermissionsView.setMethodPermissions(o, null, aValue, myDescriptor);
    }

    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;

      final UncheckedColumnInfo that = (UncheckedColumnInfo)o;

      if (myDescriptor != null ? !myDescriptor.equals(that.myDescriptor) : that.myDescriptor != null) return false;

      return true;
    }

    public int hashCode() {
      int result = super.hashCode();
      // A null descriptor hashes as 0, which keeps this in line with the null handling in equals.
      result = 31 * result + (myDescriptor != null ? myDescriptor.hashCode() : 0);
      return result;
    }
  }
}
