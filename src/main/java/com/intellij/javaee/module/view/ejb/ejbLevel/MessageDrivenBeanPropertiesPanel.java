/*
 * Shows one of two bean property editors in a CardLayout, chosen by whether the message-driven
 * bean uses the old JMS-only style. Commits always go to whichever editor was last chosen.
 */
package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.model.xml.ejb.MessageDrivenBean;
import com.intellij.util.xml.ui.Committable;
import com.intellij.util.xml.ui.CommittablePanel;

import java.awt.CardLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class MessageDrivenBeanPropertiesPanel extends JPanel implements CommittablePanel {
  private final JmsMessageBeanPropertiesPanel myJmsPanel;
  private final NewMessageDrivenBeanPropertiesPanel myNewPanel;
  /**
   * Points to the JMS panel until reset is first called. After that it follows the bean's style at
   * the time of the last reset.
   */
  @NotNull private Committable myCurrentCommittable;
  @NonNls private static final String JMS = "JMS";
  @NonNls
  private static final String NEW = "NEW";
  private final MessageDrivenBean myEjb;

  public MessageDrivenBeanPropertiesPanel(MessageDrivenBean ejb) {
    super(new CardLayout());
    myEjb = ejb;
    myJmsPanel = new JmsMessageBeanPropertiesPanel(ejb);
    myNewPanel = new NewMessageDrivenBeanPropertiesPanel(ejb);
    add(myJmsPanel.getComponent(), JMS);
    add(myNewPanel.getComponent(), NEW);
    myCurrentCommittable = myJmsPanel;
  }

  public void commit() {
    myCurrentCommittable.commit();
  }

  /**
   * Switches both the visible card and the commit target together, so a commit never reaches a
   * hidden editor.
   */
  public void reset() {
    final boolean isJms = myEjb.usesOldJmsOnlyStyle();
    myCurrentCommittable = isJms? myJmsPanel : myNewPanel;
    ((CardLayout)getLayout()).show(this, isJms? JMS : NEW);
    myCurrentCommittable.reset();
  }

  /**
   * Both sub-panels are disposed, whichever one is showing.
   */
  public void dispose() {
    myJmsPanel.dispose();
    myNewPanel.dispose();
  }

  public JComponent getComponent() {
    return this;
  }
}
