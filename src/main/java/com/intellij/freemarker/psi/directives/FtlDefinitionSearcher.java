/*
 * Finds other definitions of the same macro or function. For a variable whose type is callable, it
 * walks up the PSI scopes from that variable and passes to the consumer each other variable with
 * the same name and the same macro and function flags. Targets that are not callable variables
 * yield nothing.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.BaseScopeProcessor;
import com.intellij.psi.scope.util.PsiScopesUtil;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

import org.jetbrains.annotations.NotNull;

public class FtlDefinitionSearcher implements QueryExecutor<PsiElement, PsiElement> {
  public boolean execute(@NotNull final PsiElement target, @NotNull final Processor<PsiElement> consumer) {
    if (target instanceof FtlVariable) {
      final FtlCallableType sourceType = FtlPsiUtil.asInstanceOf(((FtlVariable)target).getType(), FtlCallableType.class);
      final String name = ((FtlVariable)target).getName();
      // Returning true lets the query go on without results for unnamed or non-callable variables.
      if (sourceType == null || name == null) {
        return true;
      }
      final BaseScopeProcessor processor = new BaseScopeProcessor() {
        @Override
        public boolean execute(PsiElement element, ResolveState state) {
          if (element instanceof FtlVariable) {
            final FtlVariable var = (FtlVariable)element;
            // The target itself is never reported as its own duplicate.
            if (var == target) return true;
            final FtlCallableType type = FtlPsiUtil.asInstanceOf(var.getType(), FtlCallableType.class);
            if (type != null
                && type.isMacro() == sourceType.isMacro()
                && type.isFunction() == sourceType.isFunction()
                && name.equals(var.getName())) {
              // A false result from the consumer stops the tree walk.
              return consumer.process(var);
            }
          }
          return true;
        }
      };
      // PLACE is set to the target so processors that filter by the reference position treat the
      // target as that position.
      return PsiScopesUtil.treeWalkUp(processor,
                                      target, null,
                                      ResolveState.initial().put(FtlQualifiedReference.PLACE, target));
    }
    else {
      return true;
    }
  }
}
