/*
 * Injects JPQL into string literals used as the value of @javax.persistence.OrderBy, so the
 * order-by text gets JPQL editing support. The injector receives the operands of a string
 * concatenation. The first operand is matched against the pattern, which also records the
 * enclosing member, and the string-literal operands become injection places. A JpaScopeModel for
 * that member is attached to the host as user data so the JPQL side can resolve names against the
 * attribute's target entity. The first place gets the synthetic prefix "select o from a b order by
 * " so that the fragment parses as a whole query.
 */
package com.intellij.jpa;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFile;
import com.intellij.lang.injection.ConcatenationAwareInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMember;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class OrderByInJavaInjector implements ConcatenationAwareInjector {
  /**
   * The pattern saves the enclosing member under this key while matching, and it is read back from
   * the ProcessingContext afterwards.
   */
  private static final Key<PsiMember> ATTRIBUTE_KEY = Key.create("QlEntity");
  private static final ElementPattern JAVA_PATTERN = PsiJavaPatterns.literalExpression().withText(StandardPatterns.string().longerThan(1))
                                                                        .annotationParam("javax.persistence.OrderBy", "value")
                                                                        .inside(PsiJavaPatterns.psiMember().save(ATTRIBUTE_KEY));

  public void getLanguagesToInject(@NotNull final MultiHostRegistrar registrar, @NotNull final PsiElement... operands) {
    final PsiElement host = operands[0];
    // During completion the host lives in a copied file; matching runs against the original
    // element when there is one.
    final PsiElement element = CompletionUtil.getOriginalOrSelf(host);
    // A fresh context per call ensures the saved member comes from this match only.
    final ProcessingContext matchingContext = new ProcessingContext();
    if (JAVA_PATTERN.getCondition().accepts(element, matchingContext)) {
      final List<PsiLanguageInjectionHost> validOperands = validStringLiteralExpressions(operands);
      if (!validOperands.isEmpty()) {
        // The model is stored on the first operand even if that operand was filtered out as a
        // non-string literal.
        host.putUserData(QlFile.PERSISTENCE_MODEL_KEY, new JpaScopeModel(matchingContext.get(ATTRIBUTE_KEY)));
        registrar.startInjecting(JpqlLanguage.JPQL);
        for (int i = 0; i < validOperands.size(); i++) {
          final PsiLanguageInjectionHost operand = validOperands.get(i);
          // Only the first place carries the prefix, so the later places continue the same query
          // text. A strip of 1 removes the surrounding quotes from each literal.
          registrar.addPlace(i == 0 ? "select o from a b order by " : null, null, operand, getTrimmedRange(operand, 1));
        }
        registrar.doneInjecting();
      }
    }
  }

  private static List<PsiLanguageInjectionHost> validStringLiteralExpressions(final PsiElement[] operands) {
    final List<PsiLanguageInjectionHost> validOperands = new ArrayList<PsiLanguageInjectionHost>(operands.length);
    for (PsiElement operand : operands) {
      // Only literals whose value is a String are kept. In "a" + x + "b", the variable x is
      // dropped and "a" and "b" become consecutive places.
      if (operand instanceof PsiLiteralExpression && ((PsiLiteralExpression)operand).getValue() instanceof String) {
        validOperands.add((PsiLanguageInjectionHost)operand);
      }
    }
    return validOperands;
  }

  /**
   * Cuts strip characters from each end, then skips leading whitespace; trailing whitespace stays
   * in range. For the literal text " name ASC" in quotes (length 11), stripRight is 10, the
   * trimmed substring "name ASC" is found at 2, and the range is (2,10).
   */
  private static TextRange getTrimmedRange(final PsiElement host, final int strip) {
    final int stripRight = host.getTextLength() - strip;
    final String text = host.getText();
    final String substring = text.substring(strip, stripRight).trim();
    return new TextRange(text.indexOf(substring, strip), stripRight);
  }
}
