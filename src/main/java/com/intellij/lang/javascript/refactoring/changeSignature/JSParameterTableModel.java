/*
 * Backs the change-signature parameter table for JavaScript: it picks which columns appear and
 * turns each JSParameterInfo into a row whose type, default value and initializer are held as
 * editable code fragments. getColumns fixes the column set from the constructor flags, and
 * createRowItem builds rows, filling in a blank JSParameterInfo when none is given. Columns read
 * and write the row's JSParameterInfo or its fragments. InitializerColumn and OptionalFlagColumn
 * cast rows to Item, so they rely on rows made by createRowItem.
 */
package com.intellij.lang.javascript.refactoring.changeSignature;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.parsing.Parsing;
import com.intellij.lang.javascript.psi.JSElementFactory;
import com.intellij.lang.javascript.psi.JSExpressionCodeFragment;
import com.intellij.lang.javascript.refactoring.ui.JSEditorTextField;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.ProjectScope;
import com.intellij.refactoring.changeSignature.ParameterTableModelBase;
import com.intellij.refactoring.changeSignature.ParameterTableModelItemBase;
import com.intellij.refactoring.ui.CodeFragmentTableCellEditorBase;
import com.intellij.refactoring.ui.CodeFragmentTableCellRenderer;
import com.intellij.refactoring.ui.StringTableCellEditor;
import com.intellij.ui.BooleanTableCellEditor;
import com.intellij.ui.BooleanTableCellRenderer;
import com.intellij.ui.EditorTextField;
import com.intellij.util.ui.ColumnInfo;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.Nullable;

public class JSParameterTableModel extends ParameterTableModelBase<JSParameterInfo> {
  /**
   * Taken from typeContext; createRowItem needs it for type fragments, which are built without a
   * PSI context.
   */
  private final Project myProject;

  /**
   * Row type that adds an initializer fragment to the type and default-value fragments the base
   * row holds.
   */
  static class Item extends ParameterTableModelItemBase<JSParameterInfo> {
    public final PsiCodeFragment initializerCodeFragment;

    public Item(JSParameterInfo parameter,
                PsiCodeFragment typeCodeFragment,
                PsiCodeFragment defaultValueCodeFragment, 
                PsiCodeFragment initializerCodeFragment) {
      super(parameter, typeCodeFragment, defaultValueCodeFragment);
      this.initializerCodeFragment = initializerCodeFragment;
    }

    /**
     * Reads the current text of the type fragment, so the result follows edits in the type cell;
     * the initializer and optional columns lock their cells when it is true.
     */
    public boolean isEllipsisType() {
      return JSRefactoringUtil.isEllipsisType(typeCodeFragment.getText());
    }
  }

  public JSParameterTableModel(final PsiElement typeContext,
                               final PsiElement defaultValueContext,
                               @Nullable final String defaultValueColumnTitle,
                               final boolean showTypeColumn,
                               final boolean showInitializerColumn, 
                               final boolean showOptionalColumn) {

    // Both the column set and myProject come from typeContext's project.
    super(typeContext, defaultValueContext,
          getColumns(typeContext.getProject(), defaultValueColumnTitle, showTypeColumn, showInitializerColumn, showOptionalColumn));
    myProject = typeContext.getProject();
  }

  /**
   * Column order is fixed as type, name, initializer, default value, optional; every column except
   * name appears only when its flag is set or, for default value, a title is given. For example,
   * showTypeColumn false, showInitializerColumn true, a null title and showOptionalColumn false
   * give just name and initializer.
   */
  private static ColumnInfo[] getColumns(final Project project,
                                         @Nullable String defaultValueColumnTitle,
                                         final boolean showTypeColumn,
                                         final boolean showInitializerColumn,
                                         final boolean showOptionalColumn) {
    final Collection<ColumnInfo> result = new ArrayList<ColumnInfo>();         
    if (showTypeColumn) {
      result.add(new JSTypeColumn(project));
    }
    result.add (new JSNameColumn(project));
    if (showInitializerColumn) {
      result.add (new InitializerColumn(project));
    }
    if (defaultValueColumnTitle != null) {
      result.add (new DefaultValueColumn(project, JavaScriptSupportLoader.JAVASCRIPT, defaultValueColumnTitle));
    }
    if (showOptionalColumn) {
      result.add(new OptionalFlagColumn());
    }
    
    return result.toArray(new ColumnInfo[result.size()]);
  }

  protected ParameterTableModelItemBase<JSParameterInfo> createRowItem(@Nullable JSParameterInfo parameterInfo) {
    // A null argument stands for a newly added row, which gets empty strings and old index -1.
    if (parameterInfo == null) {
      parameterInfo = new JSParameterInfo("", "", "", "", -1);
    }

    final PsiCodeFragment paramTypeCodeFragment = createParameterTypeCellFragment(parameterInfo.getTypeText(), myProject);
    final PsiCodeFragment defaultValueCodeFragment = createDefaultValueCellFragment(parameterInfo.getDefaultValue(), myDefaultValueContext);
    // notNullize is applied here because createInitializerCellFragment passes its text on
    // unchanged, unlike the type and default-value factories.
    final PsiCodeFragment initializerCodeFragment =
      createInitializerCellFragment(StringUtil.notNullize(parameterInfo.getInitializer()), myDefaultValueContext);
    return new Item(parameterInfo, paramTypeCodeFragment, defaultValueCodeFragment, initializerCodeFragment);
  }

