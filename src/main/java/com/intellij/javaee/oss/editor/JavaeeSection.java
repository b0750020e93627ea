/*
 * Pairs column definitions with the list of DOM elements they are shown against.
 */
package com.intellij.javaee.oss.editor;

import com.intellij.util.xml.DomElement;

import java.util.List;

public interface JavaeeSection<T extends DomElement> {
  JavaeeSectionInfo<T>[] createColumnInfos();

  List<T> getValues();
}
