/*
 * Edits the prefix and suffix settings of JavaeeCodeStyleSettings in a grid of text fields, one
 * row per kind of name. createComponent builds the fields, and isModified, apply and reset move
 * values between the fields and the settings. All three use one shared order: getValues for the
 * settings and getFieldTexts for the fields. All three do nothing while the fields are absent,
 * before createComponent or after disposeUIResources. Field text is trimmed before it is compared
 * or stored.
 */
package com.intellij.application.options;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.openapi.options.Configurable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The settings page of the Java EE naming conventions: a prefix and a suffix field for each kind of
 * name in JavaeeCodeStyleSettings.
 */
public class CodeStyleJ2EENamesConfigurable implements Configurable {
  /** The name the code style settings provider gives its page, by which ShowJ2EENamesAction selects it. */
  public static final String DISPLAY_NAME = J2EEBundle.message("title.j2ee.names");

  /**
   * Row labels, in the same order as the prefix/suffix pairs of getValues and apply; a row added
   * here needs its two settings added to both, or fields and values fall out of step.
   */
  private static final String[] ROWS = {"Session EJB name", "Entity EJB name", "Message-driven EJB name", "Entity value object class",
    "Servlet class", "Servlet name in descriptor", "Filter class", "Filter name in descriptor", "Listener class"};

  /**
   * Edited in place by apply; isModified and reset only read it.
   */
  private final JavaeeCodeStyleSettings mySettings;
  /**
   * Holds 2 × ROWS.length fields, 18 for the nine rows.
   */
  private JTextField[] myFields;

  public CodeStyleJ2EENamesConfigurable(JavaeeCodeStyleSettings settings) {
    mySettings = settings;
  }

  public String getDisplayName() {
    return DISPLAY_NAME;
  }

  public JComponent createComponent() {
    final JPanel panel = new JPanel(new GridBagLayout());
    final GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(2, 4, 2, 4);
    c.anchor = GridBagConstraints.WEST;
    // Row 0 holds the column headers over the field columns 1 and 2, so the name rows start at
    // gridy 1.
    c.gridy = 0;
    c.gridx = 1;
    panel.add(new JLabel("Prefix"), c);
    c.gridx = 2;
    panel.add(new JLabel("Suffix"), c);
    // Field 2i is the prefix and 2i+1 the suffix of row i, in the order of getValues.
    myFields = new JTextField[ROWS.length * 2];
    for (int i = 0; i < ROWS.length; i++) {
      c.gridy = i + 1;
      c.gridx = 0;
      // The one constraints object is reused for every add, so each label resets fill and weightx:
      // labels keep their width, and the field columns take the extra space.
      c.fill = GridBagConstraints.NONE;
      c.weightx = 0;
      panel.add(new JLabel(ROWS[i] + ":"), c);
      c.fill = GridBagConstraints.HORIZONTAL;
      c.weightx = 1;
      for (int j = 0; j < 2; j++) {
        // For example row 2, the message-driven EJB name, gets fields 4 and 5, matching
        // MESSAGE_EJB_NAME_PREFIX and MESSAGE_EJB_NAME_SUFFIX in getValues.
        myFields[2 * i + j] = new JTextField(10);
        c.gridx = j + 1;
        panel.add(myFields[2 * i + j], c);
      }
    }
    return panel;
  }

  private String[] getValues() {
    final JavaeeCodeStyleSettings s = mySettings;
    return new String[]{s.SESSION_EJB_NAME_PREFIX, s.SESSION_EJB_NAME_SUFFIX, s.ENTITY_EJB_NAME_PREFIX, s.ENTITY_EJB_NAME_SUFFIX,
      s.MESSAGE_EJB_NAME_PREFIX, s.MESSAGE_EJB_NAME_SUFFIX, s.ENTITY_VO_PREFIX, s.ENTITY_VO_SUFFIX,
      s.SERVLET_CLASS_PREFIX, s.SERVLET_CLASS_SUFFIX, s.SERVLET_DD_PREFIX, s.SERVLET_DD_SUFFIX,
      s.FILTER_CLASS_PREFIX, s.FILTER_CLASS_SUFFIX, s.FILTER_DD_PREFIX, s.FILTER_DD_SUFFIX,
      s.LISTENER_CLASS_PREFIX, s.LISTENER_CLASS_SUFFIX};
  }

  private String[] getFieldTexts() {
    final String[] texts = new String[myFields.length];
    // Trimming makes a field " Bean" equal to a setting "Bean", and apply stores it as "Bean".
    for (int i = 0; i < texts.length; i++) texts[i] = myFields[i].getText().trim();
    return texts;
  }

  public boolean isModified() {
    // Arrays.equals compares element by element with equals, so a null setting differs from every
    // field text.
    return myFields != null && !Arrays.equals(getValues(), getFieldTexts());
  }

  public void apply() {
    if (myFields == null) return;
    final String[] v = getFieldTexts();
    final JavaeeCodeStyleSettings s = mySettings;
    int i = 0;
    // Same order as getValues; with 18 values the last index is 17, so the last assignment needs
    // no increment.
    s.SESSION_EJB_NAME_PREFIX = v[i++];
    s.SESSION_EJB_NAME_SUFFIX = v[i++];
    s.ENTITY_EJB_NAME_PREFIX = v[i++];
    s.ENTITY_EJB_NAME_SUFFIX = v[i++];
    s.MESSAGE_EJB_NAME_PREFIX = v[i++];
    s.MESSAGE_EJB_NAME_SUFFIX = v[i++];
    s.ENTITY_VO_PREFIX = v[i++];
    s.ENTITY_VO_SUFFIX = v[i++];
    s.SERVLET_CLASS_PREFIX = v[i++];
    s.SERVLET_CLASS_SUFFIX = v[i++];
    s.SERVLET_DD_PREFIX = v[i++];
    s.SERVLET_DD_SUFFIX = v[i++];
    s.FILTER_CLASS_PREFIX = v[i++];
    s.FILTER_CLASS_SUFFIX = v[i++];
    s.FILTER_DD_PREFIX = v[i++];
    s.FILTER_DD_SUFFIX = v[i++];
    s.LISTENER_CLASS_PREFIX = v[i++];
    s.LISTENER_CLASS_SUFFIX = v[i];
  }

  public void reset() {
    if (myFields == null) return;
    final String[] values = getValues();
    for (int i = 0; i < values.length; i++) myFields[i].setText(values[i]);
  }

  public void disposeUIResources() {
    // From here on isModified returns false, and apply and reset do nothing until createComponent
    // runs again.
    myFields = null;
  }
}
