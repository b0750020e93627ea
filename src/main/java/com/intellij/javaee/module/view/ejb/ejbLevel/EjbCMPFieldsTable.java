/*
 * Edits an entity bean's CMP fields in a table bound to its "cmp-field" children. The constructor
 * binds a single-selection table view. It then runs a write command that creates one CMP field per
 * column of the given database table data, when there is any. The columns show the field name, the
 * description, the resolved type, a primary-key flag, and four flags telling whether the bean's
 * local or remote interface declares a getter or setter for the field. Adding goes through
 * CreateCmpFieldAction, editing through CreateCmpFieldDialog, and removal through
 * CommonModelManager.
 */
package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.CommonModelManager;
import com.intellij.javaee.EjbUserResponse;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.dataSource.DatabaseTableData;
import com.intellij.javaee.dataSource.DatabaseTableFieldData;
import com.intellij.javaee.ejb.CmpFieldUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.module.view.DescriptionChildColumnInfo;
import com.intellij.javaee.module.view.ejb.actions.CreateCmpFieldAction;
import com.intellij.javaee.ui.DefaultEjbUserResponse;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.ui.BooleanTableCellRenderer;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import com.intellij.util.xml.ui.DomCollectionControl;
import com.intellij.util.xml.ui.DomColumnInfo;
import com.intellij.util.xml.ui.DomTableView;

import java.awt.Component;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;

public class EjbCMPFieldsTable extends DomCollectionControl<CmpField> {

  private final EntityBean myEjb;
  private final DatabaseTableData myTableData;

  public EjbCMPFieldsTable(EntityBean ejb, DatabaseTableData tableData) {
    super(ejb, "cmp-field");

    // The view turns off multi-row selection and makes rows 20% taller; for example, a 16 px row
    // becomes 19 px because the int cast drops the .2.
    bind(new DomTableView(getProject(), null, "newEJBedit_entity") {
      protected boolean allowMultipleRowsSelection() {
        return false;
      }

      protected void tuneTable(final JTable table) {
        table.setRowHeight((int)(table.getRowHeight() * 1.2));
      }
    });

    myEjb = ejb;
    myTableData = tableData;

    // The import reads myEjb and myTableData, so it must run after both are assigned above. The
    // write command is what allows it to add elements to the model.
    new WriteCommandAction(getProject()) {
      protected void run(final Result result) throws Throwable {
        importFieldsFromTableData();
      }
    }.execute();
  }

  @NotNull
  protected AnAction[] createAdditionActions() {
    return new AnAction[]{
      new ControlAddAction() {
        // Returns -1 rather than a column index; the new field's values come from
        // CreateCmpFieldAction's own interaction instead of inline cell editing.
        protected int getColumnToEditAfterAddition() {
          return -1;
        }

        protected DomElement performElementAddition() {
          final CmpField cmpField = CreateCmpFieldAction.addCmpField(myEjb, new DefaultEjbUserResponse(getProject()));
          return cmpField;
        }
      }
    };
  }

  public boolean isEditable() {
    return true;
  }

  /**
   * The dialog works on the given field, but its values are applied only when the user confirms;
   * after a cancel the field is left as it was.
   */
  protected void doEdit(final CmpField cmpField) {
    final CreateCmpFieldDialog dialog =
      new CreateCmpFieldDialog(cmpField, J2EEBundle.message("dialog.title.edit.cmp.field"));
    dialog.show();
    if (dialog.isOK()) {
      final EjbUserResponse userResponse = new DefaultEjbUserResponse(cmpField);
      dialog.apply(userResponse, cmpField);
    }
  }

  /**
   * Deletion is handed to the common model manager with a project-level user response instead of
   * removing the DOM elements directly.
   */
  protected void doRemove(final List<CmpField> toDelete) {
    final CommonModelManager modelManager = CommonModelManager.getInstance();
    modelManager.deleteModelElements(toDelete, new DefaultEjbUserResponse(getProject()));
  }

  /**
   * Column order is name, description, type, PK, then the accessor flags as (getter, local) pairs:
   * true/true, false/true, true/false, false/false. The name column is bound to the fixed
   * "field-name" child description taken from CmpField's generic info.
   */
  protected ColumnInfo[] createColumnInfos(DomElement parent) {
    final DomGenericInfo info = parent.getManager().getGenericInfo(CmpField.class);
    return new ColumnInfo[]{new ChildGenericValueColumnInfo(J2EEBundle.message("column.name.edit.cmp.field.name"),
                                                            info.getFixedChildDescription("field-name"), null),
      new DescriptionChildColumnInfo(), new TypeColumnInfo(), new PkColumnInfo(),
      new AccessorColumnInfo(J2EEBundle.message("column.name.edit.cmp.field.local.getter"), true, true,
                             J2EEBundle.message("column.tooltip.edit.cmp.field.local.getter")),
      new AccessorColumnInfo(J2EEBundle.message("column.name.edit.cmp.field.local.setter"), false, true,
                             J2EEBundle.message("column.tooltip.edit.cmp.field.local.setter")),
      new AccessorColumnInfo(J2EEBundle.message("column.name.edit.cmp.field.remote.getter"), true, false,
                             J2EEBundle.message("column.tooltip.edit.cmp.field.remote.getter")),
      new AccessorColumnInfo(J2EEBundle.message("column.name.edit.cmp.field.remote.setter"), false, false,
                             J2EEBundle.message("column.tooltip.edit.cmp.field.remote.setter"))};
  }

