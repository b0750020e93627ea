/*
 * Dialog that asks for the name of a new tag-file attribute that will replace the selected text,
 * and prefills the name from the selection's leading letters. The handler passed in supplies the
 * title and, through createProcessor, builds the refactoring processor from the tag file, editor,
 * current name and selected text. OK runs that processor through invokeRefactoring. Every edit of
 * the name field revalidates the dialog, and canRun rejects an empty name. An extra button opens
 * the live-template settings on the template the processor expands after the refactoring.
 */
package com.intellij.refactoring.lang.jsp.introduceParameter;

import com.intellij.codeInsight.template.impl.LiveTemplatesConfigurable;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.jsp.JspFile;
import com.intellij.refactoring.ui.RefactoringDialog;
import com.intellij.ui.DocumentAdapter;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

public class JspIntroduceParameterDialog extends RefactoringDialog {
  private JTextField myNameField;
  private JPanel myPanel;
  private JButton myEditTemplateButton;
  private final JspFile myTagFile;
  /**
   * The text the new attribute replaces. It seeds the suggested name and is passed to the
   * processor, which uses it as the attribute's value.
   */
  private final String mySelectedText;
  private final Editor myEditor;
  private final JspIntroduceParameterHandler myHandler;

  protected JspIntroduceParameterDialog(final JspFile tagFile, Editor editor, final String selectedText, final JspIntroduceParameterHandler handler) {
    super(tagFile.getProject(), true);
    // Must run first: it creates myNameField and myPanel, which the lines below and
    // createCenterPanel dereference.
    $$$setupUI$$$();
    setTitle(handler.getDialogTitle());
    myHandler = handler;
    myTagFile = tagFile;
    myEditor = editor;
    mySelectedText = selectedText;

    myNameField.setText(guessParameterName(selectedText));
    myNameField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        // Re-checks canRun on every change, so clearing the name blocks the refactoring.
        validateButtons();
      }
    });
    myEditTemplateButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        final LiveTemplatesConfigurable configurable = new LiveTemplatesConfigurable();
        ShowSettingsUtil.getInstance().editConfigurable(myProject, configurable,
                                                        new Runnable(){
                                                          @Override
                                                          public void run() {
                                                            // This callback runs inside the opened settings and
                                                            // edits the processor's template. A processor is
                                                            // built here only to look up that template, using
                                                            // whatever name is typed at that moment.
                                                            configurable.getTemplateListPanel().editTemplate(createProcessor().getTemplate());
                                                          }
                                                        });
      }
    });
    // Called last, after the panel is built and the fields are set, because dialog initialisation
    // asks createCenterPanel for myPanel.
    init();
  }

  /**
   * Suggests a name from the leading run of letters in the text, so "Title bar" gives "Title",
   * which is then decapitalized to "title". An empty text gives an empty name.
   */
  private static String guessParameterName(final String text) {
    final StringBuilder result = new StringBuilder();
    for (char c : text.toCharArray()) {
      // Stops at the first non-letter, so text that starts with a digit, quote or space yields an
      // empty name.
      if (!Character.isLetter(c)) break;
      // The length is checked before appending, so up to 21 letters are kept. A 22nd letter
      // abandons the guess and returns an empty name, which canRun then rejects.
      if (result.length() > 20) return "";
      result.append(c);
    }

    return StringUtil.decapitalize(result.toString());
  }

  @Override
  protected void canRun() throws ConfigurationException {
    // Only a null or zero-length name fails here. A name made of spaces passes this check.
    if (StringUtil.isEmpty(getParameterName())) {
      throw new ConfigurationException("Name should not be empty");
    }
  }

  @Override
  protected void doAction() {
    invokeRefactoring(createProcessor());
  }

  /**
   * Built fresh on each call, so it always carries the current text of the name field. The handler
   * chooses the JSP or JSPX variant.
   */
  private JspIntroduceParameterProcessor createProcessor() {
    return myHandler.createIntroduceParameterProcessor(myTagFile, myEditor, getParameterName(), mySelectedText);
  }

  private String getParameterName() {
    return myNameField.getText();
  }

  protected JComponent createCenterPanel() {
    return myPanel;
  }


  /**
   * Builds a grid of four rows and two columns. The label on row 0 and the name field on row 1
   * span both columns. On row 2 a horizontal spacer pushes the button to the right, and row 3 is a
   * vertical spacer that takes any extra height.
   */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    myPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myNameField = new JTextField();
    myPanel.add(myNameField, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                                 GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    final JLabel label1 = new JLabel();
    label1.setText("Enter new attribute's name:");
    label1.setDisplayedMnemonic('N');
    // Index 22 underlines the "n" of "name".
    label1.setDisplayedMnemonicIndex(22);
    myPanel.add(label1, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                            GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    myPanel.add(spacer1, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myEditTemplateButton = new JButton();
    myEditTemplateButton.setText("Edit template...");
    myEditTemplateButton.setMnemonic('T');
    // Index 5 underlines the "t" of "template".
    myEditTemplateButton.setDisplayedMnemonicIndex(5);
    myPanel.add(myEditTemplateButton, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                          GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer2 = new Spacer();
    myPanel.add(spacer2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
  }

  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
}
