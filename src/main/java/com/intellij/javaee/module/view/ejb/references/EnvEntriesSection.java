/*
 * Defines the env-entry section of a JNDI environment group. It provides four table columns: name,
 * type, description and value. The type column uses a combo box over EnvEntryTypeValues, while
 * name and value each get their own text-field editor. Adding and editing go through the one-tab
 * dialog flow of the base class, with an EjbEnvironmentEntryComponent as the tab. The section
 * always reports itself visible.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.enums.EnvEntryTypeValues;
import com.intellij.javaee.model.xml.EnvEntry;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.module.view.DescriptionChildColumnInfo;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import com.intellij.util.xml.ui.ComboTableCellEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class EnvEntriesSection extends OneTabDialogSection<EnvEntry> {

  /**
   * The group whose env-entry children this section lists, and the parent that new entries are
   * added to.
   */
  private final JndiEnvironmentRefsGroup myGroup;

  public EnvEntriesSection(JndiEnvironmentRefsGroup group) {
    myGroup = group;
  }

  public ColumnInfo<EnvEntry, ?>[] createColumnInfos() {
    // Child descriptions are looked up on EnvEntry, so the tag names below must be fixed children
    // of that type.
    final DomGenericInfo genericInfo = myGroup.getManager().getGenericInfo(EnvEntry.class);
    // The description column sits third, between type and value.
    return new ColumnInfo[]{new ChildGenericValueColumnInfo(J2EEBundle.message("title.module.ejb.environment.entries"), genericInfo
      .getFixedChildDescription("env-entry-name"), new DefaultCellEditor(new JTextField())), new ChildGenericValueColumnInfo(
      J2EEBundle.message("column.name.ejb.environment.entries.type"), genericInfo.getFixedChildDescription("env-entry-type"), new ComboTableCellEditor(
      EnvEntryTypeValues.class, false)), new DescriptionChildColumnInfo(), new ChildGenericValueColumnInfo(
      J2EEBundle.message("column.name.ejb.environment.entries.value"), genericInfo.getFixedChildDescription("env-entry-value"),
      new DefaultCellEditor(new JTextField()))};
  }

  @NotNull
  public JavaeeDomModelElement getParentElement() {
    return myGroup;
  }

  @NotNull
  public String getSubTagName() {
    // The base class uses this tag to find the collection child description, which gives both the
    // element class and the add operation.
    return "env-entry";
  }

  protected DialogCommittableTab<EnvEntry> createDialogCommittableTab(final DialogElementWrapper<EnvEntry> wrapper) {
    // Used for both new entries and existing ones; only the wrapper differs.
    return new EjbEnvironmentEntryComponent(wrapper);
  }

  protected String getHelpId() {
    return "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createEnvironmentEntry";
  }

  /**
   * Always true, so the section is shown whatever the group contains.
   */
  public boolean isVisible() {
    return true;
  }

}
