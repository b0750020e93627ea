// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.actions.generate.GenerateDomElementProvider.
package com.intellij.util.xml.ui.actions.generate;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.util.xml.DomElement;

/** Makes a new DOM element in a file and moves to it. */
public abstract class GenerateDomElementProvider<T extends DomElement> {
  private final String myDescription;

  protected GenerateDomElementProvider(String description) {
    myDescription = description;
  }

  public abstract T generate(Project project, Editor editor, PsiFile file);

  public abstract void navigate(DomElement element);

  public String getDescription() {
    return myDescription;
  }
}
