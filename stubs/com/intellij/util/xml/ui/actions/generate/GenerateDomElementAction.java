// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.actions.generate.GenerateDomElementAction.
package com.intellij.util.xml.ui.actions.generate;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/** The Generate menu entry of one provider. */
public class GenerateDomElementAction extends com.intellij.openapi.actionSystem.AnAction {
  private final GenerateDomElementProvider myProvider;

  public GenerateDomElementAction(GenerateDomElementProvider provider) {
    super(provider.getDescription());
    myProvider = provider;
  }

  /**
   * Every file passes here; the IDE's action needs a DOM element at the caret that the provider is
   * available for.
   */
  protected boolean isValidForFile(Project project, Editor editor, PsiFile file) {
    return true;
  }

  public void actionPerformed(AnActionEvent e) {
    final Project project = PlatformDataKeys.PROJECT.getData(e.getDataContext());
    final Editor editor = PlatformDataKeys.EDITOR.getData(e.getDataContext());
    final PsiFile file = com.intellij.openapi.actionSystem.LangDataKeys.PSI_FILE.getData(e.getDataContext());
    if (project == null || file == null || !isValidForFile(project, editor, file)) return;
    myProvider.navigate(myProvider.generate(project, editor, file));
  }

  public GenerateDomElementProvider getProvider() {
    return myProvider;
  }
}
