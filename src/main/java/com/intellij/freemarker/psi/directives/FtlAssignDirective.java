/*
 * Exposes the variables declared by an assign, global or local directive to name resolution. Each
 * name-value pair child is wrapped in an FtlAssignmentDeclaration, and the pair-to-declaration map
 * is built lazily and cached until the next PSI modification, so the same declaration object is
 * handed out for a pair between edits. Two paths feed a scope processor: processDeclarations, used
 * when resolution walks through this directive, and processDirectiveDeclarations, which offers its
 * own names only when the namespace and assignment-type checks pass. Both paths stop at the pair
 * the walk came from.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlAssignmentNamespace;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.variables.FtlTemplateType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlAssignDirective extends FtlDirective {

  /**
   * Two levels of laziness: the CachedValue is created on first access, and the map inside it is
   * rebuilt after the global PSI modification count changes.
   */
  private final NotNullLazyValue<CachedValue<Map<FtlNameValuePair, FtlAssignmentDeclaration>>>
      myDeclarations = new NotNullLazyValue<CachedValue<Map<FtlNameValuePair, FtlAssignmentDeclaration>>>() {
    @NotNull
    @Override
    protected CachedValue<Map<FtlNameValuePair, FtlAssignmentDeclaration>> compute() {
      return CachedValuesManager.getManager(getManager().getProject()).createCachedValue(new CachedValueProvider<Map<FtlNameValuePair, FtlAssignmentDeclaration>>() {
        @Override
        public Result<Map<FtlNameValuePair, FtlAssignmentDeclaration>> compute() {
          // LinkedHashMap keeps iteration in the source order of the pairs.
          final Map<FtlNameValuePair, FtlAssignmentDeclaration> myDeclarations = new LinkedHashMap<FtlNameValuePair, FtlAssignmentDeclaration>();
          for (FtlNameValuePair pair : getNameValuePairs()) {
            final FtlAssignmentDeclaration declaration = new FtlAssignmentDeclaration(pair);
            myDeclarations.put(pair, declaration);
          }
          // Tying the map to MODIFICATION_COUNT drops it after any PSI change, so declarations for
          // removed or edited pairs are not kept.
          return Result.create(myDeclarations, PsiModificationTracker.MODIFICATION_COUNT);
        }
      }, false);
    }
  };


  public FtlAssignDirective(ASTNode node) {
    super(node);
  }

  @Override
  public boolean processDirectiveDeclarations(PsiScopeProcessor processor,
                                              ResolveState state,
                                              PsiElement lastParent,
                                              boolean fromCommonInclude) {
    // A directive with a namespace expression contributes its names only while the state carries
    // PROCESSING_NAMESPACE; otherwise resolution simply continues in the superclass.
    if (getNamespaceExpression() != null && state.get(FtlTemplateType.PROCESSING_NAMESPACE) == null) {
      return super.processDirectiveDeclarations(processor, state, lastParent, fromCommonInclude);
    }

    // When this assignment type is not allowed for the current state, its own names are hidden but
    // the superclass is still consulted.
    if (!FtlAssignmentType.isAssignmentAllowed(state, this)) {
      return super.processDirectiveDeclarations(processor, state, lastParent, fromCommonInclude);
    }

    // A false result means the processor has finished, so the walk must stop here instead of
    // continuing upward.
    if (!processOwnDeclarations(processor, state, lastParent)) {
      return false;
    }

    return super.processDirectiveDeclarations(processor, state, lastParent, fromCommonInclude);
  }

  private FtlNameValuePair[] getNameValuePairs() {
    return findChildrenByClass(FtlNameValuePair.class);
  }

  @Nullable
  public FtlExpression getNamespaceExpression() {
    FtlAssignmentNamespace namespace = findChildByClass(FtlAssignmentNamespace.class);
    return namespace == null ? null : namespace.getNamespaceExpression();
  }

  /**
   * Yields the template that the namespace expression evaluates to, or null when there is no
   * namespace or its type is not a template type.
   */
  @Nullable
  public FtlFile getTemplateFile() {
    final FtlExpression namespaceExpression = getNamespaceExpression();
    if (namespaceExpression == null) {
      return null;
    }
    final FtlTemplateType templateType = FtlPsiUtil.asInstanceOf(namespaceExpression.getType(), FtlTemplateType.class);
    if (templateType == null) {
      return null;
    }
    return templateType.getTemplateFile();
  }

  public boolean isGlobal() {
    return FtlDirectiveNames.GLOBAL.equals(getDirectiveName());
  }

  public boolean isLocal() {
    return FtlDirectiveNames.LOCAL.equals(getDirectiveName());
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Superclass declarations are offered first; own declarations are offered only if the
    // processor has not already stopped.
    return super.processDeclarations(processor, state, lastParent, place) &&
           processOwnDeclarations(processor, state, lastParent);
  }

  /**
   * Trace: for pairs a, b, c with lastParent b, only a is offered; if the reference sits inside a
   * itself, a is skipped as well, so a value cannot resolve to the name it defines. A null
   * lastParent offers all pairs.
   */
  private boolean processOwnDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent) {
    final Map<FtlNameValuePair, FtlAssignmentDeclaration> declarations = getDeclarationsMap();

    for (FtlNameValuePair pair : getNameValuePairs()) {
      // Stop at the pair we came from and skip pairs that contain the reference place
      if (lastParent == pair) break;
      // Without a PLACE in the state no pair is skipped on position grounds.
      final PsiElement place = state.get(FtlQualifiedReference.PLACE);
      if (place == null || !PsiTreeUtil.isAncestor(pair, place, false)) {
        final FtlAssignmentDeclaration declaration = declarations.get(pair);
        // Pairs absent from the cached map are skipped rather than offered.
        if (declaration != null && !processor.execute(declaration, state)) {
          return false;
        }
      }
    }

    return true;
  }

  @NotNull
  synchronized private Map<FtlNameValuePair, FtlAssignmentDeclaration> getDeclarationsMap() {
    final Map<FtlNameValuePair, FtlAssignmentDeclaration> declarations = myDeclarations.getValue().getValue();
    assert declarations != null;
    return declarations;
  }

  @Nullable
  public FtlAssignmentDeclaration getDeclarationFor(@NotNull final FtlNameValuePair pair) {
    // Precondition: the pair must be a direct child of this directive, otherwise the map lookup
    // would not find it.
    assert pair.getParent() == this;
    return getDeclarationsMap().get(pair);
  }

  public boolean needsClosing() {
    // Only the first name-value pair decides whether the assignment form is used.
    final FtlNameValuePair directive = findChildByClass(FtlNameValuePair.class);
    // A directive with a value assignment has no closing tag
    if (directive != null && directive.isAssignment()) return false;
    return super.needsClosing();
  }

  public FtlAssignmentType getType() {
    // local is checked before global; every other directive name maps to ASSIGN.
    return isLocal() ? FtlAssignmentType.LOCAL : isGlobal() ? FtlAssignmentType.GLOBAL : FtlAssignmentType.ASSIGN;
  }
}
