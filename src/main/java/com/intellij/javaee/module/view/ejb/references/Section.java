package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.util.ui.ColumnInfo;
import org.jetbrains.annotations.NotNull;

/**
 * One kind of children (named by their tag) of a descriptor element, as a table of a SectionTableView lists them:
 * their columns, and the dialogs that add and edit them.
 */
public interface Section<T extends JavaeeDomModelElement> {
  @NotNull
  JavaeeDomModelElement getParentElement();

  /**
   * Tag of the parent's child collection whose elements form the rows.
   */
  @NotNull
  String getSubTagName();

  ColumnInfo<T, ?>[] createColumnInfos();

  /** The element added; null when the dialog was cancelled. */
  T showAddDialog();

  /**
   * Edits the element in place. SectionTableView reloads the rows afterwards, whatever the
   * outcome.
   */
  void showEditDialog(@NotNull T element);

  /**
   * Sections that are not visible are left out of SectionTableView entirely.
   */
  boolean isVisible();
}
