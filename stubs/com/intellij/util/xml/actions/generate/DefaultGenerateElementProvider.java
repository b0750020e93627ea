// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.actions.generate.DefaultGenerateElementProvider.
package com.intellij.util.xml.actions.generate;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomElementNavigationProvider;
import com.intellij.util.xml.ui.actions.generate.GenerateDomElementProvider;

/**
 * Adds a child of the class to the parent element getParentDomElement gives. The stand-in host
 * has no DOM implementation to add children with, so nothing is made.
 */
public abstract class DefaultGenerateElementProvider<T extends DomElement> extends GenerateDomElementProvider<T> {
  public DefaultGenerateElementProvider(String name, Class<T> childElementClass) {
    super(name);
  }

  protected abstract DomElement getParentDomElement(Project project, Editor editor, PsiFile file);

  public T generate(Project project, Editor editor, PsiFile file) {
    final DomElement parent = getParentDomElement(project, editor, file);
    return parent == null ? null : generate(parent, editor);
  }

  protected T generate(DomElement parent, Editor editor) {
    // Always null in this stub, unlike IntelliJ, which adds the child to the parent.
    return null;
  }

  public void navigate(DomElement element) {
    if (element != null && element.isValid()) doNavigate(null, element);
  }

  protected void doNavigate(DomElementNavigationProvider navigateProvider, DomElement copy) {
  }
}
