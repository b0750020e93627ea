/*
 * Models a recover directive, which makes a variable named ".error", typed as a Java String,
 * visible to code resolved inside it. That variable is created lazily, once per directive
 * instance, and then reused on every later resolve walk.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.variables.FtlLightVariable;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;

public class FtlRecoverDirective extends FtlDirective  {
  private final NotNullLazyValue<FtlLightVariable> myErrorVariable = new NotNullLazyValue<FtlLightVariable>() {
    @NotNull
    @Override
    protected FtlLightVariable compute() {
      // The light variable is anchored to this directive, and its String type is looked up in the
      // directive's resolve scope.
      return new FtlLightVariable(".error", FtlRecoverDirective.this, FtlPsiType.wrap(PsiType.getJavaLangString(getManager(), getResolveScope())));
    }

  };
  public FtlRecoverDirective(ASTNode node) {
    super(node);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Offered only when the walk comes up from a child, so just references inside the directive
    // see ".error".
    if (lastParent != null) {
      if (!processor.execute(myErrorVariable.getValue(), state)) {
        return false;
      }
    }

    return super.processDeclarations(processor, state, lastParent, place);
  }
}
