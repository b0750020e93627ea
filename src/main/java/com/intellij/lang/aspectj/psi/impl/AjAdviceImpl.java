/*
 * PSI element for an AspectJ advice declaration, whose parent is the enclosing aspect. It works
 * out the advice kind (before, around, after, after returning, after throwing) from its leading
 * keyword children. During name resolution inside its body it adds a synthetic 'proceed' method, a
 * synthetic 'thisJoinPoint' field and the advice parameters, then hands over to the default
 * processing. The kind and both synthetic members are cached per element and recomputed after any
 * out-of-code-block modification; the synthetic members are built from Java text against the
 * enclosing aspect.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.aop.AopAdviceType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.parsing.AspectJTokenType;
import com.intellij.lang.aspectj.psi.AjAdvice;
import com.intellij.lang.aspectj.psi.AjElementVisitor;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.util.InterTypeResolveUtil;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.ElementClassHint;
import com.intellij.psi.scope.NameHint;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AjAdviceImpl extends ASTWrapperPsiElement implements AjAdvice {

  private static final String PROCEED = "proceed";
  private static final String THIS_JOIN_POINT = "thisJoinPoint";

  public AjAdviceImpl(@NotNull ASTNode ADVICE) {
    super(ADVICE);
  }

  @NotNull
  public PsiAspect getAspect() {
    // The cast requires the parent to be a PsiAspect; any other parent makes it throw
    // ClassCastException.
    return (PsiAspect) getParent();
  }

  @NotNull
  public AopAdviceType getAdviceType() {
    //noinspection ConstantConditions
    assert getCachedAdviceType() != null : "Unable to calc type: "+getText();
    // The second call reads the value the assertion just cached, unless the PSI changed in
    // between.
    return getCachedAdviceType();
  }

  private AopAdviceType getCachedAdviceType() {
    // Null is cached when the keywords match no known pattern, which makes the assertion in
    // getAdviceType fail.
    return CachedValuesManager.getManager(getProject()).getCachedValue(this, new CachedValueProvider<AopAdviceType>() {
      public Result<AopAdviceType> compute() {
        AopAdviceType result = null;

        List<AjKeywordImpl> keywords = PsiTreeUtil.getChildrenOfTypeAsList(AjAdviceImpl.this, AjKeywordImpl.class);
        // Only the first one or two keyword children count; for "after() returning(...)" they are
        // AFTER then RETURNING, giving AFTER_RETURNING. A plain "after()" has only one keyword, so
        // it gives AFTER.
        if (keywords.size() > 0) {
          IElementType type = keywords.get(0).getTokenType();
          if (type == AspectJTokenType.BEFORE_KEYWORD) {
            result = AopAdviceType.BEFORE;
          }
          else if (type == AspectJTokenType.AROUND_KEYWORD) {
            result = AopAdviceType.AROUND;
          }
          else if (type == AspectJTokenType.AFTER_KEYWORD) {
            // An AFTER followed by a keyword other than returning or throwing leaves the result
            // null.
            IElementType subType = keywords.size() > 1 ? keywords.get(1).getTokenType() : null;
            if (subType == null) {
              result = AopAdviceType.AFTER;
            }
            else if (subType == AspectJTokenType.RETURNING_KEYWORD) {
              result = AopAdviceType.AFTER_RETURNING;
            }
            else if (subType == AspectJTokenType.THROWING_KEYWORD) {
              result = AopAdviceType.AFTER_THROWING;
            }
          }
        }
        return Result.create(result, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
      }
    });
  }

  public PsiTypeElement getTypeElement() {
    return PsiTreeUtil.getChildOfType(this, PsiTypeElement.class);
  }

  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Synthetic members and parameters are visible only to references coming up from the advice
    // body, not to those in the pointcut or signature.
    if (lastParent instanceof PsiCodeBlock) {
      NameHint nameHint = processor.getHint(NameHint.KEY);
      ElementClassHint classHint = processor.getHint(ElementClassHint.KEY);
      // With no hints every candidate is offered; hints only narrow the work to matching kinds and
      // names.
      if (classHint == null || classHint.shouldProcess(ElementClassHint.DeclarationKind.METHOD)) {
        if (nameHint == null || PROCEED.equals(nameHint.getName(state))) {
          PsiMethod candidate = getCachedProceedMethod();
          // A false return means the processor has finished, so the walk stops at once.
          if (candidate != null && !processor.execute(candidate, state)) return false;
        }
      }
      if (classHint == null ||
          classHint.shouldProcess(ElementClassHint.DeclarationKind.FIELD) ||
          classHint.shouldProcess(ElementClassHint.DeclarationKind.VARIABLE)) {
        if (nameHint == null || THIS_JOIN_POINT.equals(nameHint.getName(state))) {
          PsiField candidate = getCachedThisJoinPoint();
          if (candidate != null && !processor.execute(candidate, state)) return false;
        }
        if (nameHint == null || !THIS_JOIN_POINT.equals(nameHint.getName(state))) {
          // Parameters are walked unless a name hint asks only for
          // 'thisJoinPoint'.
          List<PsiParameterList> parameterLists = PsiTreeUtil.getChildrenOfTypeAsList(this, PsiParameterList.class);
          for (PsiParameterList parameterList : parameterLists) {
            // Parameters from every parameter-list child are offered in source order.
            for (PsiParameter parameter : parameterList.getParameters()) {
              if (!processor.execute(parameter, state)) return false;
            }
          }
        }
      }
    }
    // Reached unless a processor stopped early, so the inherited declaration processing always
    // runs afterwards.
    return super.processDeclarations(processor, state, lastParent, place);
  }

  private PsiMethod getCachedProceedMethod() {
    return CachedValuesManager.getManager(getProject()).getCachedValue(this, new CachedValueProvider<PsiMethod>() {
      public Result<PsiMethod> compute() {
        // artificial 'proceed' method returning the advice's return type
        PsiTypeElement typeElement = getTypeElement();
        // For "Object around(): ..." the text becomes "public Object proceed(Object... args) {}";
        // without a type element the method returns void.
        String type = typeElement != null ? typeElement.getText() : "void";
        String text = "public "+type+" "+PROCEED+"(Object... args) {}";
        // Building it against the aspect gives the synthetic method that aspect as its resolve
        // context.
        PsiMethod method = InterTypeResolveUtil.createArtificialMethod(text, getAspect());
        return Result.create(method, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
      }
    });
  }

  private PsiField getCachedThisJoinPoint() {
    return CachedValuesManager.getManager(getProject()).getCachedValue(this, new CachedValueProvider<PsiField>() {
      public Result<PsiField> compute() {
        String text = "org.aspectj.lang.JoinPoint";
        // Gives the synthetic field the text "public org.aspectj.lang.JoinPoint thisJoinPoint".
        String fieldText = "public "+text+" "+THIS_JOIN_POINT;
        PsiField field = InterTypeResolveUtil.createArtificialField(fieldText, getAspect());
        return Result.create(field, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
      }
    });
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // AspectJ-aware visitors get the advice-specific callback; any other visitor gets the generic
    // element visit.
    if (visitor instanceof AjElementVisitor) {
      ((AjElementVisitor)visitor).visitAdvice(this);
    }
    else {
      super.accept(visitor);
    }
  }

  public String toString() {
    // This forces the advice type to be computed, so it fails the same way getAdviceType does on
    // unrecognised keywords.
    return "AjAdvice:" + getAdviceType();
  }
}