  /**
   * Boolean column telling whether the interface chosen by myLocal (local or remote) declares the
   * accessor chosen by myGetter (getter or setter) for the field's name and type.
   */
  private static class AccessorColumnInfo extends DomColumnInfo<CmpField, Boolean> {
    private final boolean myGetter;
    private final boolean myLocal;
    private final String myTooltip;

    public AccessorColumnInfo(final String name, final boolean getter, final boolean local, final String tooltip) {
      super(name, new MyBooleanTableCellRenderer());
      myGetter = getter;
      myLocal = local;
      myTooltip = tooltip;
    }

    /**
     * equals and hashCode add the three fields on top of the superclass, so two columns with the
     * same header but a different accessor kind are not equal.
     */
    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;

      final AccessorColumnInfo that = (AccessorColumnInfo)o;

      if (myGetter != that.myGetter) return false;
      if (myLocal != that.myLocal) return false;
      if (!myTooltip.equals(that.myTooltip)) return false;

      return true;
    }

    public int hashCode() {
      int result = super.hashCode();
      result = 31 * result + (myGetter ? 1 : 0);
      result = 31 * result + (myLocal ? 1 : 0);
      result = 31 * result + myTooltip.hashCode();
      return result;
    }

    /**
     * Returns null rather than false when the interface, the field name or the type cannot be
     * resolved. The renderer draws null as a disabled unchecked box, so "cannot tell" looks
     * different from "no accessor". For example, a bean without a local interface gets disabled
     * local-getter and local-setter cells.
     */
    public Boolean valueOf(final CmpField object) {
      final PsiClass psiClass = getPsiClass(object);
      if (psiClass == null) return null;
      final String name = object.getFieldName().getValue();
      if (name == null) return null;
      final PsiType type = EjbUtil.findType(object);
      if (type == null) return null;

      return findMethod(psiClass, name, type) != null;
    }

    private PsiMethod findMethod(PsiClass psiClass, String name, PsiType type) {
      // Both lookups search by the field name and its resolved type; only myGetter decides which
      // one runs.
      return myGetter ? EjbUtil.findGetter(psiClass, name, type, true) : EjbUtil.findSetter(psiClass, name, type, true);
    }


    /**
     * getEntityBean returns the common-model EntityBean, which is why that type is fully qualified
     * here next to the imported XML EntityBean. The result is null when the field has no bean or
     * the chosen interface class does not resolve.
     */
    private PsiClass getPsiClass(CmpField object) {
      final com.intellij.javaee.model.common.ejb.EntityBean entityBean = object.getEntityBean();
      if (entityBean == null) return null;
      final PsiClass psiClass = myLocal ? entityBean.getLocal().getValue() : entityBean.getRemote().getValue();
      return psiClass;
    }

    public String getTooltipText() {
      return myTooltip;
    }
  }

  /**
   * Draws null as a disabled, unchecked box. The same component is reused for every cell, so
   * setEnabled(true) on non-null values is needed; otherwise a cell after a null one would stay
   * disabled.
   */
  private static class MyBooleanTableCellRenderer extends BooleanTableCellRenderer {
    public Component getTableCellRendererComponent(final JTable table,
                                                   final Object value,
                                                   final boolean isSelected,
                                                   final boolean hasFocus,
                                                   final int row,
                                                   final int column) {
      if (value == null) {
        setEnabled(false);
        return super.getTableCellRendererComponent(table, Boolean.FALSE, isSelected, hasFocus, row, column);
      }
      setEnabled(true);
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
  }

  /**
   * Does nothing without table data. Otherwise each column becomes a CMP field with the column's
   * name and primary flag, with null passed for the type.
   */
  private void importFieldsFromTableData() {
    if (myTableData != null) {
      for (DatabaseTableFieldData fieldData : myTableData.getColumns()) {
        CmpFieldUtil.createCmpField(myEjb, fieldData.getName(), null, fieldData.isPrimary(), EjbUserResponse.TEST);
      }
    }
  }

  private static class TypeColumnInfo extends DomColumnInfo<CmpField, String> {
    public TypeColumnInfo() {
      super(J2EEBundle.message("column.name.edit.cmp.field.type"));
    }

    /**
     * Shows an empty string when the type cannot be resolved; otherwise it shows the canonical
     * text, such as java.lang.String.
     */
    public String valueOf(final CmpField object) {
      PsiType type = EjbUtil.findType(object);
      return type == null ? "" : type.getCanonicalText();
    }
  }

  /**
   * The constructor passes a plain BooleanTableCellRenderer, but getRenderer below supplies
   * MyBooleanTableCellRenderer for each row, so a null PK value is drawn disabled.
   */
  private static class PkColumnInfo extends DomColumnInfo<CmpField, Boolean> {
    public PkColumnInfo() {
      super(J2EEBundle.message("column.name.edit.cmp.field.pk"), new BooleanTableCellRenderer());
    }

    public Boolean valueOf(final CmpField object) {
      return EjbUtil.isPK(object);
    }

    public String getTooltipText() {
      return J2EEBundle.message("column.tooltip.edit.cmp.field.pk");
    }

    public TableCellRenderer getRenderer(final CmpField value) {
      return new MyBooleanTableCellRenderer();
    }
  }
}
