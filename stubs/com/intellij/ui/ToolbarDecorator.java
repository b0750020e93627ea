// Stand-in for the host IDE (not rebuilt): com.intellij.ui.ToolbarDecorator.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A list with add / remove (/ up / down) buttons and extra actions above it.
 */
public class ToolbarDecorator {
  private final JList myList;
  private String myAddActionName = "Add";
  private AnActionButtonRunnable myAddAction;
  private AnActionButtonRunnable myRemoveAction;
  /**
   * Both updaters are stored but never consulted, so the buttons stay enabled, unlike the host
   * decorator, which asks them on each update.
   */
  private AnActionButtonUpdater myAddActionUpdater;
  private AnActionButtonUpdater myRemoveActionUpdater;
  /**
   * No move up or down buttons are built whatever this flag says; the host adds them to a list
   * unless they are disabled.
   */
  private boolean myUpDownActions = true;
  private final List<AnActionButton> myExtraActions = new ArrayList<AnActionButton>();

  private ToolbarDecorator(JList list) {
    myList = list;
  }

  public static ToolbarDecorator createDecorator(JList list) {
    return new ToolbarDecorator(list);
  }

  public ToolbarDecorator setAddActionName(String name) {
    myAddActionName = name;
    return this;
  }

  public ToolbarDecorator setAddAction(AnActionButtonRunnable action) {
    myAddAction = action;
    return this;
  }

  public ToolbarDecorator setRemoveAction(AnActionButtonRunnable action) {
    myRemoveAction = action;
    return this;
  }

  public ToolbarDecorator setAddActionUpdater(AnActionButtonUpdater updater) {
    myAddActionUpdater = updater;
    return this;
  }

  public ToolbarDecorator setRemoveActionUpdater(AnActionButtonUpdater updater) {
    myRemoveActionUpdater = updater;
    return this;
  }

  public ToolbarDecorator disableUpDownActions() {
    myUpDownActions = false;
    return this;
  }

  public ToolbarDecorator addExtraAction(AnActionButton action) {
    myExtraActions.add(action);
    return this;
  }

  public JPanel createPanel() {
    final JPanel panel = new JPanel(new BorderLayout());
    final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
    if (myAddAction != null) toolbar.add(button(myAddActionName, myAddAction));
    if (myRemoveAction != null) toolbar.add(button("Remove", myRemoveAction));
    for (final AnActionButton action : myExtraActions) {
      action.setContextComponent(myList);
      final JButton button = new JButton(action.getTemplatePresentation().getText());
      button.addActionListener(e -> action.actionPerformed(new AnActionEvent(dataId -> null)));
      toolbar.add(button);
    }
    panel.add(toolbar, BorderLayout.NORTH);
    panel.add(new JScrollPane(myList), BorderLayout.CENTER);
    return panel;
  }

  private JButton button(String text, final AnActionButtonRunnable runnable) {
    final AnActionButton actionButton = new AnActionButton(text, null, null) {
      public void actionPerformed(AnActionEvent e) {
        runnable.run(this);
      }
    };
    actionButton.setContextComponent(myList);
    final JButton button = new JButton(text);
    button.addActionListener(e -> runnable.run(actionButton));
    return button;
  }
}
