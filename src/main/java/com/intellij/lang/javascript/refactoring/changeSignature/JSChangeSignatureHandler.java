package com.intellij.lang.javascript.refactoring.changeSignature;

import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.changeSignature.ChangeSignatureHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Change Signature of JavaScript: opens the change-signature dialog on the function at the caret
 * or on the chosen function.
 */
public class JSChangeSignatureHandler implements ChangeSignatureHandler {

  public void invoke(Project project, Editor editor, PsiFile file, DataContext dataContext) {
    final PsiElement function = findTargetMember(file, editor);
    // A caret outside every function gets an error dialog, not a silent return.
    if (function == null) {
      Messages.showErrorDialog(project, "The caret should be inside a function",
                               RefactoringBundle.message("changeSignature.refactoring.name"));
      return;
    }
    // The cast holds because findTargetMember returns only a JSFunction or null.
    invokeOnFunction(project, (JSFunction)function);
  }

  public void invoke(Project project, PsiElement[] elements, DataContext dataContext) {
    // Only a single chosen element is handled; none, or several, do nothing.
    if (elements.length != 1) return;
    final PsiElement function = findTargetMember(elements[0]);
    if (function != null) invokeOnFunction(project, (JSFunction)function);
  }

  @Nullable
  public PsiElement findTargetMember(PsiFile file, Editor editor) {
    // The leaf at the caret may be null, for instance at the end of the file, and then the result
    // is null too.
    return findTargetMember(file.findElementAt(editor.getCaretModel().getOffset()));
  }

  /** The function the element is in, or is. */
  @Nullable
  public PsiElement findTargetMember(PsiElement element) {
    // For nested functions the innermost enclosing one is chosen.
    return element instanceof JSFunction ? element : PsiTreeUtil.getParentOfType(element, JSFunction.class);
  }

  private static void invokeOnFunction(Project project, JSFunction function) {
    // An unnamed function expression stops here, after its error dialog.
    if (function instanceof JSFunctionExpression && !canRefactorFunctionExpression(function, true)) return;
    // The function is the context the default values of new parameters are written in.
    final JSChangeSignatureDialog dialog = new JSChangeSignatureDialog(function, false, function);
    dialog.show();
  }

  /**
   * A function expression can be changed only where it has a name its calls use: as the value of a
   * variable, of an assignment or of an object property. Otherwise, with showErrors, the user is
   * told so.
   */
  public static boolean canRefactorFunctionExpression(JSFunction function, boolean showErrors) {
    final PsiElement parent = function.getParent();
    // Example: "var f = function(){}" and "{f: function(){}}" qualify, while a function passed as
    // an argument does not.
    if (parent instanceof JSVariable || parent instanceof JSAssignmentExpression || parent instanceof JSProperty) return true;
    if (showErrors) {
      Messages.showErrorDialog(function.getProject(), "An anonymous function has no name its calls could be found by",
                               RefactoringBundle.message("changeSignature.refactoring.name"));
    }
    return false;
  }
}
