/*
 * Menu action used by the form editor; it inserts a new element of one class directly under a
 * fixed root element and then selects it in the editor component, rather than working from a text
 * caret.
 */
package com.intellij.jsf.ui.actions;

import com.intellij.jsf.ui.DomElementsConfigComponent;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomElementNavigationProvider;
import com.intellij.util.xml.actions.generate.DefaultGenerateElementProvider;

import java.util.Arrays;

public class FacesUIGenerateAction extends AnAction {
  private final DomElementsConfigComponent myEditorComponent;

  private final DefaultGenerateElementProvider myProvider;
  private final Project myProject;

  public FacesUIGenerateAction(final DomElementsConfigComponent editorComponent, final DomElement rootElement, final Class<? extends DomElement> aClass) {
    myEditorComponent = editorComponent;
    myProject = rootElement.getManager().getProject();
    // The parent is always the root given here, which is why generate is later called with a null
    // editor and file.
    myProvider = new DefaultGenerateElementProvider("", (Class<DomElement>)aClass) {
      protected DomElement getParentDomElement(final Project project, final Editor editor, final PsiFile file) {
        return rootElement;
      }

      protected void doNavigate(final DomElementNavigationProvider navigateProvider, final DomElement copy) {
        // Navigation means selecting the new element in the form, not opening a text editor.
        myEditorComponent.setSelectedDomElement(copy);
      }

      public String getDescription() {
        return StringUtil.join(Arrays.asList(NameUtil.nameToWords(aClass.getSimpleName())), " ");
      }

    };
  }

  public void actionPerformed(final AnActionEvent event) {
    // Runs inside a write command on the edited file, so the insert has write access and forms one
    // undoable step.
    new WriteCommandAction(myProject, myEditorComponent.getFileElement().getFile()) {
      protected void run(final Result result) throws Throwable {
        final DomElement domElement = myProvider.generate(myProject, null, null);
        myProvider.navigate(domElement);
      }
    }.execute();
  }

  public void update(final AnActionEvent event) {
    // The action is always enabled; its label is the class name split into words.
    event.getPresentation().setEnabled(true);
    event.getPresentation().setText(myProvider.getDescription());
  }
}
