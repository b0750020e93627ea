/*
 * Checks QueryParameterResolveHelper.getFirstLiteral on expression trees made of
 * java.lang.reflect.Proxy objects that answer one or two named methods. A concatenation nested in
 * parentheses must yield its leftmost literal, while a non-plus operator or a plain non-literal
 * expression must yield null.
 */
package com.intellij.jpa.util;

import com.intellij.psi.JavaTokenType;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiParenthesizedExpression;
import com.intellij.psi.PsiPolyadicExpression;
import com.intellij.psi.tree.IElementType;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Finding the query literal of an expression: the leftmost operand of string concatenations, inside
 * parentheses.
 */
class QueryParameterResolveHelperTest {
  /**
   * A proxy of type that answers the one named method with result and returns null for any other
   * method.
   */
  private static <T> T psi(Class<T> type, String method, Object result) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                                            (proxy, m, args) -> m.getName().equals(method) ? result : null));
  }

  /**
   * A polyadic proxy that reports the given operator token and operand array and returns null for
   * everything else.
   */
  private static PsiPolyadicExpression binary(IElementType operation, PsiExpression... operands) {
    return (PsiPolyadicExpression)Proxy.newProxyInstance(PsiPolyadicExpression.class.getClassLoader(), new Class<?>[]{PsiPolyadicExpression.class},
      (proxy, m, args) -> m.getName().equals("getOperationTokenType") ? operation : m.getName().equals("getOperands") ? operands : null);
  }

  @Test
  void leftmostLiteralOfConcatenationIsFound() {
    final PsiLiteralExpression query = psi(PsiLiteralExpression.class, "getValue", "select o from Order o where o.id = ");
    final PsiExpression suffix = psi(PsiExpression.class, "getText", "id");
    // Shape: (query + suffix) + suffix, so the literal sits first inside the parenthesised left
    // operand, two levels down.
    final PsiExpression expression = binary(JavaTokenType.PLUS, psi(PsiParenthesizedExpression.class, "getExpression", binary(JavaTokenType.PLUS, query, suffix)), suffix);
    assertSame(query, QueryParameterResolveHelper.getFirstLiteral(expression));
  }

  @Test
  void otherOperatorsAndNonLiteralsGiveNothing() {
    final PsiLiteralExpression literal = psi(PsiLiteralExpression.class, "getValue", "a");
    // A MINUS expression gives null even though its first operand is a literal.
    assertNull(QueryParameterResolveHelper.getFirstLiteral(binary(JavaTokenType.MINUS, literal, literal)));
    // A bare expression that is not a literal gives null.
    assertNull(QueryParameterResolveHelper.getFirstLiteral(psi(PsiExpression.class, "getText", "name")));
  }
}
