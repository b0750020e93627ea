/*
 * Dialog for the "apply Java EE style" refactoring on one EJB facet, which also serves as the
 * refactoring's configuration. The constructor creates one Info record per enterprise bean and
 * interceptor, keyed by the element's virtual file. The tree-table columns, the entity-conversion
 * checkbox and the configuration getters all read and write those same records, so the map is the
 * state shared between the UI and ApplyJavaeeStyleProcessor. The remaining options are read
 * straight from the Swing widgets when the processor asks for them. doAction passes the dialog
 * itself to the processor.
 */
package com.intellij.javaee.ejb.migration;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.treetable.JamTreeTableView;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.module.view.ejb.editor.EjbAsVirtualFile;
import com.intellij.javaee.module.view.ejb.editor.EjbAsVirtualFileImpl;
import com.intellij.javaee.module.view.ejb.editor.InterceptorAsVirtualFile;
import com.intellij.javaee.module.view.ejb.editor.InterceptorAsVirtualFileImpl;
import com.intellij.javaee.module.view.ejb.nodes.EjbFacetNodeDescriptor;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.peer.PeerFactory;
import com.intellij.refactoring.ui.RefactoringDialog;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.ui.BooleanTableCellEditor;
import com.intellij.ui.BooleanTableCellRenderer;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.treeStructure.treetable.TreeColumnInfo;
import com.intellij.util.Processor;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.tree.TreeUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApplyJavaeeStyleDialog extends RefactoringDialog implements ApplyJavaeeStyleConfiguration {
  private final Project myProject;
  private final EjbFacet myEjbFacet;

  /**
   * Holds one entry per bean or interceptor, keyed by the file from getKey. getInfo adds entries
   * lazily, so looking up an element not seen before creates a fresh all-false record instead of
   * failing.
   */
  private final Map<VirtualFile, Info> infoMap = new HashMap<VirtualFile, Info>();
  /**
   * Mirrors the entity-conversion checkbox; while it is true, the "use" column refuses edits on
   * entity bean rows.
   */
  private boolean createUnit = false;

  private final JCheckBox myCbConvertEntities = new JCheckBox();
  private final JRadioButton myRbPreferInjection = new JRadioButton();
  private final JRadioButton myRbPreferLookup = new JRadioButton();
  private final JRadioButton myRbPreferAsIs = new JRadioButton();
  private final JCheckBox myCbReplaceJndi = new JCheckBox();
  private final JCheckBox myCbInlineInjectedFields = new JCheckBox();
  private final JCheckBox myCbCopyFromXml = new JCheckBox();

  private final JCheckBox myCbDeleteXmlTags = new JCheckBox();
  /**
   * Assigned in createCenterPanel; dispose and getPreferredFocusedComponent rely on it having been
   * set.
   */
  private MyJavaeeTreeTableView treeTable;

  /**
   * The selector decides which elements start enabled. homeFlag starts equal to hasHome, so a bean
   * that currently declares a home interface begins with it kept. Interceptors never have one.
   */
  public ApplyJavaeeStyleDialog(Project project, final EjbFacet ejbFacet, final Processor<EnvironmentGroup> selector) {
    super(project, true);
    myEjbFacet = ejbFacet;
    myProject = project;

    for (EnterpriseBean ejb : EjbCommonModelUtil.getAllEjbs(myProject, null, ejbFacet)) {
      final Info info = getInfo(ejb);
      info.entity = ejb instanceof EntityBean;
      info.enabled = selector.process(ejb);
      info.hasHome = hasHomeInterfacesNow(ejb);
      info.homeFlag = info.hasHome;
    }
    for (Interceptor ejb : EjbCommonModelUtil.getAllInterceptors(myProject, null, ejbFacet)) {
      final Info info = getInfo(ejb);
      info.enabled = selector.process(ejb);
      info.hasHome = false;
      info.homeFlag = false;
    }

    EjbDescriptorVersion ejbDescriptorVersion = EjbUtil.getVersion(myEjbFacet);
    String refactoringName;
    // The title depends on the facet version: at or after EJB 3.0 in the enum order gives the
    // plain title, an older version such as 2.1 gives the "migrate" title.
    if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(ejbDescriptorVersion) <= 0) {
      refactoringName = J2EEBundle.message("apply.javaee.style.title");
    } else {
      refactoringName = J2EEBundle.message("apply.javaee.style.title.migrate");
    }
    setTitle(refactoringName + " - " + myEjbFacet.getName());
    // Must come after infoMap is filled, because init builds the center panel, whose table reads
    // the Info records.
    init();
  }

  @Override
  protected void doHelpAction() {
    HelpManager.getInstance().invokeHelp("newEJBmigration");
  }

  /**
   * Returns the record for the element's file, creating and storing an empty one on first use, so
   * repeated calls for the same element share one mutable record.
   */
  private Info getInfo(EnvironmentGroup env) {
    final VirtualFile key = getKey(env);
    Info info = infoMap.get(key);
    if (info == null) {
      info = new Info();
      infoMap.put(key, info);
    }
    return info;
  }

  /**
   * Anything that is not an EnterpriseBean is cast to Interceptor, so callers may only pass those
   * two kinds; any other EnvironmentGroup throws ClassCastException.
   */
  private VirtualFile getKey(EnvironmentGroup env) {
    if (env instanceof EnterpriseBean) {
      return EjbAsVirtualFileImpl.findFile((EnterpriseBean)env);
    }
    else {
      return InterceptorAsVirtualFileImpl.findFile((Interceptor)env);
    }
  }

  /**
   * The three radio buttons are exclusive. When neither injection nor lookup is selected, the "as
   * is" button is the one chosen and DEFAULT is returned.
   */
  public EnvironmentAccess getPreferredAccess() {
    return myRbPreferInjection.isSelected()
           ? EnvironmentAccess.INJECTION
           : myRbPreferLookup.isSelected()
             ? EnvironmentAccess.LOOKUP
             : EnvironmentAccess.DEFAULT;
  }

  public Module getModule() {
    return myEjbFacet.getModule();
  }

  public EjbFacet getEjbFacet() {
    return myEjbFacet;
  }

  /**
   * Collects enabled entries whose key is a bean file and resolves each back to its bean in the
   * project. Beans that can no longer be found are dropped. The order follows HashMap iteration,
   * so it is not stable.
   */
  public EnterpriseBean[] getEnterpriseBeans() {
    final ArrayList<EnterpriseBean> result = new ArrayList<EnterpriseBean>();
    for (Map.Entry<VirtualFile, Info> entry : infoMap.entrySet()) {
      if (entry.getKey() instanceof EjbAsVirtualFile && entry.getValue().enabled) {
        final EnterpriseBean o = ((EjbAsVirtualFile)entry.getKey()).findElement(myProject);
        if (o != null) {
          result.add(o);
        }
      }
    }
    return result.toArray(new EnterpriseBean[result.size()]);
  }

  /**
   * Same scheme as getEnterpriseBeans, restricted to interceptor files.
   */
  public Interceptor[] getInterceptors() {
    final ArrayList<Interceptor> result = new ArrayList<Interceptor>();
    for (Map.Entry<VirtualFile, Info> entry : infoMap.entrySet()) {
      if (entry.getKey() instanceof InterceptorAsVirtualFile && entry.getValue().enabled) {
        final Interceptor o = ((InterceptorAsVirtualFile)entry.getKey()).findElement(myProject);
        if (o != null) {
          result.add(o);
        }
      }
    }
    return result.toArray(new Interceptor[result.size()]);
  }

  public boolean isHomeInterfaceEnabled(final EnterpriseBean ejb) {
    // Reflects the constructor default, edits in the home column, or the CMP override applied by
    // the entity-conversion checkbox.
    return getInfo(ejb).homeFlag;
  }

  public boolean isEnlisted(final EnvironmentGroup ejbEnvironment) {
    return getInfo(ejbEnvironment).enabled;
  }

  public boolean isReplaceJndiLookups() {
    return myCbReplaceJndi.isSelected();
  }

  public boolean isInlineInjectedFields() {
    return myCbInlineInjectedFields.isSelected();
  }

  public boolean isCopyFromXml() {
    return myCbCopyFromXml.isSelected();
  }

  public boolean isDeleteCopiedXmlTags() {
    return myCbDeleteXmlTags.isSelected();
  }

  public boolean isCreatePersistenceUnit() {
    return myCbConvertEntities.isSelected();
  }

  protected String getDimensionServiceKey() {
    return "#com.intellij.javaee.ejb.migration.ApplyJavaeeStyleDialog";
  }

  /**
   * True only for beans with home support that declare a local home or a remote home; everything
   * else, including interceptors, is false.
   */
  private static boolean hasHomeInterfacesNow(Object o) {
    if (o instanceof EjbWithHome) {
      EjbWithHome ejbWithHome = (EjbWithHome)o;
      return ejbWithHome.getLocalHome().getValue() != null || ejbWithHome.getHome().getValue() != null;
    } else {
      return false;
    }
  }

  protected void dispose() {
    // The tree table is released before the dialog's own disposal.
    Disposer.dispose(treeTable);
    super.dispose();
  }

  protected JComponent createCenterPanel() {
    treeTable = new MyJavaeeTreeTableView(myEjbFacet);
    final Border titledBorder = IdeBorderFactory.createTitledBorder(J2EEBundle.message("apply.javaee.style.ejb.table.border.title"), false);
    // The titled border wraps the table's existing border instead of replacing it.
    final Border border = BorderFactory.createCompoundBorder(titledBorder, treeTable.getComponent().getBorder());
    treeTable.getComponent().setBorder(border);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(treeTable.getComponent(), BorderLayout.CENTER);

    myCbConvertEntities.setText(J2EEBundle.message("migrate.entity.beans.to.persistence.module"));
    // Checking the box turns its text red and forces every container-managed entity bean to be
    // enabled with its home interface dropped. Unchecking sets their home flag back on but leaves
    // them enabled. Either way the table is reset and the action buttons are recomputed.
    myCbConvertEntities.addChangeListener(new ChangeListener() {
      // Captured once when the listener is created, so unchecking can restore the original color.
      private final Color defColor = myCbConvertEntities.getForeground();
      public void stateChanged(ChangeEvent e) {
        final boolean selected = myCbConvertEntities.isSelected();
        if (selected) {
          myCbConvertEntities.setForeground(Color.RED);
        } else {
          myCbConvertEntities.setForeground(defColor);
        }

        createUnit = selected;

        for (EnterpriseBean ejb : EjbCommonModelUtil.getAllEjbs(myProject, null, myEjbFacet)) {
          if (ejb instanceof EntityBean) {
            EntityBean e1 = (EntityBean)ejb;
            if (e1.getPersistenceType().getValue() == PersistenceType.CONTAINER) {
              Info info = getInfo(ejb);
              if (selected) {
                info.enabled = true;
                info.homeFlag = false;
              }
              else {
                info.homeFlag = true;
              }
            }
          }
        }
        treeTable.reset();
        updateOKButton();
      }
    });

    // The conversion option is only usable when there is at least one container-managed entity
    // bean; a facet with only session beans leaves the checkbox disabled.
    int cmpBeansCount = 0;
    for (EnterpriseBean ejb : EjbCommonModelUtil.getAllEjbs(myProject, null, myEjbFacet)) {
      if (ejb instanceof EntityBean) {
        EntityBean e = (EntityBean)ejb;
        if (e.getPersistenceType().getValue() == PersistenceType.CONTAINER) {
          cmpBeansCount++;
        }
      }
    }
    myCbConvertEntities.setEnabled(cmpBeansCount > 0);

    myRbPreferInjection.setText(J2EEBundle.message("apply.javaee.style.prefer.injection"));
    myRbPreferLookup.setText(J2EEBundle.message("apply.javaee.style.prefer.lookup"));
    myRbPreferAsIs.setText(J2EEBundle.message("apply.javaee.style.prefer.default"));
    myCbReplaceJndi.setText(J2EEBundle.message("apply.javaee.style.prefer.replace.jndi.lookups"));
    myCbInlineInjectedFields.setText(J2EEBundle.message("apply.javaee.style.prefer.inline.injected.fields"));
    myCbCopyFromXml.setText(J2EEBundle.message("apply.javaee.style.copy.metadata.from.xml"));
    myCbDeleteXmlTags.setText(J2EEBundle.message("apply.javaee.style.drop.copied.tags"));

    // Defaults: prefer injection, replace JNDI lookups, inline injected fields and copy metadata
    // from XML are on; dropping copied tags and entity conversion start off.
    myRbPreferInjection.setSelected(true);
    myCbInlineInjectedFields.setSelected(true);
    myCbReplaceJndi.setSelected(true);
    myCbCopyFromXml.setSelected(true);

    // The group makes the three access choices mutually exclusive, which getPreferredAccess
    // depends on.
    final ButtonGroup preferenceGroup = new ButtonGroup();
    preferenceGroup.add(myRbPreferInjection);
    preferenceGroup.add(myRbPreferLookup);
    preferenceGroup.add(myRbPreferAsIs);

    final Box leftBox = Box.createVerticalBox();
    leftBox.add(myRbPreferInjection);
    leftBox.add(myRbPreferLookup);
    leftBox.add(myRbPreferAsIs);
    leftBox.add(new JLabel(" "));
    leftBox.add(myCbReplaceJndi);
    leftBox.add(myCbInlineInjectedFields);
    JPanel leftPanel = new JPanel(new BorderLayout());
    leftPanel.setBorder(IdeBorderFactory.createTitledBorder(J2EEBundle.message("apply.javaee.style.environment.access.border.title"), true));
    leftPanel.add(leftBox, BorderLayout.CENTER);
    leftPanel.add(Box.createHorizontalStrut(5), BorderLayout.WEST);

    final Box rightBos = Box.createVerticalBox();
    rightBos.add(myCbCopyFromXml);
    rightBos.add(myCbDeleteXmlTags);
    final JPanel rightPanel = new JPanel(new BorderLayout());
    rightPanel.setBorder(IdeBorderFactory.createTitledBorder(J2EEBundle.message("apply.javaee.style.metadata.border.title"), true));
    rightPanel.add(rightBos, BorderLayout.CENTER);
    rightPanel.add(Box.createHorizontalStrut(5), BorderLayout.WEST);


    final Box horizontalBox = Box.createHorizontalBox();
    horizontalBox.add(leftPanel);
    horizontalBox.add(Box.createHorizontalStrut(5));
    horizontalBox.add(rightPanel);

    final JPanel boxPanel = new JPanel(new BorderLayout());
    boxPanel.add(horizontalBox, BorderLayout.CENTER);
    boxPanel.add(Box.createVerticalStrut(5), BorderLayout.NORTH);
    panel.add(boxPanel, BorderLayout.SOUTH);

    // The conversion checkbox goes below both option panels; the strut at the top separates them
    // from the table.
    boxPanel.add(myCbConvertEntities, BorderLayout.SOUTH);
    return panel;
  }

  public JComponent getPreferredFocusedComponent() {
    return treeTable.getComponent();
  }

  /**
   * Disables both Refactor and Preview while no Info record is enabled, for example after
   * unticking every row, and re-enables them as soon as one row is ticked.
   */
  private void updateOKButton() {
    boolean empty = true;
    for (Map.Entry<VirtualFile,Info> entry : infoMap.entrySet()) {
      Info info = entry.getValue();
      if (info.enabled) {
        empty = false;
        break;
      }
    }
    getRefactorAction().setEnabled(!empty);
    getPreviewAction().setEnabled(!empty);
  }

  /**
   * A non-null message from validateData is shown as an error and the refactoring is not started.
   */
  protected void doAction() {
    final String errorString = validateData();
    if (errorString != null) {
      CommonRefactoringUtil.showErrorMessage(getTitle(), errorString, null, myProject);
      return;
    }
    invokeRefactoring(new ApplyJavaeeStyleProcessor(myProject, this));
  }

  @Nullable
  private String validateData() {
    return null;
  }

  public void refreshEnterpriseBeans() {
  }

  /**
   * Tree table over the facet's node structure in which only bean and interceptor nodes count as
   * enabled. Its columns edit the dialog's Info records.
   */
  private class MyJavaeeTreeTableView extends JamTreeTableView {

    public MyJavaeeTreeTableView(final EjbFacet facet) {
      super(facet.getModule().getProject(),
            new EjbFacetNodeDescriptor(facet, new J2EEModuleParameters(true) {
              public boolean isNodeEnabled(final NodeDescriptor nodeDescriptor) {
                final Object element = nodeDescriptor.getElement();
                return element instanceof EnterpriseBean || element instanceof Interceptor;
              }
            }));
      // Vertical lines plus one pixel of horizontal spacing draw separators between the columns.
      getTreeTableView().setShowVerticalLines(true);
      getTreeTableView().setIntercellSpacing(new Dimension(1, 0));

      init();
      // Every node is expanded after init, so all beans and interceptors are visible when the
      // dialog opens.
      TreeUtil.expandAll(getTree());
      PeerFactory.getInstance().getUIHelper().installTreeTableSpeedSearch(getTreeTableView());
    }

    protected boolean isShowTree() {
      return true;
    }

    @NotNull
    protected String getEmptyPaneText() {
      String emptyPaneText = "";
      if (emptyPaneText == null) {
        throw new IllegalStateException(
          "@NotNull method com/intellij/javaee/ejb/migration/ApplyJavaeeStyleDialog$MyJavaeeTreeTableView.getEmptyPaneText must not return null");
      }
      return emptyPaneText;
    }

    /**
     * Builds three columns: a narrow "use" checkbox, the tree itself, and a narrow home-interface
     * checkbox. The value columns cast each row's element to EnvironmentGroup and go through
     * getInfo.
     */
    protected ColumnInfo[] createColumnInfos() {
      ColumnInfo use = new ColumnInfo<JavaeeNodeDescriptor, Boolean>(" ") {
        public int getWidth(final JTable table) {
          return 15;
        }

        public Boolean valueOf(final JavaeeNodeDescriptor object) {
          final Object element = object.getElement();
          return getInfo((EnvironmentGroup)element).enabled;
        }

        public void setValue(final JavaeeNodeDescriptor o, final Boolean aValue) {
          final Object element = o.getElement();
          // Every toggle recomputes the action buttons, so unticking the last enabled row disables
          // Refactor and Preview immediately.
          getInfo((EnvironmentGroup)element).enabled = aValue.booleanValue();
          updateOKButton();
        }

        public boolean isCellEditable(final JavaeeNodeDescriptor o) {
          // While entity conversion is on, entity rows stay locked, keeping the enabled state the
          // conversion listener forced on container-managed entities.
          return !createUnit || !getInfo((EnvironmentGroup)o.getElement()).entity;
        }

        public TableCellRenderer getRenderer(final JavaeeNodeDescriptor descriptor) {
          return new BooleanTableCellRenderer();
        }

        public TableCellEditor getEditor(final JavaeeNodeDescriptor item) {
          return new BooleanTableCellEditor();
        }
      };

      final TreeColumnInfo beans = new TreeColumnInfo(J2EEBundle.message("apply.javaee.style.ejb.column.title"));
      final ColumnInfo<JavaeeNodeDescriptor, Boolean> persistence = new ColumnInfo<JavaeeNodeDescriptor, Boolean>(
        J2EEBundle.message("apply.javaee.style.home.column.title")) {

        public int getWidth(final JTable table) {
          return 15;
        }

        public Boolean valueOf(final JavaeeNodeDescriptor object) {
          final Object element = object.getElement();
          final Info info = getInfo((EnvironmentGroup)element);
          // Returns null for rows without a home interface, such as interceptors, instead of a
          // true or false value.
          return info.hasHome ? Boolean.valueOf(info.homeFlag) : null;
        }

        public void setValue(final JavaeeNodeDescriptor o, final Boolean aValue) {
          final Object element = o.getElement();
          final Info info = getInfo((EnvironmentGroup)element);
          // Writes are ignored for rows without a home interface, so homeFlag stays false for
          // them.
          if (info.hasHome) {
            info.homeFlag = aValue.booleanValue();
          }
        }

        public boolean isCellEditable(final JavaeeNodeDescriptor o) {
          final Info info = getInfo((EnvironmentGroup)o.getElement());
          // Entity beans are never editable here; their home flag changes only through the
          // conversion checkbox.
          return info.hasHome && !info.entity;
        }

        public TableCellRenderer getRenderer(final JavaeeNodeDescriptor descriptor) {
          final Info info = getInfo((EnvironmentGroup)descriptor.getElement());
          BooleanTableCellRenderer b = new BooleanTableCellRenderer();
          // The renderer is created per row and greyed out for entity rows, matching their
          // non-editable cells.
          b.setEnabled(!info.entity);
          return b;
        }

        public TableCellEditor getEditor(final JavaeeNodeDescriptor item) {
          return new BooleanTableCellEditor();
        }

      };
      return new ColumnInfo[] { use, beans, persistence };
    }
  }


  /**
   * Per-element selection state: entity marks an EntityBean, enabled means the element takes part
   * in the refactoring, hasHome records whether it declared a home interface when the dialog
   * opened, and homeFlag is the value isHomeInterfaceEnabled reports.
   */
  private static class Info {
    boolean entity;
    boolean enabled;
    boolean hasHome;
    boolean homeFlag;
  }

}
