package com.intellij.javaee.module.view;

import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.DomCollectionControl;

/**
 * The table of one kind of children (named by their tag) of a deployment descriptor element; subclasses give the
 * columns, which are made from the parent element the first time they are asked for.
 */
public abstract class DomCollectionControlWithDeploymentDescriptor<T extends DomElement> extends DomCollectionControl<T> {
  /**
   * Null until getColumnInfos is first called; after that the same array is kept.
   */
  private ColumnInfo[] myColumnInfos;

  protected DomCollectionControlWithDeploymentDescriptor(DomElement parent, String subTagName) {
    super(parent, subTagName);
  }

  protected abstract ColumnInfo[] createColumnInfos(DomElement parent);

  public ColumnInfo[] getColumnInfos() {
    // Built once, from the parent element. Later calls return the same columns, even if the
    // subclass would now build different ones.
    if (myColumnInfos == null) myColumnInfos = createColumnInfos(getDomElement());
    return myColumnInfos;
  }
}
