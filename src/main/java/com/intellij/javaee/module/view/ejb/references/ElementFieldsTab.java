/*
 * Provides a generic add and edit page that keeps one text field per child tag, built from label
 * and tag pairs in the constructor. The constructor fills the fields from the wrapper's existing
 * element. commit asks the wrapper to save, which returns the element, then copies the trimmed
 * texts into the first child of each tag. The LinkedHashMap keeps fields in pair order, which also
 * decides which field gets focus first.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.reflect.DomFixedChildDescription;

import javax.swing.*;
import java.awt.*;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An element page with one text field per child tag: it shows the element's values and commit writes the non-empty
 * fields into the element (created on commit for a new one).
 */
public class ElementFieldsTab<T extends DomElement> implements DialogCommittableTab<T> {
  private final DialogElementWrapper<T> myWrapper;
  private final String myTitle;
  private final Map<String, JTextField> myFields = new LinkedHashMap<String, JTextField>();
  private final JPanel myPanel = new JPanel(new GridBagLayout());

  /** labelsAndTags: label, tag, label, tag, ... */
  public ElementFieldsTab(DialogElementWrapper<T> wrapper, String title, String... labelsAndTags) {
    myWrapper = wrapper;
    myTitle = title;
    final GridBagConstraints constraints = new GridBagConstraints();
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    // The condition i + 1 < length drops a trailing label that has no tag: five arguments give
    // pairs at 0 and 2, on rows 0 and 1.
    for (int i = 0; i + 1 < labelsAndTags.length; i += 2) {
      final JTextField field = new JTextField(30);
      myFields.put(labelsAndTags[i + 1], field);
      // gridy = i / 2 puts each pair on its own row; the label column has weight 0, so the field
      // column takes all extra width.
      constraints.gridy = i / 2;
      constraints.gridx = 0;
      constraints.weightx = 0;
      myPanel.add(new JLabel(labelsAndTags[i]), constraints);
      constraints.gridx = 1;
      constraints.weightx = 1;
      myPanel.add(field, constraints);
    }
    final T element = wrapper.getElement();
    // For a new element the wrapper returns null and every field starts empty.
    if (element != null) {
      for (Map.Entry<String, JTextField> entry : myFields.entrySet()) {
        final GenericDomValue value = getValue(element, entry.getKey());
        final String text = value == null ? null : value.getStringValue();
        entry.getValue().setText(text == null ? "" : text);
      }
    }
  }

  private static GenericDomValue getValue(DomElement element, String tagName) {
    final DomFixedChildDescription description = element.getGenericInfo().getFixedChildDescription(tagName);
    // Null when the element's type has no fixed child with this tag, or when that child has no
    // value; otherwise the first value.
    if (description == null) return null;
    final List<? extends DomElement> values = description.getValues(element);
    return values.isEmpty() ? null : (GenericDomValue)values.get(0);
  }

  public String getTitle() {
    return myTitle;
  }

  public JComponent getComponent() {
    return myPanel;
  }

  public JComponent getPreferredFocusedComponent() {
    // The first pair's field; the bare panel only when there are no pairs.
    return myFields.isEmpty() ? myPanel : myFields.values().iterator().next();
  }

  public String getText(String tagName) {
    final JTextField field = myFields.get(tagName);
    // Null for a tag with no field, otherwise the trimmed text.
    return field == null ? null : field.getText().trim();
  }

  public T commit() {
    final T element = myWrapper.save();
    // If save yields no element, nothing is written and null is returned.
    if (element == null) return null;
    for (Map.Entry<String, JTextField> entry : myFields.entrySet()) {
      final String text = entry.getValue().getText().trim();
      final GenericDomValue value = getValue(element, entry.getKey());
      // Non-empty text is always written; empty text is written only over a child that already has
      // a value, which clears it. An empty field over a missing value leaves it unset, so blank
      // fields add nothing.
      if (value != null && (text.length() > 0 || value.getStringValue() != null)) value.setStringValue(text);
    }
    return element;
  }
}
