/*
 * Offers a new-file action that creates web pages from named templates in the J2EE template set.
 * buildDialog lists the JSP and JSPX kinds, plus any kinds contributed through
 * TemplateKindProvider. The template name of the kind the user picks is then passed to createFile,
 * which looks the template up and instantiates it in the target directory. Whether the action is
 * shown depends on WebPageActionGroup.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.ide.actions.CreateFileFromTemplateAction;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.ide.actions.TemplateKindProvider;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;

public class CreateJavaeeWebPageAction extends CreateFileFromTemplateAction {

  public CreateJavaeeWebPageAction() {
    super("JavaEE Web Page", "Creates new JSP/JSPX/Facelets page", StdFileTypes.JSP.getIcon());
  }

  protected PsiFile createFile(String name, String templateName, PsiDirectory dir) {
    // The name is the one registered for the chosen kind, e.g. "Jsp File.jsp", and it is looked up
    // among the J2EE templates rather than the default ones.
    FileTemplate fileTemplate = FileTemplateManager.getInstance().getJ2eeTemplate(templateName);
    // This check only fires when assertions are enabled.
    assert fileTemplate != null : "Cannot find " + templateName;
    return createFileFromTemplate(name, fileTemplate, dir);
  }

  protected void buildDialog(final Project project, final PsiDirectory directory, final CreateFileFromTemplateDialog.Builder builder) {
    builder.setTitle("Create JavaEE Web Page")
            .addKind("JSP file", StdFileTypes.JSP.getIcon(), "Jsp File.jsp")
            .addKind("JSPX file", StdFileTypes.JSPX.getIcon(), "Jspx File.jspx");

    // Called after the two built-in kinds are added, so contributed kinds are added after them.
    TemplateKindProvider.addAdditionalKinds(this, directory, builder);
  }

  protected String getActionName(PsiDirectory directory, String newName, String templateName) {
    return "Create JavaEE Web Page";
  }

  protected boolean isAvailable(final DataContext dataContext) {
    return WebPageActionGroup.isAvailable(dataContext);
  }

}
