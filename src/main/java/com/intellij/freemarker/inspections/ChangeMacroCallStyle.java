/*
 * An intention that rewrites a FreeMarker macro call's argument list between positional and named
 * style. isAvailable resolves the call at the caret to its signature directive, checks that the
 * call can be converted, and stores the direction in myToNamed. getText reads that field for its
 * label, and invoke asserts it, so isAvailable must run first. invoke builds the new argument text
 * and swaps it for the old argument list's text range in the document.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlArgumentList;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.directives.FtlDirective;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChangeMacroCallStyle implements IntentionAction {
  /**
   * Null until isAvailable accepts a call; true for positional to named, false for named to
   * positional.
   */
  private Boolean myToNamed;

  @NotNull
  @Override
  public String getText() {
    // Falls back to a generic label when no direction has been chosen.
    return myToNamed == null ? "Change macro call style"
                             : myToNamed ? FreeMarkerBundle.message("change.macro.call.style.to.named")
                                         : FreeMarkerBundle.message("change.macro.call.style.to.positinal");
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return FreeMarkerBundle.message("change.macro.call.style.family");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    // Cleared first so a rejected caret position never keeps a direction left over from an earlier
    // check.
    myToNamed = null;

    if (!(file instanceof FtlFile)) return false;

    PsiElement element = file.findElementAt(editor.getCaretModel().getOffset());
    // The element at the caret may itself be the macro call; the search stops at the first other
    // directive or interpolation, so the caret must not sit inside a nested one.
    FtlMacro macro = PsiTreeUtil.getParentOfType(element, FtlMacro.class, false, FtlDirective.class, FtlInterpolation.class);
    if (macro == null) return false;

    FtlArgumentList argumentList = macro.getArgumentList();
    int posCount = argumentList.getPositionalArguments().length;
    FtlNameValuePair[] namedArguments = argumentList.getNamedArguments();
    // A call with no arguments has nothing to convert.
    if (posCount == 0 && namedArguments.length == 0) return false;

    FtlSignatureDirective target = macro.resolveMacro();
    if (target == null) return false;
    int formalCount = target.getParameters().length;
    if (formalCount == 0) return false;

    if (argumentList.isPositional()) {
      // invoke pairs the i-th argument with the i-th formal, so extra arguments would have no
      // name; for example, three arguments against two formals make the intention unavailable.
      if (posCount > formalCount) return false;
      myToNamed = true;
    }
    else {
      // Named to positional requires every argument to have a name and an expression value, and
      // each formal to be given exactly once, except optional formals left out at the end.
      if (rearrange(target.getParameters(), namedArguments) == null) return false;
      myToNamed = false;
    }
    return true;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    assert myToNamed != null;
    // Looks the call up again from the same caret offset that isAvailable used.
    FtlMacro macroCall = PsiTreeUtil.findElementOfClassAtOffset(file, editor.getCaretModel().getOffset(), FtlMacro.class, false);
    assert macroCall != null;
    FtlArgumentList argumentList = macroCall.getArgumentList();
    FtlSignatureDirective macro = macroCall.resolveMacro();
    assert macro != null;
    FtlParameterDeclaration[] formalParameters = macro.getParameters();
    final String newArgListText;

    if (myToNamed) {
      FtlExpression[] positionalArguments = argumentList.getPositionalArguments();
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < positionalArguments.length; i++) {
        FtlExpression argument = positionalArguments[i];
        if (i > 0) sb.append(" ");
        // For formals x, y and positional arguments 1 "a", this yields x=1 y="a".
        sb.append(formalParameters[i].getName()).append("=").append(argument.getText());
      }
      newArgListText = sb.toString();
    }
    else {
      FtlNameValuePair[] namedArgs = argumentList.getNamedArguments();
      PsiElement[] rearranged = rearrange(formalParameters, namedArgs);
      assert rearranged != null;
      // For formals x, y and named arguments y="a" x=1, rearrange orders the values as 1, "a", and
      // they are joined with ", ".
      newArgListText = StringUtil.join(rearranged, new Function<PsiElement, String>() {
        @Override
        public String fun(PsiElement psiElement) {
          return psiElement.getText();
        }
      }, ", ");
    }

    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    assert document != null;
    TextRange range = argumentList.getTextRange();
    // Only the argument list is replaced, so the macro name and the directive's delimiters stay as
    // they are.
    document.replaceString(range.getStartOffset(), range.getEndOffset(), newArgListText);
  }

  /**
   * Returns values indexed by formal position, or null on an unnamed argument, a non-expression
   * value, a repeated formal or a formal without an argument. Names that match no formal are
   * skipped; formals with a default value and no argument at the end are left out.
   */
  @Nullable
  private static PsiElement[] rearrange(FtlParameterDeclaration[] formalParameters,
                                        FtlNameValuePair[] namedArgs) {
    FtlExpression[] rearranged = new FtlExpression[formalParameters.length];
    for (FtlNameValuePair arg : namedArgs) {
      String argName = arg.getName();
      if (argName == null) return null;
      PsiElement valueElement = arg.getValueElement();
      if (valueElement == null || !(valueElement instanceof FtlExpression)) return null;
      // Every formal is scanned, so a name that matches two formals fills both slots.
      for (int i = 0; i < formalParameters.length; i++) {
        FtlParameterDeclaration parameter = formalParameters[i];
        if (argName.equals(parameter.getName())) {
          if (rearranged[i] != null) return null; // Same argument appears a second time
          rearranged[i] = (FtlExpression)valueElement;
        }
      }
    }
    int count = rearranged.length;
    while (count > 0 && rearranged[count - 1] == null && formalParameters[count - 1].getDefaultValue() != null) count--;
    for (int i = 0; i < count; i++) {
      // A gap before the trimmed end cannot be skipped in positional style.
      if (rearranged[i] == null) return null;
    }
    return java.util.Arrays.copyOf(rearranged, count);
  }

  @Override
  public boolean startInWriteAction() {
    // invoke edits the document directly, so it must run inside a write action.
    return true;
  }
}
