// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.editors.BasicDomElementEditor.
package com.intellij.util.xml.ui.editors;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.AbstractDomElementComponent;

import javax.swing.JComponent;
import javax.swing.JLabel;

/** Edits an element in the form getDomElementComponent makes for it. */
public abstract class BasicDomElementEditor implements DomElementEditor {
  private DomElement myDomElement;
  private AbstractDomElementComponent myComponent;

  public DomElement getDomElement() {
    return myDomElement;
  }

  public boolean isInitialized() {
    return myComponent != null;
  }

  public void initEditor(DomElement domElement) {
    myDomElement = domElement;
    myComponent = getDomElementComponent(domElement);
    myComponent.reset();
  }

  /** The form of the element; by default one showing the element's tag name. */
  public AbstractDomElementComponent getDomElementComponent(final DomElement domElement) {
    return new AbstractDomElementComponent<DomElement>(domElement) {
      private final JLabel myLabel = new JLabel();

      public JComponent getComponent() {
        return myLabel;
      }

      public void reset() {
        myLabel.setText(getDomElement() == null ? "" : getDomElement().getXmlElementName());
      }
    };
  }

  public void refreshEditor() {
    if (myComponent != null) myComponent.reset();
  }

  public void commitEditor() {
    if (myComponent != null) myComponent.commit();
  }

  public AbstractDomElementComponent getComponent() {
    return myComponent;
  }

  public void dispose() {
  }
}
