/*
 * Collects a relationship's kind, attribute names and inverse flag in a Swing dialog and, on OK,
 * writes them to the persistence model through manipulators from the persistence helper's
 * registry. The constructor used fixes the mode for the dialog's lifetime: with an attribute, the
 * kind and source name are locked and only the mapped-by name and inverse flag are changed; with
 * two objects, one attribute is added per side that has a name. Every model change runs in a write
 * action, and errors are logged rather than shown. doOKAction uses the attribute manipulator
 * without checking it for null, so isOkToShow is the place to find out whether one exists before
 * the dialog is shown.
 */
package com.intellij.jpa;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.persistence.model.manipulators.PersistentRelationshipAttributeManipulator;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.util.IncorrectOperationException;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.util.Collections;

/**
 * Edits a relationship between two persistent objects: its kind, the attribute on the source
 * side, the opposite attribute on the target side (empty for a unidirectional relationship) and
 * which side is the inverse one. Opened on an existing relationship attribute it changes only the
 * mapped-by side; opened on two objects it adds the attributes.
 */
public class RelationshipEditorDialog extends DialogWrapper {
  private static final Logger LOG = Logger.getInstance("#com.intellij.jpa.RelationshipEditorDialog");

  private final PersistentObject mySource;
  private final PersistentObject myTarget;
  /**
   * Null in create mode, and that null is what selects the create branch in isOkToShow and
   * doOKAction.
   */
  private final PersistentRelationshipAttribute myAttribute;
  /**
   * Lists every RelationshipType and is disabled in edit mode, so an existing relationship's kind
   * cannot be changed here.
   */
  private final JComboBox myType = new JComboBox(RelationshipType.values());
  private final JTextField mySourceName = new JTextField(20);
  private final JTextField myTargetName = new JTextField(20);
  /**
   * The flag belongs to the source side; in create mode the target side gets its negation.
   */
  private final JCheckBox myInverse = new JCheckBox("Source side is the inverse side");

  public RelationshipEditorDialog(final Project project, final PersistentRelationshipAttribute attribute) {
    super(project, true);
    myAttribute = attribute;
    mySource = attribute.getPersistentObject();
    myTarget = PersistenceHelper.getHelper().getSharedModelBrowser().queryTargetPersistentObjects(attribute).findFirst();
    myType.setSelectedItem(attribute.getAttributeModelHelper().getRelationshipType());
    myType.setEnabled(false);
    mySourceName.setText(attribute.getName().getValue());
    mySourceName.setEditable(false);
    // A missing mapped-by name becomes an empty field, which the dialog treats as unidirectional.
    myTargetName.setText(StringUtil.notNullize(attribute.getAttributeModelHelper().getMappedByAttributeName()));
    myInverse.setSelected(attribute.getAttributeModelHelper().isInverseSide());
    setTitle("Edit Relationship");
    // init builds the dialog, which calls createCenterPanel, so it comes after the fields and
    // title are set.
    init();
  }

  public RelationshipEditorDialog(final Project project, final PersistentObject source, final PersistentObject target) {
    super(project, true);
    myAttribute = null;
    mySource = source;
    myTarget = target;
    // In create mode the type combo stays enabled, the name fields start empty and many-to-one is
    // preselected.
    myType.setSelectedItem(RelationshipType.MANY_TO_ONE);
    setTitle("Create Relationship");
    init();
  }

  /**
   * @return whether the relationship can be changed: an existing attribute needs a manipulator
   */
  public boolean isOkToShow() {
    // Create mode needs no check here, because addAttribute quietly skips an object that has no
    // manipulator.
    return myAttribute == null ||
           PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(myAttribute, PersistentRelationshipAttributeManipulator.class) != null;
  }

  protected JComponent createCenterPanel() {
    final JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(new JLabel("Relationship type:"));
    panel.add(myType);
    panel.add(new JLabel("Source attribute:"));
    panel.add(mySourceName);
    panel.add(new JLabel("Target attribute (empty for unidirectional):"));
    panel.add(myTargetName);
    panel.add(myInverse);
    return panel;
  }

  protected void doOKAction() {
    // The field values are read before the write action, and trimming makes whitespace-only target
    // text count as unidirectional.
    final String sourceName = mySourceName.getText().trim();
    final String targetName = myTargetName.getText().trim();
    final boolean inverse = myInverse.isSelected();
    final RelationshipType type = (RelationshipType)myType.getSelectedItem();
    ApplicationManager.getApplication().runWriteAction(new Runnable() {
      public void run() {
        try {
          if (myAttribute != null) {
            final PersistentRelationshipAttributeManipulator manipulator =
              PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(myAttribute, PersistentRelationshipAttributeManipulator.class);
            //noinspection unchecked
            manipulator.setMappedByAndInverse(targetName, inverse);
          }
          else {
            // Worked case: source name "orders", target name "customer", inverse checked gives the
            // source an attribute "orders" with mapped-by "customer", inverse true, and the target
            // an attribute "customer" of the inverse type with mapped-by "orders", inverse false.
            addAttribute(mySource, myTarget, type, sourceName, targetName, inverse);
            // With an empty target name only the source side gets an attribute.
            if (targetName.length() > 0) {
              addAttribute(myTarget, mySource, type.getInverseType(), targetName, sourceName, !inverse);
            }
          }
        }
        catch (IncorrectOperationException e) {
          // The error is only logged, and the dialog still closes because super.doOKAction runs
          // afterwards.
          LOG.error(e);
        }
      }
    });
    // Runs whether or not the change succeeded.
    super.doOKAction();
  }

  private static void addAttribute(final PersistentObject object, final PersistentObject target, final RelationshipType type,
                                   final String name, final String targetName, final boolean inverse) throws IncorrectOperationException {
    final PersistentObjectManipulator<PersistentObject> manipulator = getManipulator(object);
    // Nothing is added when the object has no manipulator or the target is not a
    // PersistentEntityBase; no error is reported.
    if (manipulator == null || !(target instanceof PersistentEntityBase)) return;
    // Every relationship added here uses a COLLECTION container and the owning object's default
    // access mode.
    manipulator.addRelationshipAttribute((PersistentEntityBase)target, type, JavaContainerType.COLLECTION, name, targetName, inverse, true,
                                         null, Collections.<String>emptyList(), object.getObjectModelHelper().getDefaultAccessMode());
  }

  /**
   * Adds an attribute named attributeName to the entity that embeds the embeddable.
   */
  public static void createEmbeddableAttribute(final PersistentObject entity, final String attributeName, final PersistentEmbeddable embeddable) {
    final PersistentObjectManipulator<PersistentObject> manipulator = getManipulator(entity);
    // Without a manipulator the method returns without starting a write action.
    if (manipulator == null) return;
    ApplicationManager.getApplication().runWriteAction(new Runnable() {
      public void run() {
        try {
          manipulator.addEmbeddedAttribute(embeddable, attributeName, entity.getObjectModelHelper().getDefaultAccessMode());
        }
        catch (IncorrectOperationException e) {
          LOG.error(e);
        }
      }
    });
  }

  /**
   * Looks the manipulator up by the raw manipulator class and casts the result to the
   * PersistentObject-typed form.
   */
  private static PersistentObjectManipulator<PersistentObject> getManipulator(final PersistentObject object) {
    //noinspection unchecked
    return PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(object, PersistentObjectManipulator.class);
  }
}
