package com.intellij.javaee.module.view;

import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import java.awt.BorderLayout;
import java.util.Collection;

/**
 * Edits a name made of the code style's prefix, a raw name and the code style's suffix (for example a servlet named
 * prefix + "Login" + suffix). Subclasses give the prefix and suffix of their element kind and react to changes.
 */
public abstract class PrefixNameSuffixPanel {
  private final Project myProject;
  private final JPanel myPanel = new JPanel(new BorderLayout());
  private final JTextField myPrefixField = new JTextField(5);
  private final JTextField myNameField = new JTextField(20);
  private final JTextField mySuffixField = new JTextField(5);

  protected PrefixNameSuffixPanel(String label, Project project) {
    myProject = project;
    // Every "&" is removed, including a mnemonic marker, so the label shows no mnemonic.
    JLabel nameLabel = new JLabel(label.replace("&", ""));
    nameLabel.setLabelFor(myNameField);
    JPanel fields = new JPanel(new BorderLayout());
    fields.add(myPrefixField, BorderLayout.WEST);
    fields.add(myNameField, BorderLayout.CENTER);
    fields.add(mySuffixField, BorderLayout.EAST);
    myPanel.add(nameLabel, BorderLayout.WEST);
    myPanel.add(fields, BorderLayout.CENTER);
    // One listener serves all three fields, so any edit calls nameChanged, including the setText
    // calls in setFullNameAndUpdate. Each setText may call it more than once.
    DocumentListener listener = new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        nameChanged();
      }

      public void removeUpdate(DocumentEvent e) {
        nameChanged();
      }

      public void changedUpdate(DocumentEvent e) {
        nameChanged();
      }
    };
    myPrefixField.getDocument().addDocumentListener(listener);
    myNameField.getDocument().addDocumentListener(listener);
    mySuffixField.getDocument().addDocumentListener(listener);
  }

  /** The raw name as the element kind accepts it. */
  @NotNull
  protected abstract String correctRawName(String rawName);

  protected abstract Collection getExistingElements();

  protected abstract String getPrefix(JavaeeCodeStyleSettings settings);

  protected abstract String getSuffix(JavaeeCodeStyleSettings settings);

  public abstract void nameChanged();

  public void codeStyleChanged() {
  }

  public JComponent getComponent() {
    return myPanel;
  }

  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  public String getPrefix() {
    return myPrefixField.getText();
  }

  public String getSuffix() {
    return mySuffixField.getText();
  }

  public String getFullName() {
    // Only the raw part goes through correctRawName; the prefix and suffix are used as they stand
    // in their fields.
    return getPrefix() + correctRawName(myNameField.getText()) + getSuffix();
  }

  /** The raw name with the characters a Java identifier cannot hold left out. */
  public String getIdentifierCompatibleRawName() {
    String rawName = correctRawName(myNameField.getText());
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < rawName.length(); i++) {
      char c = rawName.charAt(i);
      // The first kept character must be able to start an identifier. Leading ones that can't are
      // dropped, for example "1st-Login" gives "stLogin" and "123" gives "".
      if (result.length() == 0 ? Character.isJavaIdentifierStart(c) : Character.isJavaIdentifierPart(c)) result.append(c);
    }
    return result.toString();
  }

  /** Shows the name split into the code style's prefix, the raw name and the code style's suffix. */
  public void setFullNameAndUpdate(String fullName) {
    JavaeeCodeStyleSettings settings = getCodeStyleSettings();
    String prefix = getPrefix(settings);
    String suffix = getSuffix(settings);
    String rawName = fullName == null ? "" : fullName;
    // With prefix "My" and suffix "Servlet", "MyLoginServlet" gives "Login", and so does
    // "LoginServlet". "MyServlet" gives "". A part is cut only where the name really has it.
    if (prefix != null && rawName.startsWith(prefix)) rawName = rawName.substring(prefix.length());
    if (suffix != null && rawName.endsWith(suffix) && rawName.length() >= suffix.length()) rawName = rawName.substring(0, rawName.length() - suffix.length());
    // The fields always show the code style's prefix and suffix, not the parts found in fullName.
    // A null setting shows as empty.
    myPrefixField.setText(prefix == null ? "" : prefix);
    mySuffixField.setText(suffix == null ? "" : suffix);
    myNameField.setText(rawName);
  }

  public void setFullName(String fullName) {
    // Same as setFullNameAndUpdate.
    setFullNameAndUpdate(fullName);
  }

  /** Puts the code style's prefix and suffix back around the current raw name. */
  public void resetPrefixSuffixAndUpdate() {
    JavaeeCodeStyleSettings settings = getCodeStyleSettings();
    String prefix = getPrefix(settings);
    String suffix = getSuffix(settings);
    // The name field is left as it is; only the prefix and suffix fields are reset.
    myPrefixField.setText(prefix == null ? "" : prefix);
    mySuffixField.setText(suffix == null ? "" : suffix);
  }

  private JavaeeCodeStyleSettings getCodeStyleSettings() {
    // Read on each call, so a change to the code style applies to the next split or reset.
    return CodeStyleSettingsManager.getSettings(myProject).getCustomSettings(JavaeeCodeStyleSettings.class);
  }
}
