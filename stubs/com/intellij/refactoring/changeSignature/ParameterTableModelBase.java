// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.changeSignature.ParameterTableModelBase.
package com.intellij.refactoring.changeSignature;

public abstract class ParameterTableModelBase<P extends ParameterInfo> extends com.intellij.util.ui.ListTableModel<ParameterTableModelItemBase<P>> {
  protected final com.intellij.psi.PsiElement myTypeContext;
  protected final com.intellij.psi.PsiElement myDefaultValueContext;

  public ParameterTableModelBase(com.intellij.psi.PsiElement typeContext, com.intellij.psi.PsiElement defaultValueContext,
                                 com.intellij.util.ui.ColumnInfo... columnInfos) {
    super(columnInfos);
    myTypeContext = typeContext;
    myDefaultValueContext = defaultValueContext;
  }

  protected abstract ParameterTableModelItemBase<P> createRowItem(P parameterInfo);

  public void setParameterInfos(java.util.List<P> parameterInfos) {
    java.util.List<ParameterTableModelItemBase<P>> items = new java.util.ArrayList<ParameterTableModelItemBase<P>>();
    for (P info : parameterInfos) {
      items.add(createRowItem(info));
    }
    setItems(items);
  }

  public static abstract class ColumnInfoBase<P extends ParameterInfo, Aspect> extends com.intellij.util.ui.ColumnInfo<ParameterTableModelItemBase<P>, Aspect> {
    public ColumnInfoBase(String name) {
      super(name);
    }

    protected abstract javax.swing.table.TableCellRenderer doCreateRenderer(ParameterTableModelItemBase<P> item);

    protected abstract javax.swing.table.TableCellEditor doCreateEditor(ParameterTableModelItemBase<P> item);

    public javax.swing.table.TableCellRenderer getRenderer(ParameterTableModelItemBase<P> item) {
      return doCreateRenderer(item);
    }

    public javax.swing.table.TableCellEditor getEditor(ParameterTableModelItemBase<P> item) {
      return doCreateEditor(item);
    }
  }

  public static class TypeColumn<P extends ParameterInfo> extends ColumnInfoBase<P, com.intellij.psi.PsiCodeFragment> {
    protected final com.intellij.openapi.project.Project myProject;
    private final com.intellij.openapi.fileTypes.FileType myFileType;

    public TypeColumn(com.intellij.openapi.project.Project project, com.intellij.openapi.fileTypes.FileType fileType, String title) {
      super(title);
      myProject = project;
      myFileType = fileType;
    }

    public com.intellij.psi.PsiCodeFragment valueOf(ParameterTableModelItemBase<P> item) {
      return item.typeCodeFragment;
    }

    public boolean isCellEditable(ParameterTableModelItemBase<P> item) {
      return true;
    }

    public javax.swing.table.TableCellRenderer doCreateRenderer(ParameterTableModelItemBase<P> item) {
      return new com.intellij.refactoring.ui.CodeFragmentTableCellRenderer(myProject, myFileType);
    }

    public javax.swing.table.TableCellEditor doCreateEditor(ParameterTableModelItemBase<P> item) {
      // Returns no editor here, unlike IntelliJ, where the type cell is edited as a code fragment.
      return null;
    }
  }

  public static class NameColumn<P extends ParameterInfo> extends ColumnInfoBase<P, String> {
    private final com.intellij.openapi.project.Project myProject;

    public NameColumn(com.intellij.openapi.project.Project project, String title) {
      super(title);
      myProject = project;
    }

    public String valueOf(ParameterTableModelItemBase<P> item) {
      return item.parameter.getName();
    }

    public void setValue(ParameterTableModelItemBase<P> item, String value) {
      item.parameter.setName(value);
    }

    public boolean isCellEditable(ParameterTableModelItemBase<P> item) {
      return true;
    }

    public javax.swing.table.TableCellRenderer doCreateRenderer(ParameterTableModelItemBase<P> item) {
      // Returns no renderer here, unlike IntelliJ, which draws the name with its own renderer.
      return null;
    }

    public javax.swing.table.TableCellEditor doCreateEditor(ParameterTableModelItemBase<P> item) {
      // Returns no editor here, unlike IntelliJ, which edits the name in a string cell editor.
      return null;
    }
  }

  public static class DefaultValueColumn<P extends ParameterInfo> extends ColumnInfoBase<P, com.intellij.psi.PsiCodeFragment> {
    private final com.intellij.openapi.project.Project myProject;
    private final com.intellij.openapi.fileTypes.FileType myFileType;

    public DefaultValueColumn(com.intellij.openapi.project.Project project, com.intellij.openapi.fileTypes.FileType fileType, String title) {
      super(title);
      myProject = project;
      myFileType = fileType;
    }

    public com.intellij.psi.PsiCodeFragment valueOf(ParameterTableModelItemBase<P> item) {
      return item.defaultValueCodeFragment;
    }

    public boolean isCellEditable(ParameterTableModelItemBase<P> item) {
      return item.parameter.getOldIndex() < 0;
    }

    public javax.swing.table.TableCellRenderer doCreateRenderer(ParameterTableModelItemBase<P> item) {
      return new com.intellij.refactoring.ui.CodeFragmentTableCellRenderer(myProject, myFileType);
    }

    public javax.swing.table.TableCellEditor doCreateEditor(ParameterTableModelItemBase<P> item) {
      // Returns no editor here, unlike IntelliJ, where the default value is edited as a code
      // fragment.
      return null;
    }
  }
}
