/*
 * Binds one text field to a message-driven bean's messaging type. It reuses the text and write
 * helpers of JmsMessageBeanPropertiesPanel: reset fills the field, and commit writes it back.
 */
package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.model.xml.ejb.MessageDrivenBean;
import com.intellij.util.xml.ui.CommittablePanel;

import javax.swing.*;
import java.awt.*;

/**
 * The properties of a message-driven bean described the EJB 2.1 way: the messaging type (the listener interface) it
 * implements.
 */
public class NewMessageDrivenBeanPropertiesPanel implements CommittablePanel {
  private final MessageDrivenBean myEjb;
  private final JPanel myPanel = new JPanel(new GridLayout(1, 2));
  private final JTextField myMessagingTypeField = new JTextField(30);

  public NewMessageDrivenBeanPropertiesPanel(MessageDrivenBean ejb) {
    myEjb = ejb;
    myPanel.add(new JLabel("Messaging type:"));
    myPanel.add(myMessagingTypeField);
  }

  public JComponent getComponent() {
    return myPanel;
  }

  public void reset() {
    myMessagingTypeField.setText(JmsMessageBeanPropertiesPanel.text(myEjb.getMessagingType()));
  }

  public void commit() {
    // Unlike the JMS panel, this trims the text first, so a field of only spaces counts as empty
    // and leaves an unset value unset.
    JmsMessageBeanPropertiesPanel.write(myEjb.getMessagingType(), myMessagingTypeField.getText().trim());
  }

  public void dispose() {
  }
}
