/*
 * Collects the options for importing mappings and hands them back through getters that are read
 * after the dialog closes. The constructor fills the unit combo from the facet's persistence units
 * and preselects the one named unitName. It then lets setupTargetControls configure the target
 * label, browse field and caption, and only then calls init, which builds the panel through
 * createCenterPanel. Text values come back trimmed, and the mappings are looked up in the facet
 * for whichever unit is selected.
 */
package com.intellij.jpa.generation.ui;

import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.util.xml.ui.CaptionComponent;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks where imported mappings go: the source (set up by the importer through
 * setupTargetControls), the persistence unit, the package and the prefix and suffix of the new
 * class names, and whether each entity gets its own XML file.
 */
public class ImportMappingsDialog extends DialogWrapper {
  private final PersistenceFacet myFacet;
  private final JComboBox myUnits = new JComboBox();
  private final JTextField myPackageField = new JTextField(30);
  private final JTextField myPrefixField = new JTextField(10);
  private final JTextField mySuffixField = new JTextField(10);
  private final JCheckBox mySeparateXml = new JCheckBox("Generate separate XML per entity", false);
  private final JLabel myTargetLabel = new JLabel();
  private final TextFieldWithBrowseButton myTargetComponent = new TextFieldWithBrowseButton();
  private final CaptionComponent myCaptionComponent = new CaptionComponent();

  public ImportMappingsDialog(PersistenceFacet facet, String unitName) {
    super(facet.getModule().getProject(), true);
    myFacet = facet;
    // Every unit is added. If several names match, the last match stays selected; with no match or
    // a null unitName, the combo keeps its default selection, the first unit added.
    for (PersistencePackage unit : facet.getPersistenceUnits()) {
      myUnits.addItem(unit);
      if (unitName != null && unitName.equals(unit.getName().getValue())) myUnits.setSelectedItem(unit);
    }
    // Runs before init so the controls are configured before createCenterPanel places them; the
    // base version changes nothing.
    setupTargetControls(myTargetLabel, myTargetComponent, myCaptionComponent);
    init();
  }

  /**
   * Lets the importer name and wire up the control that picks what is imported.
   */
  public void setupTargetControls(JLabel targetLabel, TextFieldWithBrowseButton targetComponent, CaptionComponent captionComponent) {
  }

  protected JComponent createCenterPanel() {
    final JPanel panel = new JPanel();
    // Stacks the controls top to bottom in the order they are added: caption, target, unit,
    // package, prefix, suffix, separate-XML box.
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(myCaptionComponent);
    panel.add(myTargetLabel);
    panel.add(myTargetComponent);
    panel.add(new JLabel("Persistence unit:"));
    panel.add(myUnits);
    panel.add(new JLabel("Package:"));
    panel.add(myPackageField);
    panel.add(new JLabel("Entity name prefix:"));
    panel.add(myPrefixField);
    panel.add(new JLabel("Entity name suffix:"));
    panel.add(mySuffixField);
    panel.add(mySeparateXml);
    return panel;
  }

  public PersistencePackage getPersistenceUnit() {
    return (PersistencePackage)myUnits.getSelectedItem();
  }

  /**
   * Null when no unit is selected, for example when the facet has no units, so the facet is never
   * asked for the mappings of a null unit.
   */
  public PersistenceMappings getPersistenceMapping() {
    final PersistencePackage unit = getPersistenceUnit();
    return unit == null ? null : myFacet.getEntityMappings(unit);
  }

  public String getPackageName() {
    return myPackageField.getText().trim();
  }

  public String getEntityNamePrefix() {
    return myPrefixField.getText().trim();
  }

  public String getEntityNameSuffix() {
    return mySuffixField.getText().trim();
  }

  public boolean isGenerateSeparateXmlPerEntity() {
    return mySeparateXml.isSelected();
  }
}
