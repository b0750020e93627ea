// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomCollectionControl.
package com.intellij.util.xml.ui;

import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;

import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.List;

/**
 * The control of a DOM collection (the children one description names) shown in a DomTableView.
 */
public class DomCollectionControl<T extends DomElement> implements DomUIControl {
  private final DomElement myParentDomElement;
  private final DomCollectionChildDescription myChildDescription;
  private final boolean myEditable;
  private final ColumnInfo[] myColumnInfos;
  private final List<DomUIControl> myDependencies = new ArrayList<DomUIControl>();
  private DomTableView myCollectionPanel;

  public DomCollectionControl(DomElement parentElement, DomCollectionChildDescription childDescription, boolean editable, ColumnInfo... columnInfos) {
    myParentDomElement = parentElement;
    myChildDescription = childDescription;
    myEditable = editable;
    myColumnInfos = columnInfos;
  }

  public DomCollectionControl(DomElement parentElement, DomCollectionChildDescription childDescription) {
    this(parentElement, childDescription, true);
  }

  public DomCollectionControl(DomElement parentElement, String subTagName, boolean editable, ColumnInfo... columnInfos) {
    this(parentElement, parentElement.getGenericInfo().getCollectionChildDescription(subTagName), editable, columnInfos);
  }

  public DomCollectionControl(DomElement parentElement, String subTagName) {
    this(parentElement, subTagName, true);
  }

  public com.intellij.openapi.project.Project getProject() {
    return myParentDomElement.getManager().getProject();
  }

  protected com.intellij.openapi.actionSystem.AnAction[] createAdditionActions() {
    return new com.intellij.openapi.actionSystem.AnAction[]{new ControlAddAction()};
  }

  protected void doEdit(T t) {
  }

  protected String getHelpId() {
    return null;
  }

  protected String getEmptyPaneText() {
    return null;
  }

  /** Adds a new element to the collection; subclasses tune it or add it their own way. */
  public class ControlAddAction extends com.intellij.openapi.actionSystem.AnAction {
    public ControlAddAction() {
    }

    public ControlAddAction(DomCollectionControl control) {
    }

    public ControlAddAction(DomCollectionControl control, String name) {
      super(name);
    }

    protected void tuneNewValue(T t) {
    }

    @SuppressWarnings("unchecked")
    protected DomElement performElementAddition() {
      final T value = (T)myChildDescription.addValue(myParentDomElement);
      tuneNewValue(value);
      return value;
    }

    public void update(com.intellij.openapi.actionSystem.AnActionEvent e) {
    }

    /**
     * Adds the element and resets the dependencies only. The IDE's action also refreshes the table
     * and selects the new row.
     */
    public void actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent e) {
      performElementAddition();
      reset();
    }
  }

  public DomElement getDomElement() {
    return myParentDomElement;
  }

  public DomCollectionChildDescription getChildDescription() {
    return myChildDescription;
  }

  public ColumnInfo[] getColumnInfos() {
    return myColumnInfos;
  }

  public boolean isEditable() {
    return myEditable;
  }

  @SuppressWarnings("unchecked")
  public List<T> getCollectionElements() {
    if (myParentDomElement == null || myChildDescription == null) return new ArrayList<T>();
    return new ArrayList<T>((List<T>)myChildDescription.getValues(myParentDomElement));
  }

  public void bind(JComponent component) {
    myCollectionPanel = (DomTableView)component;
    initialize(myCollectionPanel);
  }

  protected void initialize(DomTableView boundComponent) {
  }

  public DomTableView getComponent() {
    return myCollectionPanel;
  }

  public void addDependency(DomUIControl control) {
    myDependencies.add(control);
  }

  public void commit() {
  }

  /**
   * Only the dependencies are reset and the bound table is never filled. The IDE's reset also
   * reloads the rows from the collection.
   */
  public void reset() {
    for (DomUIControl dependency : myDependencies) {
      if (dependency != null) dependency.reset();
    }
  }

  public void dispose() {
  }
  /**
   * These are blank transparent 16x16 images, where the IDE uses its own add, edit and remove
   * icons.
   */
  public static final javax.swing.Icon ADD_ICON = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
  public static final javax.swing.Icon EDIT_ICON = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
  public static final javax.swing.Icon REMOVE_ICON = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
}
