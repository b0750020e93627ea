/*
 * Shows and writes back two text children of a descriptor element through a grid of labels and
 * fields. The display name is reached generically, through the element's collection child
 * description for the display-name tag, while the description goes through the typed
 * getDescriptions and addDescription methods. The constructor fills the fields by calling reset,
 * and commit writes them back, so edits made between the two are replaced if reset runs again.
 */
package com.intellij.javaee.module.view;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.Description;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;
import com.intellij.util.xml.ui.CommittablePanel;

import javax.swing.*;
import java.awt.*;
import java.util.List;

/**
 * Edits the display name and the description of a descriptor element (web app, servlet, application): reset shows the
 * first display-name and description children, commit writes the fields back (adding the child when it is missing
 * and the field is not empty).
 */
public class DisplayNameDescriptionPanel implements CommittablePanel {
  private final DescriptionOwner myElement;
  /**
   * Two rows of two cells, filled label, field, label, field, so each label sits to the left of
   * its field.
   */
  private final JPanel myPanel = new JPanel(new GridLayout(2, 2));
  private final JTextField myDisplayNameField = new JTextField();
  private final JTextField myDescriptionField = new JTextField();

  public DisplayNameDescriptionPanel(DescriptionOwner element) {
    myElement = element;
    myPanel.add(new JLabel(J2EEBundle.message("label.display.name")));
    myPanel.add(myDisplayNameField);
    myPanel.add(new JLabel(J2EEBundle.message("label.description")));
    myPanel.add(myDescriptionField);
    reset();
  }

  public JComponent getComponent() {
    return myPanel;
  }

  public void reset() {
    final GenericDomValue displayName = getFirst(getDisplayNames());
    // A missing child and a child with no text both show as an empty field.
    myDisplayNameField.setText(displayName == null || displayName.getStringValue() == null ? "" : displayName.getStringValue());
    final List<Description> descriptions = myElement.getDescriptions();
    final String description = descriptions.isEmpty() ? null : descriptions.get(0).getValue();
    myDescriptionField.setText(description == null ? "" : description);
  }

  public void commit() {
    final String displayName = myDisplayNameField.getText();
    GenericDomValue displayNameValue = getFirst(getDisplayNames());
    // A child is created only for non-empty text; an existing child is overwritten even with an
    // empty string, so clearing the field sets its value to "" rather than removing it.
    if (displayNameValue == null && displayName.length() > 0) {
      final DomCollectionChildDescription childDescription = getDisplayNameDescription();
      // Without generic info there is no child description, so no display name is added and the
      // typed text is dropped.
      if (childDescription != null) displayNameValue = (GenericDomValue)childDescription.addValue(myElement);
    }
    if (displayNameValue != null) displayNameValue.setStringValue(displayName);

    final String description = myDescriptionField.getText();
    final List<Description> descriptions = myElement.getDescriptions();
    // The description follows the same rule as the display name: overwrite the first one if
    // present, add one only for non-empty text.
    if (!descriptions.isEmpty()) {
      descriptions.get(0).setValue(description);
    }
    else if (description.length() > 0) {
      myElement.addDescription().setValue(description);
    }
  }

  public void dispose() {
  }

  private DomCollectionChildDescription getDisplayNameDescription() {
    // Null when the element has no generic info; getDisplayNames and getFirst pass that null on,
    // and it means "no display name".
    return myElement.getGenericInfo() == null ? null : myElement.getGenericInfo().getCollectionChildDescription("display-name");
  }

  private List<? extends DomElement> getDisplayNames() {
    final DomCollectionChildDescription description = getDisplayNameDescription();
    return description == null ? null : description.getValues(myElement);
  }

  private static GenericDomValue getFirst(List<? extends DomElement> list) {
    return list == null || list.isEmpty() ? null : (GenericDomValue)list.get(0);
  }
}
