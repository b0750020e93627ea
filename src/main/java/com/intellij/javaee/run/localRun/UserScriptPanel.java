/*
 * Wraps a browse field whose text holds a script path followed by program parameters, plus a side
 * button whose action the caller supplies for editing those parameters. The browse accessor lets
 * the file chooser work on the path part only, while keeping the parameters when a new file is
 * picked.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.javaee.J2EEBundle;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.ui.FixedSizeButton;
import com.intellij.openapi.ui.TextComponentAccessor;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.util.PlatformIcons;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class UserScriptPanel {
  private final TextFieldWithBrowseButton myPathField = new TextFieldWithBrowseButton();
  private final JPanel myPanel;
  private final FixedSizeButton mySetParametersButton;
  /**
   * Fallback parameters for the browse action when the current text does not parse; null until
   * setInitialProgramParameters is called.
   */
  private String myInitialProgramParameters;

  public UserScriptPanel(final String title, final FileChooserDescriptor fileChooserDescriptor) {
    myPathField.addBrowseFolderListener(
      title,
      null,
      null,
      fileChooserDescriptor,
      new TextComponentAccessor<JTextField>() {
        // Hands the chooser only the path portion, so trailing parameters are not treated as part
        // of the file name.
        public String getText(final JTextField component) {
          final ScriptParser parser = new ScriptParser(component.getText());
          return parser.getPath();
        }

        // Picking a file replaces only the path: parameters parsed from the current text are kept,
        // or the remembered initial parameters are used when the current path does not exist on
        // disk.
        public void setText(final JTextField component, final String text) {
          final ScriptParser parser = new ScriptParser(component.getText());
          final String paramsValue =
            parser.isValid() ? parser.getParameters() : myInitialProgramParameters;
          component.setText(new ScriptParser(text, paramsValue).combine());
        }
      }
    );

    FileChooserFactory.getInstance().installFileCompletion(myPathField.getTextField(), fileChooserDescriptor, true, null);

    myPanel = new JPanel(new BorderLayout());
    myPanel.add(myPathField, BorderLayout.CENTER);
    // The button is created against the text field, so it is sized to match it.
    mySetParametersButton = new FixedSizeButton(myPathField.getTextField());
    mySetParametersButton.setIcon(PlatformIcons.OPEN_EDIT_DIALOG_ICON);
    mySetParametersButton.setToolTipText(J2EEBundle.message("tooltip.text.script.parameters"));
    myPanel.add(mySetParametersButton, BorderLayout.EAST);
  }

  public JPanel getComponent() {
    return myPanel;
  }

  public JTextField getTextField() {
    return myPathField.getTextField();
  }

  public void setText(final String text) {
    myPathField.getTextField().setText(text);
  }

  public String getText() {
    return getTextField().getText();
  }

  public void addCustomizeParametersActionListener(final ActionListener listener) {
    mySetParametersButton.addActionListener(listener);
  }

  public void setInitialProgramParameters(final String programParameters) {
    myInitialProgramParameters = programParameters;
  }

  /**
   * Parses afresh on each call and checks the file system, so the result follows the current text.
   */
  public ScriptParser createScriptParser() {
    return new ScriptParser(getText());
  }
}
