/*
 * Defines the resource-ref section of a JNDI environment group. It provides five columns: name,
 * type, description, authentication and sharing scope. Name uses a text-field editor, and type
 * uses a class picker limited to the group's resolve scope. Authentication uses a combo box over
 * ResAuth, and sharing scope uses one over ResSharingScope. Adding and editing use the base
 * class's one-tab dialog flow with an EjbResourceReferenceComponent tab. Unlike the abstract
 * sibling sections, this class is concrete and always reports itself visible.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.enums.ResAuth;
import com.intellij.javaee.model.enums.ResSharingScope;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.model.xml.ResourceRef;
import com.intellij.javaee.module.view.DescriptionChildColumnInfo;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import com.intellij.util.xml.ui.ComboTableCellEditor;
import com.intellij.util.xml.ui.PsiClassTableCellEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class ResourceRefSection extends OneTabDialogSection<ResourceRef> {

  /**
   * The parent of the resource-ref children; it also provides the project and resolve scope for
   * the type column.
   */
  private final JndiEnvironmentRefsGroup myGroup;

  public ResourceRefSection(JndiEnvironmentRefsGroup group) {
    myGroup = group;
  }

  public ColumnInfo<ResourceRef, ?>[] createColumnInfos() {
    // Column descriptions are looked up on ResourceRef.
    final DomGenericInfo info = myGroup.getManager().getGenericInfo(ResourceRef.class);
    // The type column reads the res-type child. The description column comes third, before the two
    // combo columns.
    return new ColumnInfo[]{new ChildGenericValueColumnInfo(J2EEBundle.message("title.module.ejb.resource.references"), info
      .getFixedChildDescription("res-ref-name"), new DefaultCellEditor(new JTextField())), new ChildGenericValueColumnInfo(
      J2EEBundle.message("column.name.ejb.resource.reference.type"), info.getFixedChildDescription("res-type"),
      new PsiClassTableCellEditor(myGroup.getManager().getProject(), myGroup.getResolveScope())), new DescriptionChildColumnInfo(),
      new ChildGenericValueColumnInfo(J2EEBundle.message("column.name.ejb.resource.reference.authentication"), info
        .getFixedChildDescription("res-auth"), new ComboTableCellEditor(ResAuth.class, false)), new ChildGenericValueColumnInfo(
        J2EEBundle.message("column.name.ejb.resource.reference.scope"), info.getFixedChildDescription("res-sharing-scope"),
        new ComboTableCellEditor(ResSharingScope.class, false))};
  }

  @NotNull
  public JavaeeDomModelElement getParentElement() {
    return myGroup;
  }

  @NotNull
  public String getSubTagName() {
    // The base class resolves this tag on the group to get the element class and the add
    // operation.
    return "resource-ref";
  }

  protected DialogCommittableTab<ResourceRef> createDialogCommittableTab(final DialogElementWrapper<ResourceRef> wrapper) {
    // This tab is shared by the add dialog and the edit dialog.
    return new EjbResourceReferenceComponent(wrapper);
  }

  protected String getHelpId() {
    return "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createEJBResourceReference";
  }

  /**
   * Always true, so the section is shown even when no resource references exist.
   */
  public boolean isVisible() {
    return true;
  }
}
