/*
 * Binds a message-driven bean's message selector and acknowledge mode to two text fields. reset
 * copies the bean's values into the fields, showing unset values as empty, and commit writes the
 * fields back. The fields stay empty until reset is called. The static text and write helpers are
 * shared with the messaging-type panel.
 */
package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.model.xml.ejb.MessageDrivenBean;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.ui.CommittablePanel;

import javax.swing.*;
import java.awt.*;

/**
 * The properties of a message-driven bean described the EJB 2.0 way (JMS only): its message selector and acknowledge
 * mode.
 */
public class JmsMessageBeanPropertiesPanel implements CommittablePanel {
  private final MessageDrivenBean myEjb;
  private final JPanel myPanel = new JPanel(new GridLayout(2, 2));
  private final JTextField mySelectorField = new JTextField(30);
  private final JTextField myAcknowledgeModeField = new JTextField(20);

  public JmsMessageBeanPropertiesPanel(MessageDrivenBean ejb) {
    myEjb = ejb;
    myPanel.add(new JLabel("Message selector:"));
    myPanel.add(mySelectorField);
    myPanel.add(new JLabel("Acknowledge mode:"));
    myPanel.add(myAcknowledgeModeField);
  }

  public JComponent getComponent() {
    return myPanel;
  }

  public void reset() {
    mySelectorField.setText(text(myEjb.getMessageSelector()));
    myAcknowledgeModeField.setText(text(myEjb.getAcknowledgeMode()));
  }

  public void commit() {
    write(myEjb.getMessageSelector(), mySelectorField.getText());
    write(myEjb.getAcknowledgeMode(), myAcknowledgeModeField.getText());
  }

  public void dispose() {
  }

  /**
   * Turns an unset value into an empty string, so a field never shows null.
   */
  static String text(GenericDomValue<?> value) {
    final String text = value.getStringValue();
    return text == null ? "" : text;
  }

  /** An empty field leaves an unset value unset. */
  static void write(GenericDomValue<?> value, String text) {
    // Returning here stops an empty field from creating an empty element. An empty field over a
    // value that is already set still writes the empty string rather than removing the value.
    if (text.length() == 0 && value.getStringValue() == null) return;
    value.setStringValue(text);
  }
}
