/*
 * Defines the message-destination-ref section of a JNDI environment group. It provides five
 * columns: name, type, description, usage and link. Name and link get separate text-field editors.
 * Type uses a class picker limited to the group's resolve scope, and usage uses a combo box over
 * MessageDestinationUsage. Adding and editing reuse the base class dialog flow with a
 * MessageDestinationReferenceComponent tab. The class is abstract, so a subclass must supply the
 * remaining Section members, which include isVisible.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.enums.MessageDestinationUsage;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.model.xml.MessageDestinationRef;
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
import javax.swing.table.TableCellEditor;

import org.jetbrains.annotations.NotNull;

public abstract class MessageDestinationRefSection extends OneTabDialogSection<MessageDestinationRef> {

  /**
   * The parent of the message-destination-ref children, used for lookups, the resolve scope and
   * additions.
   */
  private final JndiEnvironmentRefsGroup myGroup;

  public MessageDestinationRefSection(JndiEnvironmentRefsGroup group) {
    myGroup = group;
  }

  public ColumnInfo<MessageDestinationRef, ?>[] createColumnInfos() {
    // All five column descriptions come from the MessageDestinationRef type's generic info.
    final DomGenericInfo info = myGroup.getManager().getGenericInfo(MessageDestinationRef.class);
    // Class lookup for the type column uses the group's project and resolve scope. A fresh editor
    // is created on each call.
    TableCellEditor psiClassEditor = new PsiClassTableCellEditor(myGroup.getManager().getProject(), myGroup.getResolveScope());
    // Column order is name, type, description, usage, link. The usage combo is built with true as
    // its second argument, while the combos in the other sections pass false.
    return new ColumnInfo[]{new ChildGenericValueColumnInfo(J2EEBundle.message("title.module.message.destination.references"), info
      .getFixedChildDescription("message-destination-ref-name"), new DefaultCellEditor(new JTextField())), new ChildGenericValueColumnInfo(
      J2EEBundle.message("column.name.message.destination.type"), info.getFixedChildDescription("message-destination-type"), psiClassEditor),
      new DescriptionChildColumnInfo(), new ChildGenericValueColumnInfo(J2EEBundle.message("column.name.message.destination.usage"), info
        .getFixedChildDescription("message-destination-usage"), new ComboTableCellEditor(MessageDestinationUsage.class, true)), new ChildGenericValueColumnInfo(
        J2EEBundle.message("column.name.message.destination.link"), info.getFixedChildDescription("message-destination-link"),
        new DefaultCellEditor(new JTextField()))};
  }

  @NotNull
  public JavaeeDomModelElement getParentElement() {
    return myGroup;
  }

  @NotNull
  public String getSubTagName() {
    // Must match a collection child of the group, or the base class cannot derive the element
    // class in showAddDialog.
    return "message-destination-ref";
  }

  protected DialogCommittableTab<MessageDestinationRef> createDialogCommittableTab(final DialogElementWrapper<MessageDestinationRef> wrapper) {
    // The same tab class serves both the add and edit dialogs.
    return new MessageDestinationReferenceComponent(wrapper);
  }

  protected String getHelpId() {
    // Passed only to the add dialog; the edit dialog is opened without a help id.
    return "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createMessageDestinationReference";
  }

}
