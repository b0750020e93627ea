// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.MemberChooser.
package com.intellij.ide.util;

/** A dialog listing class members to pick from. */
public class MemberChooser<T extends com.intellij.codeInsight.generation.ClassMember> extends com.intellij.openapi.ui.DialogWrapper {
  private final javax.swing.JList<T> myList = new javax.swing.JList<T>();
  private T[] myElements;
  private boolean myCopyJavadocVisible;
  private boolean myInitialized;

  /**
   * Both selection flags are ignored here, while the IDE honours them.
   */
  public MemberChooser(T[] elements, boolean allowEmptySelection, boolean allowMultiSelection, com.intellij.openapi.project.Project project) {
    super(project, true);
    resetElements(elements);
  }

  /** A chooser shown as it is made is built first; a subclass builds it itself once its own fields are set. */
  public void show() {
    if (!myInitialized) init();
    super.show();
  }

  protected void init() {
    myInitialized = true;
    super.init();
  }

  protected javax.swing.JComponent createCenterPanel() {
    return new javax.swing.JScrollPane(myList);
  }

  public void resetElements(T[] elements) {
    myElements = elements;
    myList.setListData(elements);
  }

  public void selectElements(com.intellij.codeInsight.generation.ClassMember[] elements) {
    java.util.List<Integer> indices = new java.util.ArrayList<Integer>();
    for (com.intellij.codeInsight.generation.ClassMember element : elements) {
      for (int i = 0; i < myElements.length; i++) if (myElements[i].equals(element)) indices.add(i);
    }
    int[] selection = new int[indices.size()];
    for (int i = 0; i < selection.length; i++) selection[i] = indices.get(i);
    myList.setSelectedIndices(selection);
  }

  public java.util.List<T> getSelectedElements() {
    return myList.getSelectedValuesList();
  }

  public boolean areElementsSelected() {
    return !myList.isSelectionEmpty();
  }

  public void setCopyJavadocVisible(boolean visible) {
    // Only stored here, while the IDE shows a copy-Javadoc checkbox.
    myCopyJavadocVisible = visible;
  }
}
