/*
 * Dialog wrapper for an existing Java EE element whose save first renames the original through a
 * rename refactoring and then runs the inherited save. renameDomElement is also called directly by
 * table cells. It compares the old and new presentation names and runs a rename on the element's
 * XML tag only when they differ, with comment search, non-Java file search and usage preview
 * switched off.
 */
package com.intellij.javaee.module.view.web.viewlets;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.ui.ExistingElementWrapper;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.xml.XmlElement;
import com.intellij.refactoring.RefactoringFactory;
import com.intellij.refactoring.RenameRefactoring;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.GenericDomValue;

public class UsageRenamingElementWrapper<T extends JavaeeDomModelElement> extends ExistingElementWrapper<T> {

  public UsageRenamingElementWrapper(T element) {
    super(element);
  }

  @Override
  public T save() {
    final DomElement domElement = getExistingElement();
    // The new name is read from the edited element, while the rename targets the existing one.
    final String newName = ElementPresentationManager.getElementName(getElement());
    renameDomElement(domElement, newName);
    return super.save();
  }

  public static void renameDomElement(final DomElement domElement, final String newName) {
    final String oldRoleName = ElementPresentationManager.getElementName(domElement);
    // Comparing.equal treats two nulls as equal, so a null old name and a null new name skip the
    // rename.
    if (!Comparing.equal(newName, oldRoleName)) {
      final GenericDomValue domValue = domElement.getGenericInfo().getNameDomElement(domElement);

      assert domValue != null;
      final XmlElement tag = domElement.getXmlTag();
      final RenameRefactoring rename =
        RefactoringFactory.getInstance(domElement.getManager().getProject()).createRename(tag, newName);

      rename.setSearchInComments(false);
      rename.setSearchInNonJavaFiles(false);
      rename.setPreviewUsages(false);
      rename.run();
    }
  }
}
