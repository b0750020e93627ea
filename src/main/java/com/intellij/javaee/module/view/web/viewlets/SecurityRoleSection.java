/*
 * Table section listing the security-role children of a WebApp descriptor, with an editable role
 * name column and a description column. Adding or editing a role opens a single-tab dialog built
 * from SecurityRoleComponent. A rename typed into the name cell and one saved from the dialog
 * through UsageRenamingElementWrapper both go through a rename refactoring rather than a plain
 * value edit.
 */
package com.intellij.javaee.module.view.web.viewlets;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.module.view.DescriptionChildColumnInfo;
import com.intellij.javaee.module.view.ejb.references.OneTabDialogSection;
import com.intellij.javaee.module.view.ejb.references.SecurityRoleComponent;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.javaee.ui.ExistingElementWrapper;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class SecurityRoleSection extends OneTabDialogSection<SecurityRole> {
  private final WebApp myRoot;

  public SecurityRoleSection(final WebApp root) {
    myRoot = root;
  }

  protected DialogCommittableTab<SecurityRole> createDialogCommittableTab(DialogElementWrapper<SecurityRole> dialogElementWrapper) {
    return new SecurityRoleComponent(dialogElementWrapper);
  }

  /**
   * Existing rows are wrapped so that saving the dialog renames the role instead of only
   * overwriting its name value.
   */
  protected ExistingElementWrapper<SecurityRole> createExistingElementWrapper(final SecurityRole element) {
    return new UsageRenamingElementWrapper<SecurityRole>(element);
  }

  protected String getHelpId() {
    return "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createSecurityRole";
  }

  /**
   * The name column is bound to the role-name fixed child of SecurityRole, and the raw array holds
   * the two columns.
   */
  public ColumnInfo<SecurityRole,?>[] createColumnInfos() {
    return new ColumnInfo[] {
      new ChildGenericValueColumnInfo(J2EEBundle.message("title.module.security.roles"),
                                      getParentElement().getManager().getGenericInfo(SecurityRole.class).getFixedChildDescription("role-name"),
                                      new DefaultCellEditor(new JTextField())) {
        // Cell edits skip the plain value setter and rename through the refactoring helper, which
        // does nothing when the name is unchanged.
        public void setValue(final DomElement element, final String value) {
          UsageRenamingElementWrapper.renameDomElement(element, value);
        }
      },
      new DescriptionChildColumnInfo<SecurityRole>()
    };
  }


  @NotNull
  public JavaeeDomModelElement getParentElement() {
    return myRoot;
  }

  @NotNull
  public String getSubTagName() {
    // Child tag name under the WebApp root that this section lists and creates.
    return "security-role";
  }

  public boolean isVisible() {
    return true;
  }
}
