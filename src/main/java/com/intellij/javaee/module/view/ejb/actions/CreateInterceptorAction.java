/*
 * Creates a new interceptor class for an EJB 3.0 or later facet and then registers it.
 * actionPerformed asks the user for a class name and directory, creates the class in a write
 * command, and adds an interceptor entry naming that class to the facet's ejb-jar descriptor. It
 * then puts the caret inside the new class, generates interceptor methods there, and opens the
 * bindings dialog for the class. If the class cannot be created, an error dialog is shown and
 * nothing is registered.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.codeInsight.CodeInsightUtil;
import com.intellij.codeInsight.daemon.impl.quickfix.CreateClassKind;
import com.intellij.codeInsight.generation.actions.GenerateInterceptorMethods;
import com.intellij.codeInsight.intention.impl.CreateClassDialog;
import com.intellij.ide.IdeBundle;
import com.intellij.j2ee.JavaeeDataContextWrapper;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.Interceptor;
import com.intellij.javaee.module.view.JavaeeAbstractAction;
import com.intellij.javaee.module.view.ejb.InterceptorBindingsDialog;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.JavaeeIcons;

public class CreateInterceptorAction extends JavaeeAbstractAction {

  public CreateInterceptorAction() {
    super(J2EEBundle.message("action.name.create.interceptor"), "", JavaeeIcons.EJB_INTERCEPTOR_CLASS_ICON);
  }

  /**
   * Enabled only where the data context allows creating something for the EJB facet and the
   * facet's descriptor version is at least 3.0.
   */
  protected boolean isActive(AnActionEvent e) {
    JavaeeDataContextWrapper ctx = new JavaeeDataContextWrapper(e);
    if (!ctx.canCreateSomething(EjbFacet.ID)) return false;
    final EjbFacet facet = ctx.getFacet(EjbFacet.ID);
    if (facet != null) {
      // compareTo returns a value of zero or less when 3.0 is not above the facet's version, so a
      // 3.0 or 3.1 facet passes and a 2.1 facet does not.
      return EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(EjbUtil.getVersion(facet)) <= 0;
    }
    return false;
  }

  /**
   * The steps run in order and each depends on the one before: the class must exist before its
   * qualified name goes into the descriptor, and the caret must be placed before methods can be
   * generated at it.
   */
  public void actionPerformed(AnActionEvent e) {
    JavaeeDataContextWrapper ctx = new JavaeeDataContextWrapper(e);
    final EjbFacet facet = ctx.getFacet(EjbFacet.ID);
    if (facet == null) return;
    final Project project = facet.getModule().getProject();
    // Returns null if the dialog is cancelled, no directory is chosen, or creation fails; in all
    // those cases the action stops here.
    final PsiClass interceptorClass = createInterceptorClass(facet.getModule());
    if (interceptorClass != null) {
      final String interceptorClassName = interceptorClass.getQualifiedName();
      createInterceptorMetadata(facet.getXmlRoot(), interceptorClassName);
      // The caret goes to the class's left brace so that the generated interceptor methods land in
      // the class body.
      final Editor editor = CodeInsightUtil.positionCursor(project,
                                                           interceptorClass.getContainingFile(),
                                                           interceptorClass.getLBrace());

      // Method generation is skipped when no editor could be opened, but the bindings dialog below
      // is still shown.
      if (editor != null) {
        final GenerateInterceptorMethods interceptorMethodsAction = new GenerateInterceptorMethods();
        interceptorMethodsAction.actionPerformedImpl(project, editor);
      }
      final InterceptorBindingsDialog interceptorDialog = new InterceptorBindingsDialog(project, interceptorClassName, facet);
      interceptorDialog.show();
    }
  }

  /**
   * Public and static, so callers can register an already existing class by its qualified name in
   * a descriptor root.
   */
  public static void createInterceptorMetadata(final EjbJar ejbRoot, final String qualifiedName) {
    // Nothing is written when the facet has no descriptor root or its XML file cannot be made
    // writable.
    if (ejbRoot == null || !CommonRefactoringUtil.checkReadOnlyStatus(ejbRoot.getPsiManager().getProject(), ejbRoot.getXmlTag())) return;
    final WriteCommandAction<Object> action = new WriteCommandAction<Object>(ejbRoot.getPsiManager().getProject(), new PsiFile[0]) {
      protected void run(Result result) throws Throwable {
        // Adds a new interceptor element under the interceptors section and sets its class text to
        // the qualified name.
        final Interceptor interceptor = ejbRoot.getInterceptors().addInterceptor();
        interceptor.getInterceptorClass().setStringValue(qualifiedName);
      }
    };
    action.execute();
  }

  /**
   * Shows the create-class dialog for a plain class in this module and creates the class in a
   * write command. Returns the new class, or null on cancel, a missing directory or a failed
   * creation.
   */
  private PsiClass createInterceptorClass(final Module module) {
    final Project project = module.getProject();
    final CreateClassDialog dialog = new CreateClassDialog(project,
                                                     J2EEBundle.message("dialog.title.new.typename", J2EEBundle.message("ejb.interceptor.type")),
                                                     "",
                                                     "",
                                                     CreateClassKind.CLASS,
                                                     true,
                                                     module);
    dialog.show();
    // Cancelling returns before any write command runs, so nothing is changed.
    if (!dialog.isOK()) return null;

    final PsiDirectory targetDirectory = dialog.getTargetDirectory();
    if (targetDirectory == null) return null;

    WriteCommandAction<PsiClass> writeCommand = new WriteCommandAction<PsiClass>(project, new PsiFile[0]) {
      protected void run(Result<PsiClass> result) throws Throwable {
        // Records the current location as a change place in the editor history before the new file
        // is created.
        IdeDocumentHistory.getInstance(project).includeCurrentPlaceAsChangePlace();
        try {
          // An IncorrectOperationException means setResult is never called here.
          result.setResult(JavaDirectoryService.getInstance().createClass(targetDirectory, dialog.getClassName()));
        }
        catch (final IncorrectOperationException e) {
          // The error dialog is queued with invokeLater, so it appears after the write command
          // ends instead of inside it.
          ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
              Messages.showErrorDialog(project, IdeBundle.message("title.cannot.create.class"), filterMessage(e.getMessage()));
            }
          });
        }
      }
    };

    // execute runs the command and hands back the Result object; its result object is the class
    // set above, and stays unset when creation failed.
    PsiClass targetClass = writeCommand.execute().getResultObject();

    return targetClass;
  }

  /**
   * Removes a leading "java.io.IOException:" from an exception message before it is shown. For
   * example, "java.io.IOException: Disk full" becomes " Disk full", keeping the space. Any other
   * message is returned unchanged, and null stays null.
   */
  protected static String filterMessage(String message) {
    if (message == null) return null;
    final String prefix = "java.io.IOException:";
    if (message.startsWith(prefix)) {
        message = message.substring(prefix.length());
    }
    return message;
  }
}