  /**
   * Type cells are parsed in forced parameter context with no PSI context, resolved in the
   * project's all-scope, and offer full top-level completion.
   */
  public static JSExpressionCodeFragment createParameterTypeCellFragment(final String text, final Project project) {
    return JSElementFactory.createExpressionCodeFragment(project, StringUtil.notNullize(text), null, true, JavaScriptSupportLoader.ECMA_SCRIPT_L4, ProjectScope.getAllScope(project), JSElementFactory.TopLevelCompletion.YES, Parsing.ForceContext.Parameter);
  }

  /**
   * Default values are parsed against the given context within project scope, with completion
   * limited to literal values.
   */
  public static JSExpressionCodeFragment createDefaultValueCellFragment(String text, final PsiElement context) {
    return JSElementFactory.createExpressionCodeFragment(context.getProject(), StringUtil.notNullize(text), context, true, JavaScriptSupportLoader.ECMA_SCRIPT_L4, ProjectScope.getProjectScope(context.getProject()), JSElementFactory.TopLevelCompletion.LITERAL_VALUES, null);
  }

  /**
   * Same setup as createDefaultValueCellFragment, except the text is passed on without notNullize.
   */
  public static JSExpressionCodeFragment createInitializerCellFragment(String text, final PsiElement context) {
    return JSElementFactory.createExpressionCodeFragment(context.getProject(), text, context, true, JavaScriptSupportLoader.ECMA_SCRIPT_L4, ProjectScope.getProjectScope(context.getProject()), JSElementFactory.TopLevelCompletion.LITERAL_VALUES, null);
  }

  /**
   * Type column whose editor is a JSEditorTextField over the cell's fragment document.
   */
  private static class JSTypeColumn extends TypeColumn<JSParameterInfo> {
    public JSTypeColumn(Project project) {
      super(project, JavaScriptSupportLoader.JAVASCRIPT, JSBundle.message("change.signature.column.type"));
    }

    public TableCellEditor doCreateEditor(ParameterTableModelItemBase<JSParameterInfo> item) {
      return new CodeFragmentTableCellEditorBase(myProject, JavaScriptSupportLoader.JAVASCRIPT) {
        protected EditorTextField createEditorField(Document document) {
          // myProject here is the field held by the TypeColumn base, since this class declares
          // none.
          return new JSEditorTextField(JSTypeColumn.this.myProject, document, false, null);
        }
      };
    }
  }

  /**
   * Names are edited with a StringTableCellEditor rather than a code-fragment editor like the
   * other text columns.
   */
  private static class JSNameColumn extends NameColumn<JSParameterInfo> {
    private final Project myProject;

    public JSNameColumn(Project project) {
      super(project, JSBundle.message("change.signature.column.name"));
      myProject = project;
    }

    public TableCellEditor doCreateEditor(ParameterTableModelItemBase<JSParameterInfo> item) {
      return new StringTableCellEditor(myProject) {};
    }
  }
  
  /**
   * Shows and edits the initializer fragment kept on Item; the cast in valueOf fails for rows of
   * any other class.
   */
  private static class InitializerColumn extends ColumnInfoBase<JSParameterInfo, PsiCodeFragment> {
    private final Project myProject;

    public InitializerColumn(final Project project) {
      super(JSBundle.message("change.signature.column.name.initializer"));
      myProject = project;
    }

    public boolean isCellEditable(final ParameterTableModelItemBase<JSParameterInfo> item) {
      // Rows whose type text is an ellipsis type cannot edit the initializer.
      return !item.isEllipsisType();
    }

    public PsiCodeFragment valueOf(final ParameterTableModelItemBase<JSParameterInfo> item) {
      return ((Item)item).initializerCodeFragment;
    }

    public TableCellRenderer doCreateRenderer(ParameterTableModelItemBase<JSParameterInfo> item) {
      return new CodeFragmentTableCellRenderer(myProject, JavaScriptSupportLoader.JAVASCRIPT);
    }

    public TableCellEditor doCreateEditor(ParameterTableModelItemBase<JSParameterInfo> item) {
      return new CodeFragmentTableCellEditorBase(myProject, JavaScriptSupportLoader.JAVASCRIPT) {
        protected EditorTextField createEditorField(Document document) {
          return new JSEditorTextField(InitializerColumn.this.myProject, document, false, null);
        }
      };
    }
  }

  /**
   * Checkbox column bound to the row parameter's optional flag, shown at a fixed width.
   */
  private static class OptionalFlagColumn extends ColumnInfo<ParameterTableModelItemBase<JSParameterInfo>, Boolean> {

    public OptionalFlagColumn() {
      super(JSBundle.message("change.signature.column.name.optional.flag"));
    }

    // only newly added parameters can be marked optional
    @Override
    public boolean isCellEditable(final ParameterTableModelItemBase<JSParameterInfo> item) {
      // A blank row from createRowItem carries old index -1, so only such rows pass;
      // ellipsis-typed rows stay locked even when new.
      return !item.isEllipsisType() && item.parameter.getOldIndex() == -1;
    }

    @Override
    public Boolean valueOf(final ParameterTableModelItemBase<JSParameterInfo> item) {
      return ((Item)item).parameter.isOptional();
    }

    @Override
    public void setValue(final ParameterTableModelItemBase<JSParameterInfo> item, final Boolean value) {
      ((Item)item).parameter.setOptional(value);
    }

    @Override
    public TableCellRenderer getRenderer(final ParameterTableModelItemBase<JSParameterInfo> item) {
      return new BooleanTableCellRenderer();
    }

    @Override
    public TableCellEditor getEditor(final ParameterTableModelItemBase<JSParameterInfo> item) {
      return new BooleanTableCellEditor(false);
    }

    @Override
    public int getWidth(final JTable table) {
      return 55;
    }
  }
}
