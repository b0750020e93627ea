/*
 * Traces a Java expression back to the query strings or class literals that may initialize it, and
 * lets subclasses gather parameter entries from each one found. Data-flow initializations are
 * walked by a recursive visitor through call arguments, qualifiers, literals, class-object
 * expressions and references, and each variable is followed to its own initializations. A shared
 * visited set, passed through every recursive call, keeps each element from being handled twice. A
 * candidate query element is passed to addParamMapsByQueryElement, which finds its injection host
 * and offers each injected file to addParamMap. Subclasses supply the real behaviour through
 * addParamMap, skipChainedMethodCall and visitOurVariable.
 */
package com.intellij.jpa.util;

import com.intellij.codeInspection.dataFlow.DfaUtil;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.JavaRecursiveElementVisitor;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiParenthesizedExpression;
import com.intellij.psi.PsiPolyadicExpression;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class QueryParameterResolveHelper<T, Context> {

  /**
   * This is the subclass hook; returning true means entries for this injected file were added, and
   * the default adds nothing.
   */
  protected boolean addParamMap(@NotNull PsiFile file, List<T> result) {
    return false;
  }

  protected boolean addParamMapsByQueryElement(@NotNull PsiElement element, final List<T> result, Context context) {
    PsiLanguageInjectionHost host = null;
    if (element instanceof PsiLanguageInjectionHost) {
      host = (PsiLanguageInjectionHost)element;
    } else if (element instanceof XmlTag) {

      // use the last non-blank text element of the tag, or the first one if all are blank
      final XmlText[] texts = ((XmlTag)element).getValue().getTextElements();
      // For example, texts ["  ", "select", "\n"] pick "select"; if all are blank the first is
      // used, and a tag with no texts gives null and returns false.
      XmlText candidate = texts.length > 0 ? texts[0] : null;
      for (XmlText text : texts) {
        if (text.getText().trim().length() > 0) {
          candidate = text;
        }
      }
      host = (PsiLanguageInjectionHost)candidate;
    }

    if (host == null) return false;

    // Forcing injection first gives the enumeration below injected files to visit even if
    // injection had not been computed yet.
    InjectedLanguageUtil.forceInjectionOnElement(host);

    // The one-element array lets the anonymous visitor set a flag. Once one injected file
    // succeeds, the remaining files are skipped.
    final boolean[] result2 = new boolean[]{false};
    InjectedLanguageUtil.enumerate(host, new PsiLanguageInjectionHost.InjectedPsiVisitor() {
      @Override
      public void visit(@NotNull final PsiFile injectedPsi,
                        @NotNull final List<PsiLanguageInjectionHost.Shred> places) {
        if (result2[0]) return;
        result2[0] = addParamMap(injectedPsi, result);
      }
    });
    return result2[0];
  }


  public boolean addParameterMapsByQueryVariable(PsiElement psiElement, final List<T> mapList, final Collection<PsiElement> visitedElements, final Context context) {
    // A null result means the data flow could not name the initializations, so nothing is
    // followed.
    Collection<? extends PsiElement> possibleInitializations = DfaUtil.getPossibleInitializationElements(psiElement);
    if (possibleInitializations == null) return false;

    final Ref<Boolean> rc = Ref.create(Boolean.FALSE);
    for (PsiElement element : possibleInitializations) {
      // A call chain such as builder.a().b() is first reduced to the innermost qualifier that
      // skipChainedMethodCalls allows.
      if (element instanceof PsiMethodCallExpression) element = skipChainedMethodCalls((PsiExpression)element, context);
      element.accept(new JavaRecursiveElementVisitor(){
        // A new visitor is made for each initialization, so a success stops only this walk; the
        // other initializations are still visited.
        boolean stop;
        @Override
        public void visitMethodCallExpression(final PsiMethodCallExpression expression) {
          // The add fails for a call already seen, so each call is walked only once in the whole
          // search.
          if (!visitedElements.add(expression)) return;

          for (final PsiExpression psiExpression : expression.getArgumentList().getExpressions()) {

            // cycles
            if (visitedElements.contains(psiExpression)) break;
            psiExpression.accept(this);
          }
          // Arguments are visited before the qualifier, so in q.m(a) the argument a is examined
          // first.
          final PsiExpression qualifier = expression.getMethodExpression().getQualifierExpression();
          if (qualifier != null) {
            qualifier.accept(this);
          }
        }
  
          @Override
          public void visitExpression(PsiExpression expression) {
              // Expressions without a more specific visit are not descended into. Only the leading
              // literal of a concatenation is checked, e.g. "select " + x yields "select ".
              PsiLiteralExpression literal = getFirstLiteral(expression);
              if (literal != null) {
                literal.accept(this);
              }
          }

        @Override
        public void visitElement(final PsiElement element) {
          if (stop) return;
          super.visitElement(element);
        }

        @Override
        public void visitClassObjectAccessExpression(final PsiClassObjectAccessExpression expression) {
          if (stop) return;
          // Base addParamMapsByQueryElement handles only injection hosts and XML tags, so a class
          // literal counts only when a subclass overrides that method.
          if (!visitedElements.add(expression)) return;

          if (addParamMapsByQueryElement(expression, mapList, context)) {
            rc.set(true);
            stop=true;
          }
        }

        @Override
        public void visitLiteralExpression(final PsiLiteralExpression literalExpression) {
          if (stop) return;
          if (!visitedElements.add(literalExpression)) return;
          if (addParamMapsByQueryElement(literalExpression, mapList, context)) {
            rc.set(true);
            stop=true;
          }
        }


        @Override
        public void visitReferenceExpression(final PsiReferenceExpression expression) {
          if (stop) return;
          // There is no visited check here because addParameterMapsByQueryReference checks the
          // resolved variable itself.
          if (addParameterMapsByQueryReference(expression, mapList, visitedElements, context)) {
            rc.set(true);
            stop=true;
          }
        }
      });
    }
    return rc.get();
  }

  public boolean addParameterMapsByQueryReference(final PsiReferenceExpression expression, final List<T> result, final Collection<PsiElement> visitedElements, final Context context) {
    if (expression == null) return false;
    boolean rc = false;
    PsiElement resolveElement = expression.resolve();

    // Only variables are followed, each at most once, by searching the initializations of this
    // reference. An unresolved reference gives false.
    if (resolveElement instanceof PsiVariable && visitedElements.add(resolveElement)) {
      final boolean ourVariable = addParameterMapsByQueryVariable(expression, result, visitedElements, context);

      if (ourVariable) {
        // The subclass is told about the variable only after its initializations produced entries.
        visitOurVariable((PsiVariable)resolveElement, result, context);
      }

      rc = ourVariable;
    }

    return rc;
  }

  protected boolean processPossibleQueryElement(PsiElement element, List<T> result, Collection<PsiElement> visitedElements, Context context) {
    // Other element kinds give false unless a subclass widens this.
    if (element instanceof PsiExpression) {
      return addParameterMapsByQueryVariable(element, result, visitedElements, context);
    }
    return false; 
  }

  public boolean processPossibleQueryElementsByParameter(PsiElement paramElement, List<T> result, Context context) {
    final PsiMethodCallExpression expression = PsiTreeUtil.getParentOfType(paramElement, PsiMethodCallExpression.class);
    if (expression == null) return false;

    // The parameter element is marked visited in advance, so the walk never comes back into it.
    return processPossibleQueryElement(expression, result, initialVisitedElements(paramElement), context);
  }


  public static Collection<PsiElement> initialVisitedElements(PsiElement element) {
    // The returned set is mutable and shared through the whole recursive search.
    Collection<PsiElement> result =  new THashSet<PsiElement>();
    result.add(element);
    return result;
  }

  @NotNull
  public PsiExpression skipChainedMethodCalls(@NotNull PsiExpression methodCallExpression, Context context) {
    // The target type comes from the outermost call's return type, or from its qualifier's type
    // when the method is unresolved. The walk moves inward while each qualifier's type is
    // assignable to it, so builder.setX(1).setY(2), with every call returning Builder, ends at
    // builder.
    PsiExpression mce = methodCallExpression;
    PsiType type = null;
    while (mce instanceof PsiMethodCallExpression) {
      if (type == null) {
        final PsiMethod method = ((PsiMethodCallExpression)mce).resolveMethod();
        type = method == null ? null : method.getReturnType();
      }
      final PsiExpression qualifierExpression = ((PsiMethodCallExpression)mce).getMethodExpression().getQualifierExpression();
      final PsiType qualifierExpressionType = qualifierExpression == null ? null : qualifierExpression.getType();
      if (type == null) type = qualifierExpressionType;
      // The null check on the qualifier type comes first, so type is non-null when
      // isAssignableFrom runs; a qualifier of another type, as in str.length(), stops at that
      // call.
      if (qualifierExpressionType == null || !type.isAssignableFrom(qualifierExpressionType) || !skipChainedMethodCall((PsiMethodCallExpression)mce, context)) {
        break;
      }
      mce = qualifierExpression;
    }
    return mce;
  }

  protected boolean skipChainedMethodCall(PsiMethodCallExpression expression, Context context) {
    // By default every chained call may be skipped.
    return true;
  }

  protected void visitOurVariable(PsiVariable variable, List<T> result, Context context) {
  }

  @Nullable
  public static PsiLiteralExpression getFirstLiteral(PsiExpression expression){
    while (true) {
      if (expression instanceof PsiPolyadicExpression) {
        final PsiPolyadicExpression binaryExpression = ((PsiPolyadicExpression)expression);
        if (binaryExpression.getOperationTokenType() == JavaTokenType.PLUS) {
          expression = binaryExpression.getOperands()[0];
          continue;
        }
      }
      else if (expression instanceof PsiParenthesizedExpression) {
        expression = ((PsiParenthesizedExpression)expression).getExpression();
        continue;
      }
      return expression instanceof PsiLiteralExpression ? (PsiLiteralExpression)expression : null;
    }
  }
}
