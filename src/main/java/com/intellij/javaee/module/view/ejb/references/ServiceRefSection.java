/*
 * Builds the table section of the "service-ref" children of an environment group, with name,
 * service interface and WSDL file columns and an add and edit page over the same three tags. Rows
 * are typed only as JavaeeDomModelElement, so the element type is looked up when the columns are
 * built, from the group's collection description.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import org.jetbrains.annotations.NotNull;

import javax.swing.*;

/**
 * The section of the web service references ("service-ref") of an environment group: name, service interface and
 * WSDL file.
 */
public class ServiceRefSection extends OneTabDialogSection<JavaeeDomModelElement> {
  private final JndiEnvironmentRefsGroup myGroup;

  public ServiceRefSection(JndiEnvironmentRefsGroup group) {
    myGroup = group;
  }

  @NotNull
  public JavaeeDomModelElement getParentElement() {
    return myGroup;
  }

  @NotNull
  public String getSubTagName() {
    return "service-ref";
  }

  public ColumnInfo<JavaeeDomModelElement, ?>[] createColumnInfos() {
    final DomCollectionChildDescription serviceRefs = myGroup.getGenericInfo().getCollectionChildDescription("service-ref");
    // The column descriptions come from the generic info of the service-ref element type, not of
    // the group.
    final DomGenericInfo info = serviceRefs == null ? null : myGroup.getManager().getGenericInfo(serviceRefs.getType());
    // If the group declares no "service-ref" collection, the section has zero columns.
    if (info == null) return new ColumnInfo[0];
    // Each column gets its own plain text editor; the service interface column has no class
    // chooser.
    return new ColumnInfo[]{
      new ChildGenericValueColumnInfo("Name", info.getFixedChildDescription("service-ref-name"), new DefaultCellEditor(new JTextField())),
      new ChildGenericValueColumnInfo("Service interface", info.getFixedChildDescription("service-interface"), new DefaultCellEditor(new JTextField())),
      new ChildGenericValueColumnInfo("WSDL file", info.getFixedChildDescription("wsdl-file"), new DefaultCellEditor(new JTextField()))};
  }

  protected DialogCommittableTab<JavaeeDomModelElement> createDialogCommittableTab(DialogElementWrapper<JavaeeDomModelElement> wrapper) {
    // The page's tags are the column tags, in the same order.
    return new ElementFieldsTab<JavaeeDomModelElement>(wrapper, "Service Reference", "Name:", "service-ref-name", "Service interface:",
                                                       "service-interface", "WSDL file:", "wsdl-file");
  }

  protected String getHelpId() {
    return "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createServiceReference";
  }

  /**
   * Always true, so SectionTableView always lists this section.
   */
  public boolean isVisible() {
    return true;
  }
}
