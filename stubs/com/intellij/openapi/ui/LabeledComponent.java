// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.LabeledComponent.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A component with a label beside it; a form names the component's class.
 */
public class LabeledComponent<Comp extends JComponent> extends JPanel {
  private final JLabel myLabel = new JLabel();
  private Comp myComponent;

  public LabeledComponent() {
    super(new BorderLayout());
    add(myLabel, BorderLayout.NORTH);
  }

  @SuppressWarnings("unchecked")
  public void setComponentClass(String className) {
    try {
      setComponent((Comp)Class.forName(className).getDeclaredConstructor().newInstance());
    }
    catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }

  public void setComponent(Comp component) {
    if (myComponent != null) remove(myComponent);
    myComponent = component;
    add(component, BorderLayout.CENTER);
  }

  public Comp getComponent() {
    return myComponent;
  }

  public void setText(String text) {
    myLabel.setText(text);
  }

  public String getText() {
    return myLabel.getText();
  }

  public void setLabelLocation(String location) {
    remove(myLabel);
    add(myLabel, location);
  }

  public void setLabelInsets(Insets insets) {
    myLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
  }
  /** The label's text as written, with its mnemonic marker. */
  public String getRawText() {
    return myLabel.getText();
  }
}
