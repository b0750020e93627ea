// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.actions.IconWithTextAction.
package com.intellij.openapi.roots.ui.configuration.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * An action shown in a toolbar as a button with both its icon and its text.
 */
public abstract class IconWithTextAction extends AnAction {
  protected IconWithTextAction() {
  }

  protected IconWithTextAction(String text, String description, Icon icon) {
    super(text, description, icon);
  }

  public JComponent createCustomComponent(final Presentation presentation) {
    final JButton button = new JButton(presentation.getText(), presentation.getIcon());
    // The event's data context gives null for every key.
    button.addActionListener(e -> actionPerformed(new AnActionEvent(dataId -> null, presentation)));
    return button;
  }
}
