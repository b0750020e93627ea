// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.editors.DomElementEditor.
package com.intellij.util.xml.ui.editors;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.AbstractDomElementComponent;

/** Edits one DOM element in a form. */
public interface DomElementEditor extends com.intellij.openapi.Disposable {
  DomElement getDomElement();

  boolean isInitialized();

  void initEditor(DomElement domElement);

  void refreshEditor();

  void commitEditor();

  AbstractDomElementComponent getComponent();
}
