/*
 * Represents a call to a user-defined directive, a tag whose name is written with a leading '@'.
 * Several lookups start from the tag's name element, the child after the first one: getMacroType
 * reads its expression type as a callable type, resolveMacro reaches the declaring signature
 * directive from that type, and getMacroReference keeps the name only for macros. Name resolution
 * has two entry points. processDeclarations offers the tag's loop variables before the inherited
 * declarations. processDirectiveDeclarations, on a forced walk with no lastParent, also walks the
 * called directive's body with assignments allowed.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlArgumentList;
import com.intellij.freemarker.psi.FtlCompositeElementTypes;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlMacroLoopVariable;
import com.intellij.freemarker.psi.variables.FtlTemplateType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlMacro extends FtlXmlTag {

  public FtlMacro(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  public String getName() {
    return '@' + getDirectiveName();
  }

  @Override
  @Nullable
  public PsiElement getStartTagNameElement() {
    // Takes the sibling after the first child as the name element, and returns null when the tag
    // has no children at all.
    PsiElement firstChild = getFirstChild();
    return firstChild == null ? null : firstChild.getNextSibling();
  }

  @NonNls
  private String getDirectiveName() {
    PsiElement nameElement = getStartTagNameElement();
    // A missing name element gives an empty string, so getName and getDirectiveTagName then return
    // just "@".
    return nameElement == null ? "" : nameElement.getText();
  }

  @Override
  public String getDirectiveTagName() {
    return '@' + getDirectiveName();
  }

  @Nullable
  public FtlCallableType getMacroType() {
    PsiElement element = getStartTagNameElement();
    // A name that is not an expression gives null; otherwise the result is whatever asInstanceOf
    // yields for the expression's type as a callable type.
    return element instanceof FtlExpression ?
           FtlPsiUtil.asInstanceOf(((FtlExpression)element).getType(), FtlCallableType.class) :
           null;
  }

  @Nullable
  public FtlSignatureDirective resolveMacro() {
    FtlCallableType type = getMacroType();
    // Only signature callable types carry a declaring directive, so any other callable type, or
    // none, gives null.
    return type instanceof FtlSignatureCallableType ? ((FtlSignatureCallableType)type).getDirective() : null;
  }

  @Override
  public boolean needsClosing() {
    // Either an empty-end token or the start of an end tag marks the tag as already closed; only
    // when both are absent does the superclass decide.
    if (findChildByType(FtlElementTypes.EMPTY_MACRO_END) != null) {
      return false;
    }
    if (findChildByType(FtlElementTypes.END_MACRO_START) != null) {
      return false;
    }
    return super.needsClosing();
  }

  @NotNull
  public FtlArgumentList getArgumentList() {
    // Assumes every call tag has an argument list child; the not-null lookup asserts it.
    return findNotNullChildByClass(FtlArgumentList.class);
  }

  @Override
  public String toString() {
    // Debug and tree output names this node by the USER_DIRECTIVE element type rather than by the
    // class.
    return FtlCompositeElementTypes.USER_DIRECTIVE.toString();
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Loop variables are offered before the inherited declarations, and a processor that returns
    // false stops the whole walk at once.
    for (FtlMacroLoopVariable loopVariable : getLoopVariables()) {
      if (!processor.execute(loopVariable, state)) {
        return false;
      }
    }

    return super.processDeclarations(processor, state, lastParent, place);
  }

  public FtlMacroLoopVariable[] getLoopVariables() {
    return findChildrenByClass(FtlMacroLoopVariable.class);
  }

  public FtlExpression[] getAllMacroReferences() {
    // Returns every direct expression child, not only the name element.
    return findChildrenByClass(FtlExpression.class);
  }

  @Nullable
  public FtlExpression getMacroReference() {
    PsiElement nameElement = getStartTagNameElement();
    if (nameElement instanceof FtlExpression) {
      FtlExpression macroReference = (FtlExpression)nameElement;
      FtlCallableType type = FtlPsiUtil.asInstanceOf(macroReference.getType(), FtlCallableType.class);
      // Keeps the name only when its type is a callable marked as a macro; function callables and
      // untyped names give null.
      return type == null || !type.isMacro() ? null : macroReference;
    }

    return null;
  }

  @Override
  public boolean processDirectiveDeclarations(PsiScopeProcessor processor,
                                              ResolveState state,
                                              PsiElement lastParent,
                                              boolean forceResolve) {
    // Runs only on a forced walk that is not coming up from a child of this tag.
    if (lastParent == null && forceResolve) {
      FtlSignatureDirective directive = resolveMacro();
      if (directive != null) {
        // assignments made inside the called macro become visible after the call
        if (directive.getContainingFile() == getContainingFile() || state.get(FtlTemplateType.PROCESSING_NAMESPACE) != null) {
          ResolveState stateForAssignProcess = FtlAssignmentType.allowAssignments(state, FtlAssignmentType.ASSIGN);

          // A false result from inside the called directive ends resolution here, without reaching
          // the superclass.
          if (!directive.processDeclarationsInside(processor, stateForAssignProcess, null, true)) {
            return false;
          }
        }
      }
    }
    return super.processDirectiveDeclarations(processor, state, lastParent, forceResolve);
  }
}
