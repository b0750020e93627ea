/*
 * Edits a ScriptInfo through a panel that switches, via a card layout, between a disabled field
 * showing the helper's default script and a user field holding a script path followed by its
 * program parameters. updateFrom loads a ScriptInfo into the widgets and applyTo writes them back;
 * VM parameters live only in a field here and are edited through ParametersDialog. Ticking the
 * default checkbox or editing the user text notifies Observable observers, which is how an
 * enclosing editor learns the form changed. When the user field starts blank, the helper's default
 * command line is copied into it as a starting point.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.execution.configurations.ParametersList;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PlatformIcons;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NonNls;

public class ScriptPanel extends Observable {
  private final CardLayout myCardLayout;
  private final JPanel myPanel;
  private final JPanel myScriptsPanel;

  /**
   * Card names shared by the add calls and show(); they must match for the card switch to find the
   * right component.
   */
  @NonNls private static final String USER = "USER";
  @NonNls private static final String DEFAULT = "DEFAULT";

  private final TextFieldWithBrowseButton myDefaultScriptField;
  private final JCheckBox myUseDefault;
  private final UserScriptPanel myUserScript;
  private final boolean myIsStartup;
  /**
   * Full text of the default script, shown in the disabled field and opened in full by
   * viewDefaultScript.
   */
  private String myDefaultScript;
  /**
   * Starts null, so the first show call always switches card.
   */
  private String myCurrentMode;
  /**
   * Not visible in the form; held here between updateFrom, the parameters dialog and applyTo.
   */
  private String myVMParameters = "";

  public ScriptPanel(final boolean startup) {
    myCardLayout = new CardLayout();
    myPanel = new JPanel(new BorderLayout());
    myScriptsPanel = new JPanel(myCardLayout);
    myPanel.add(myScriptsPanel, BorderLayout.CENTER);
    myIsStartup = startup;
    myUseDefault = new JCheckBox(J2EEBundle.message("checkbox.edit.script.properties.use.default"));
    myPanel.add(myUseDefault, BorderLayout.EAST);
    final String title;
    if (startup) {
      title = J2EEBundle.message("dialog.title.select.startup.script");
    }
    else {
      title = J2EEBundle.message("dialog.title.select.shutduwn.script");
    }
    myUserScript = new UserScriptPanel(title, FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor());
    myDefaultScriptField = new TextFieldWithBrowseButton();
    // Only the inner text field is disabled; its button still opens the default script for
    // viewing.
    myDefaultScriptField.getTextField().setEnabled(false);

    myScriptsPanel.add(myUserScript.getComponent(), USER);
    myScriptsPanel.add(myDefaultScriptField, DEFAULT);
    myUserScript.addCustomizeParametersActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent e) {
          // Re-parsed from the field text at click time, so if the path no longer exists the
          // dialog gets empty program parameters.
          final ScriptParser scriptParser = myUserScript.createScriptParser();
          final ParametersDialog dialog = new ParametersDialog(myVMParameters, scriptParser.getParameters());
          dialog.show();
          if (dialog.isOK()) {
            myVMParameters = dialog.getVMParameters();
            // Rebuilds the field as path, a space, then the new parameters, which fires the
            // document listener and marks the panel modified.
            myUserScript.setText(new ScriptParser(scriptParser.getPath(), dialog.getProgramParameters()).combine());
          }
        }
      }
    );
    myUseDefault.addActionListener(
      new ActionListener() {
        public void actionPerformed(final ActionEvent e) {
          updateScriptView();
        }
      }
    );
    myUseDefault.addActionListener(
      new ActionListener() {
        public void actionPerformed(final ActionEvent e) {
          setModified();
        }
      }
    );
    myUserScript.getTextField().getDocument().addDocumentListener(
      new DocumentListener() {
        public void changedUpdate(final DocumentEvent e) {
          setModified();
        }

        public void insertUpdate(final DocumentEvent e) {
          setModified();
        }

        public void removeUpdate(final DocumentEvent e) {
          setModified();
        }
      }
    );
    myDefaultScriptField.setButtonIcon(PlatformIcons.OPEN_EDIT_DIALOG_ICON);
    myDefaultScriptField.addActionListener(
      new ActionListener() {
        public void actionPerformed(final ActionEvent e) {
          viewDefaultScript();
        }
      }
    );
    final Dimension minDin = new Dimension(100, -1);
    myDefaultScriptField.getTextField().setMinimumSize(minDin);
    myUserScript.getTextField().setMinimumSize(minDin);
  }

  /**
   * setChanged must come before notifyObservers, because Observable delivers nothing while its
   * changed flag is clear.
   */
  private void setModified() {
    setChanged();
    notifyObservers();
  }

  private void viewDefaultScript() {
    final String title;
    if (myIsStartup) {
      title = J2EEBundle.message("dialog.title.default.startup.script");
    }
    else {
      title = J2EEBundle.message("dialog.title.default.shutdown.script");
    }
    final ViewTextDialog dialog = new ViewTextDialog(myDefaultScript, title);
    dialog.show();
  }

  private void updateScriptView() {
    if (myUseDefault.isSelected()) {
      show(DEFAULT);
    }
    else {
      show(USER);
    }
  }

  private void show(final String mode) {
    // Skips the card switch when that mode is already shown.
    if (Comparing.equal(mode, myCurrentMode)) return;
    myCurrentMode = mode;
    myCardLayout.show(myScriptsPanel, mode);
  }

  public void updateFrom(ScriptInfo info, final CommonModel commonModel) {
    myUseDefault.setSelected(info.USE_DEFAULT);
    myDefaultScript = info.getDefaultScript();
    myDefaultScriptField.setText(myDefaultScript);
    myDefaultScriptField.setToolTipText(myDefaultScript);
    // The stored forward-slash path is converted to platform form before being joined with the
    // program parameters into the single user field.
    myUserScript.setText(new ScriptParser(FileUtil.toSystemDependentName(info.SCRIPT), info.PROGRAM_PARAMETERS).combine());
    // Remembered for the browse action, which falls back to these parameters when the current text
    // does not parse to an existing file.
    myUserScript.setInitialProgramParameters(info.PROGRAM_PARAMETERS);
    final boolean infoIsAvailable = info.infoIsAvaiable();
    // Without a helper there is no default to pick, so the checkbox is cleared and hidden; applyTo
    // then stores USE_DEFAULT as false because it also requires visibility.
    if (!infoIsAvailable) {
      myUseDefault.setSelected(false);
    }
    myUseDefault.setVisible(infoIsAvailable);
    myVMParameters = info.VM_PARAMETERS;
    // Runs after the checkbox state is final, including the forced untick above, so the shown card
    // matches it.
    updateScriptView();
    final ScriptHelper scriptHelper = info.getScriptHelper();
    if (scriptHelper != null) {
      transferDefaultValueToUserDefinedField(scriptHelper, commonModel);
    }
  }

  /**
   * Fills the user field from the helper's default only when that field is blank and the default
   * is a command line. The first element becomes the path, and the rest become the parameters when
   * the parsed field has none; for example, elements run.sh, -a and -b give the text run.sh -a -b.
   */
  private void transferDefaultValueToUserDefinedField(final ScriptHelper scriptHelper, final CommonModel commonModel) {
    final ExecutableObject script = scriptHelper.getDefaultScript(commonModel);
    if (myUserScript.getText().trim().length() == 0 && script instanceof CommandLineExecutableObject) {
      final CommandLineExecutableObject executableObject = (CommandLineExecutableObject)script;
      final String[] defaultScript = executableObject.getParameters();
      if (defaultScript != null && defaultScript.length > 0) {
        ScriptParser scriptParser = myUserScript.createScriptParser();
        String path = defaultScript[0];
        String parameters = scriptParser.getParameters();
        if (defaultScript.length > 1 && StringUtil.isEmpty(parameters)) {
          String[] parametersExceptFirst = new String[defaultScript.length - 1];
          System.arraycopy(defaultScript, 1, parametersExceptFirst, 0, parametersExceptFirst.length);
          parameters = joinParameters(parametersExceptFirst);
        }
        final String combine = new ScriptParser(path, parameters).combine();
        // The text is set on a later pass of the event queue rather than inside updateFrom.
        ApplicationManager.getApplication().invokeLater(
          new Runnable() {
            public void run() {
              myUserScript.setText(combine);
            }
          }
        );
      }
    }
  }

  /**
   * Adds each element to a ParametersList and returns its combined parameters string.
   */
  private static String joinParameters(final String[] parametersExceptFirst) {
    ParametersList p = new ParametersList();
    for (String aParametersExceptFirst : parametersExceptFirst) {
      p.add(aParametersExceptFirst);
    }
    return p.getParametersString();
  }

  public void applyTo(ScriptInfo info) {
    info.USE_DEFAULT = myUseDefault.isSelected() && myUseDefault.isVisible();
    // SCRIPT and PROGRAM_PARAMETERS come from the user field even when the default is selected, so
    // a user entry survives toggling the checkbox.
    final ScriptParser scriptParser = myUserScript.createScriptParser();
    info.SCRIPT = scriptParser.getPath();
    info.VM_PARAMETERS = myVMParameters;
    info.PROGRAM_PARAMETERS = scriptParser.getParameters();
  }

  public JComponent getComponent() {
    return myPanel;
  }

}
