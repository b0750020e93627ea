// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.EditorTextFieldControl.
package com.intellij.util.xml.ui;

public abstract class EditorTextFieldControl<T extends javax.swing.JComponent> implements BaseControl {
  private final DomWrapper<String> myDomWrapper;
  private final boolean myCommitOnEveryChange;
  private T myComponent;

  protected EditorTextFieldControl(DomWrapper<String> domWrapper, boolean commitOnEveryChange) {
    myDomWrapper = domWrapper;
    myCommitOnEveryChange = commitOnEveryChange;
  }

  protected EditorTextFieldControl(DomWrapper<String> domWrapper) {
    this(domWrapper, false);
  }

  protected abstract com.intellij.ui.EditorTextField getEditorTextField(T component);

  protected abstract T createMainComponent(T boundedComponent, com.intellij.openapi.project.Project project);

  public com.intellij.util.xml.DomElement getDomElement() {
    return myDomWrapper == null ? null : myDomWrapper.getWrappedElement();
  }

  /**
   * Nothing here sets myComponent, so getValue gives null and setValue does nothing; the IDE's
   * control uses its text field.
   */
  protected String getValue() {
    return myComponent == null ? null : getEditorTextField(myComponent).getText();
  }

  protected void setValue(String value) {
    if (myComponent != null) getEditorTextField(myComponent).setText(value);
  }

  public T getComponent() {
    return myComponent;
  }
}
