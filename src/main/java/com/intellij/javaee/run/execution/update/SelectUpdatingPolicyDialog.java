/*
 * Dialog offering one radio button per policy, with the starting choice preselected. Clicking a
 * button records that policy in mySelectedPolicy, which getSelectedPolicy returns after the dialog
 * closes. The "Show this dialog" checkbox appears only when showDialogOption is true.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.BorderLayout;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Asks which of the available policies updates the running application, starting from the given
 * one; optionally also whether to ask again next time.
 */
public class SelectUpdatingPolicyDialog extends DialogWrapper {
  private final String myMessage;
  private final Collection<? extends UpdatingPolicy> myPolicies;
  private final boolean myShowDialogOption;
  private UpdatingPolicy mySelectedPolicy;
  private final JCheckBox myShowDialogAgain = new JCheckBox("Show this dialog", true);

  public SelectUpdatingPolicyDialog(Project project, String title, String message, boolean showDialogOption,
                                    Collection<? extends UpdatingPolicy> policies, UpdatingPolicy selectedPolicy) {
    super(project, false);
    myMessage = message;
    myPolicies = policies;
    myShowDialogOption = showDialogOption;
    // Example: with policies [A, B], a selectedPolicy of B stays B; null, or one not in the list,
    // falls back to A; an empty list gives null.
    mySelectedPolicy = selectedPolicy != null && policies.contains(selectedPolicy) ? selectedPolicy
                       : policies.isEmpty() ? null : policies.iterator().next();
    setTitle(title);
    // Must run after the fields are set, because DialogWrapper.init builds the content through
    // createCenterPanel, which reads them.
    init();
  }

  protected JComponent createCenterPanel() {
    final JPanel panel = new JPanel(new BorderLayout());
    // Without a message the dialog shows only the choices.
    if (myMessage != null) {
      panel.add(new JLabel(myMessage), BorderLayout.NORTH);
    }
    final JPanel choices = new JPanel();
    choices.setLayout(new BoxLayout(choices, BoxLayout.Y_AXIS));
    final ButtonGroup group = new ButtonGroup();
    for (final UpdatingPolicy policy : myPolicies) {
      // Matched by identity, so only the same policy object starts checked.
      final JRadioButton button = new JRadioButton(policy.getDescription(), policy == mySelectedPolicy);
      button.addActionListener(e -> mySelectedPolicy = policy);
      // The ButtonGroup keeps exactly one choice checked at a time.
      group.add(button);
      choices.add(button);
    }
    panel.add(choices, BorderLayout.CENTER);
    if (myShowDialogOption) {
      // When the checkbox is not shown, isShowDialogAgain still reports its initial value, true.
      panel.add(myShowDialogAgain, BorderLayout.SOUTH);
    }
    return panel;
  }

  public UpdatingPolicy getSelectedPolicy() {
    return mySelectedPolicy;
  }

  public boolean isShowDialogAgain() {
    return myShowDialogAgain.isSelected();
  }
}
