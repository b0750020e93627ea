/*
 * Defines the resource-env-ref section of a JNDI environment group. It provides three columns: a
 * name column with a text-field editor, a type column with a class picker limited to the group's
 * resolve scope, and a description column. Adding and editing use the base class's one-tab dialog
 * flow, with an EjbResourceEnvironmentReferenceComponent as the tab. The class is abstract, so a
 * subclass supplies the remaining Section members, which include isVisible.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.model.xml.ResourceEnvRef;
import com.intellij.javaee.module.view.DescriptionChildColumnInfo;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import com.intellij.util.xml.ui.PsiClassTableCellEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public abstract class ResourceEnvRefSection extends OneTabDialogSection<ResourceEnvRef> {

  /**
   * The parent of the resource-env-ref children; it also supplies the project and resolve scope
   * for class lookup.
   */
  private final JndiEnvironmentRefsGroup myGroup;

  public ResourceEnvRefSection(JndiEnvironmentRefsGroup group) {
    myGroup = group;
  }

  public ColumnInfo<ResourceEnvRef, ?>[] createColumnInfos() {
    // Column descriptions are looked up on ResourceEnvRef, so the tag names used must be its fixed
    // children.
    final DomGenericInfo info = myGroup.getManager().getGenericInfo(ResourceEnvRef.class);
    // Column order is name, type, description. The class picker is rebuilt each time the columns
    // are created.
    return new ColumnInfo[]{new ChildGenericValueColumnInfo(J2EEBundle.message("title.module.ejb.resource.environment.references"), info
      .getFixedChildDescription("resource-env-ref-name"), new DefaultCellEditor(new JTextField())), new ChildGenericValueColumnInfo(
      J2EEBundle.message("column.name.resource.environment.reference.type"), info.getFixedChildDescription("resource-env-ref-type"), new PsiClassTableCellEditor(myGroup.getManager().getProject(), myGroup.getResolveScope())), new DescriptionChildColumnInfo()};
  }

  @NotNull
  public JavaeeDomModelElement getParentElement() {
    return myGroup;
  }

  @NotNull
  public String getSubTagName() {
    // The base class resolves this tag on the group to get the element class and the add
    // operation.
    return "resource-env-ref";
  }

  protected DialogCommittableTab<ResourceEnvRef> createDialogCommittableTab(final DialogElementWrapper<ResourceEnvRef> wrapper) {
    // This tab is used for both the add dialog and the edit dialog.
    return new EjbResourceEnvironmentReferenceComponent(wrapper);
  }

  protected String getHelpId() {
    return "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createEJBResourceEnvironmentReference";
  }

}
