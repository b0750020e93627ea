/*
 * Groups the two table sections for the EJB references of an environment group, which differ only
 * in the DOM class and the local flag. Base derives the rest from that flag: the collection tag
 * and the tags read by the home and component columns. The add and edit page,
 * CreateEjbReferenceTab, decides local or remote by itself from the dialog wrapper.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.enums.EjbRefType;
import com.intellij.javaee.model.xml.EjbLocalRef;
import com.intellij.javaee.model.xml.EjbRef;
import com.intellij.javaee.model.xml.EjbReference;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.module.view.DescriptionChildColumnInfo;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import com.intellij.util.xml.ui.ComboTableCellEditor;
import com.intellij.util.xml.ui.PsiClassTableCellEditor;
import org.jetbrains.annotations.NotNull;

import javax.swing.*;
import javax.swing.table.TableCellEditor;

/**
 * The sections of the EJB references of an environment group: local ("ejb-local-ref") and remote ("ejb-ref") ones.
 */
public interface EjbReferenceSection {
  /**
   * The local flag has to agree with the class: EjbLocalRef with true, EjbRef with false, as the
   * two subclasses pass them.
   */
  abstract class Base<T extends EjbReference> extends OneTabDialogSection<T> {
    private final JndiEnvironmentRefsGroup myGroup;
    private final Class<T> myClass;
    private final boolean myLocal;

    protected Base(JndiEnvironmentRefsGroup group, Class<T> aClass, boolean local) {
      myGroup = group;
      myClass = aClass;
      myLocal = local;
    }

    @NotNull
    public JavaeeDomModelElement getParentElement() {
      return myGroup;
    }

    @NotNull
    public String getSubTagName() {
      return myLocal ? "ejb-local-ref" : "ejb-ref";
    }

    public ColumnInfo<T, ?>[] createColumnInfos() {
      // Column descriptions come from the generic info of the reference class, not of the group.
      final DomGenericInfo info = myGroup.getManager().getGenericInfo(myClass);
      final TableCellEditor textEditor = new DefaultCellEditor(new JTextField());
      // One text editor and one class editor are each shared by two columns; the class editor
      // offers classes from the group's resolve scope for the home and component columns.
      final TableCellEditor classEditor = new PsiClassTableCellEditor(myGroup.getManager().getProject(), myGroup.getResolveScope());
      // Columns are name, type, home, component, link and description; with local true the home
      // and component columns read "local-home" and "local", otherwise "home" and "remote". The
      // type column's combo lists the EjbRefType values.
      return new ColumnInfo[]{
        new ChildGenericValueColumnInfo(J2EEBundle.message("column.name.ejb.reference.name"), info.getFixedChildDescription("ejb-ref-name"), textEditor),
        new ChildGenericValueColumnInfo(J2EEBundle.message("column.name.ejb.reference.type"), info.getFixedChildDescription("ejb-ref-type"),
                                        new ComboTableCellEditor(EjbRefType.class, false)),
        new ChildGenericValueColumnInfo(J2EEBundle.message("column.name.ejb.reference.home"), info.getFixedChildDescription(myLocal ? "local-home" : "home"), classEditor),
        new ChildGenericValueColumnInfo(J2EEBundle.message("column.name.ejb.reference.component"), info.getFixedChildDescription(myLocal ? "local" : "remote"), classEditor),
        new ChildGenericValueColumnInfo(J2EEBundle.message("column.name.ejb.reference.link"), info.getFixedChildDescription("ejb-link"), textEditor),
        new DescriptionChildColumnInfo()};
    }

    protected DialogCommittableTab<T> createDialogCommittableTab(DialogElementWrapper<T> wrapper) {
      return new CreateEjbReferenceTab<T>(wrapper, myGroup);
    }

    protected String getHelpId() {
      return "j2ee.ejb.ejbEditor.references";
    }

    /**
     * Always true, so a SectionTableView keeps both sections.
     */
    public boolean isVisible() {
      return true;
    }
  }

  /**
   * Section of "ejb-local-ref" children.
   */
  class EjbLocalRefSection extends Base<EjbLocalRef> {
    public EjbLocalRefSection(JndiEnvironmentRefsGroup group) {
      super(group, EjbLocalRef.class, true);
    }
  }

  /**
   * Section of "ejb-ref" children.
   */
  class EjbRefSection extends Base<EjbRef> {
    public EjbRefSection(JndiEnvironmentRefsGroup group) {
      super(group, EjbRef.class, false);
    }
  }
}
