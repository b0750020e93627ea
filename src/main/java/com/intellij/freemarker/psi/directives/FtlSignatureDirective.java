/*
 * Models a FreeMarker macro or function directive that is itself a resolvable variable. It keeps a
 * lazily created, cached map from expression position to the merged type of the expressions at
 * that position in every nested directive in its body, and the map is rebuilt after any PSI
 * change. Declaration processing offers the directive itself, then the parameters before the
 * lookup place, then a `.locals` light variable and the body's declarations. A set of visited
 * directives carried in the `ResolveState` stops the same directive from being entered twice.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlLightVariable;
import com.intellij.freemarker.psi.variables.FtlSpecialVariableType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.BaseScopeProcessor;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.scope.util.PsiScopesUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import gnu.trove.THashMap;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlSignatureDirective extends FtlDirective implements FtlVariable {
  /**
   * `ResolveState` key holding the signature directives already entered by
   * `processDeclarationsInside`, so recursive lookups through the same directive end.
   */
  public static final Key<Set<FtlSignatureDirective>> VISITED_MACROS = Key.create("VISITED_MACROS");
  /**
   * Lazy, so the cached value is only created on the first `getLoopVariableTypes` call.
   */
  private final NotNullLazyValue<CachedValue<Map<Integer, FtlType>>> myLoopVarsTypes;

  public FtlSignatureDirective(@NotNull final ASTNode astNode) {
    super(astNode);
    myLoopVarsTypes = new NotNullLazyValue<CachedValue<Map<Integer, FtlType>>>() {
      @NotNull
      @Override
      protected CachedValue<Map<Integer, FtlType>> compute() {
        return CachedValuesManager.getManager(getManager().getProject()).createCachedValue(new CachedValueProvider<Map<Integer, FtlType>>() {
          @Override
          public Result<Map<Integer, FtlType>> compute() {
            final Map<Integer, FtlType> result = new THashMap<Integer, FtlType>();
            accept(new PsiRecursiveElementWalkingVisitor() {
              @Override
              public void visitElement(PsiElement element) {
                // Returning before `super.visitElement` means children of non-tag elements are not
                // walked either.
                if (!(element instanceof FtlXmlTag)) return;
                if (element instanceof FtlNestedDirective) {
                  FtlNestedDirective nestedDirective = (FtlNestedDirective) element;
                  FtlExpression[] expressions = nestedDirective.getExpressions();
                  // Types are merged by position across all nested directives, e.g. a type A at
                  // index 0 in one directive and a type B at index 0 in another gives `result[0] =
                  // mergeTypes(B, A)`.
                  for (int i = 0; i < expressions.length; i++) {
                    FtlType newType = expressions[i].getType();
                    FtlType type = result.get(i);
                    // Skips a slot whose type is already recorded; later expressions of this tag
                    // are still merged and its children are still visited.
                    if (Comparing.equal(newType, type)) continue;
                    type = FtlPsiUtil.mergeTypes(newType, type);
                    // A null merge keeps the earlier entry, or leaves the slot absent if there was
                    // none.
                    if (type != null) {
                      result.put(i, type);
                    }
                  }
                }
                super.visitElement(element);
              }
            });
            // Tied to the global modification count, so any PSI edit causes the walk to run again.
            return Result.create(result, PsiModificationTracker.MODIFICATION_COUNT);
          }
        }, false);
      }
    };
  }

  /**
   * Positions that never got a non-null type have no key in the returned map.
   */
  public Map<Integer, FtlType> getLoopVariableTypes() {
    return myLoopVarsTypes.getValue().getValue();
  }

  /**
   * Light variable whose declarations are found by walking up from the place to the enclosing
   * signature directive, letting only parameter and assignment declarations through, with LOCAL
   * assignments allowed in the state.
   */
  private final FtlLightVariable myLocalsVariable = new FtlLightVariable(".locals", this, new FtlSpecialVariableType() {
    @Override
    public boolean processDeclarations(@NotNull final PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
      return PsiScopesUtil.treeWalkUp(new BaseScopeProcessor() {
        @Override
        public boolean execute(PsiElement element, ResolveState resolveState) {
          if (!(element instanceof FtlParameterDeclaration) && !(element instanceof FtlAssignmentDeclaration)) {
            return true;
          }
          return processor.execute(element, resolveState);
        }
      }, place, PsiTreeUtil.getParentOfType(place, FtlSignatureDirective.class), FtlAssignmentType.allowAssignments(state, FtlAssignmentType.LOCAL));
    }
  });

  @NotNull
  @Override
  public SearchScope getUseScope() {
    // Narrows the inherited use scope to FreeMarker files; the cast requires the inherited scope
    // to be global.
    return GlobalSearchScope.getScopeRestrictedByFileTypes((GlobalSearchScope) super.getUseScope(), FtlFileType.INSTANCE);
  }

  @Nullable
  public FtlParameterDeclaration findParameter(@NotNull String name) {
    // Returns the first parameter whose name matches exactly, or null if none does.
    for (FtlParameterDeclaration parameter : getParameters()) {
      if (name.equals(parameter.getName())) {
        return parameter;
      }
    }
    return null;
  }

  @Override
  public int getTextOffset() {
    PsiElement nameElement = getNameElement();
    if (nameElement != null) {
      return nameElement.getTextRange().getStartOffset();
    }
    return super.getTextOffset();
  }

  @Nullable
  public PsiElement getNameElement() {
    return findChildByType(FtlElementTypes.IDENTIFIER);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    // A non-null `lastParent` means the lookup started inside this directive, so the directive's
    // own name is offered first.
    if (lastParent != null && !processor.execute(this, state)) {
      return false;
    }
    if (FtlAssignmentType.isAssignmentAllowed(state, FtlAssignmentType.LOCAL)) {
      FtlParameterDeclaration[] parameters = getParameters();
      // When the place is inside a parameter, only earlier parameters are visible, e.g. params a,
      // b, c with the place in c gives index 2, so only a and b are offered.
      int index = lastParent instanceof FtlParameterDeclaration ? Arrays.asList(parameters).indexOf(lastParent) : parameters.length;
      for (int i = 0; i < index; i++) {
        if (!processor.execute(parameters[i], state)) {
          return false;
        }
      }
    }
    // A null `lastParent` is passed on as the boolean flag.
    return processDirectiveDeclarations(processor, state, lastParent, lastParent == null);
  }

  @Override
  public boolean processDirectiveDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, boolean ignored) {
    // Lookups from outside the directive see none of its locals or body declarations.
    if (lastParent == null) {
      return true;
    }
    return processor.execute(myLocalsVariable, state) && processDeclarationsInside(processor, state, lastParent, ignored);
  }

  public boolean processDeclarationsInside(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, boolean ignored) {
    // A directive already in the visited set is skipped, which ends recursive re-entry.
    if (FtlPsiUtil.containsVisited(state, this, VISITED_MACROS)) {
      return true;
    }
    return super.processDirectiveDeclarations(processor, FtlPsiUtil.addVisited(state, this, VISITED_MACROS), lastParent, ignored);
  }

  public FtlParameterDeclaration[] getParameters() {
    return findChildrenByClass(FtlParameterDeclaration.class);
  }

  @Override
  @Nullable
  public String getName() {
    PsiElement id = getNameElement();
    return id == null ? null : id.getText();
  }

  /**
   * Parses the new name as an FTL expression and puts that expression's first child node in place
   * of the identifier node, so an identifier child must already exist.
   */
  public PsiElement setName(@NonNls @NotNull String newName) throws IncorrectOperationException {
    PsiElement idExpression = FtlPsiUtil.parseFtlExpression(newName, getProject());
    getNode().replaceChild(getNameElement().getNode(), idExpression.getNode().getFirstChildNode());
    return this;
  }

  @Override
  public String getPresentableName() {
    // A nameless directive shows an empty string.
    return StringUtil.notNullize(getName());
  }

  public boolean isFunction() {
    return "function".equals(getDirectiveName());
  }

  @Override
  public FtlCallableType getType() {
    // A new callable type wrapping this directive is built on every call.
    return new FtlSignatureCallableType(this);
  }

}
