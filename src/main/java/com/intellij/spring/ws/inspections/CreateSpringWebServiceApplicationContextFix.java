/*
 * Quick fix that creates the Spring application context file a message dispatcher servlet expects,
 * placing it in a directory chosen when the fix is built. The file name is derived from the
 * servlet name by the same helper both for the label shown to the user and for the file actually
 * created, so the two always agree.
 */
package com.intellij.spring.ws.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.spring.model.SpringUtils;
import com.intellij.spring.ws.SpringWebServicesBundle;
import com.intellij.spring.ws.util.SpringWebServicesUtil;

import org.jetbrains.annotations.NotNull;

public class CreateSpringWebServiceApplicationContextFix implements LocalQuickFix {
  private String myServletName;
  private PsiDirectory myPsiDirectory;

  public CreateSpringWebServiceApplicationContextFix(@NotNull String servletName, @NotNull PsiDirectory psiDirectory) {
    myServletName = servletName;
    myPsiDirectory = psiDirectory;
  }

  @NotNull
  public String getName() {
    return SpringWebServicesBundle.message("CreateSpringWebServiceApplicationContextFix.display.name",
                                           SpringWebServicesUtil.getApplicationContextFileName(myServletName));
  }

  @NotNull
  public String getFamilyName() {
    return SpringWebServicesBundle.message("spring.ws.quick.fixes");
  }

  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    final String fileName = SpringWebServicesUtil.getApplicationContextFileName(myServletName);
    // Creating the file modifies PSI, so it runs inside a write command action, which grants write
    // access and groups the change as one command.
    new WriteCommandAction(project) {
      protected void run(Result result) throws Throwable {
        SpringUtils.createSpringApplicationContextFile(fileName, myPsiDirectory);
      }
    }.execute();
  }
}
