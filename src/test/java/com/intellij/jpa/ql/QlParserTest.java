/*
 * Parses query text with QlParser over a PsiBuilder fed by QlLexer, then flattens the tree below
 * the file node into a bracketed string and compares it with the expected structure. Whitespace is
 * hidden from the parser by the builder and skipped again by the dump, so the expected strings
 * show only meaningful tokens. The cases cover a full SELECT, an UPDATE with a subquery, forms
 * that only HQL accepts, and error recovery, where bad input becomes ERROR_ELEMENT nodes and
 * parsing goes on.
 */
package com.intellij.jpa.ql;

import com.intellij.jpa.ql.parser.QlLexer;
import com.intellij.jpa.ql.parser.QlParser;
import com.intellij.jpa.ql.psi.QlCompositeElementType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.TokenSet;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class QlParserTest {
  private static PsiBuilder builder(Language language, String text) {
    // The first token set tells the builder which tokens to skip as whitespace; the empty second
    // set means no tokens count as comments.
    return PsiBuilderImpl.create(new QlLexer(language), TokenSet.create(TokenType.WHITE_SPACE), TokenSet.EMPTY, text);
  }

  private static String parse(Language language, String text) {
    QlParserDefinition definition = new QlParserDefinition();
    // The file node type comes from QlParserDefinition; the dump starts at the root's first child,
    // so the file node itself is not printed.
    ASTNode root = new QlParser(language).parse(definition.getFileNodeType(), builder(language, text));
    StringBuilder out = new StringBuilder();
    dump(root.getFirstChildNode(), out);
    return out.toString();
  }

  /** Composite nodes as TYPE[children], tokens as their text. */
  private static void dump(ASTNode node, StringBuilder out) {
    // Walks a run of siblings; recursing into each node's first child prints the nested levels.
    for (; node != null; node = node.getTreeNext()) {
      if (node.getElementType() == TokenType.WHITE_SPACE) continue;
      // A space separates items except right after an opening bracket, so a child x of A prints as
      // A[x rather than A[ x.
      if (out.length() > 0 && out.charAt(out.length() - 1) != '[') out.append(' ');
      // Only a leaf that has text and is not a composite type prints as bare text. A leaf with no
      // text, such as an empty error element, falls through and prints as TYPE[], and so does an
      // empty composite.
      if (node.getFirstChildNode() == null && node.getTextLength() > 0 && !(node.getElementType() instanceof QlCompositeElementType)) {
        out.append(node.getText());
        continue;
      }
      // The QL_ prefix is stripped, so QL_SELECT_STATEMENT prints as SELECT_STATEMENT.
      out.append(node.getElementType().toString().replaceFirst("^QL_", "")).append('[');
      dump(node.getFirstChildNode(), out);
      out.append(']');
    }
  }

  @Test
  void selectStatement() {
    // Precedence shows in the nesting: OR holds AND, the comparison's right side holds PLUS_MINUS
    // over MUL_DIV, and the AND belonging to BETWEEN stays inside BETWEEN_EXPRESSION instead of
    // forming an AND_EXPRESSION.
    assertEquals("SELECT_STATEMENT[QUERY_EXPRESSION[SELECT_CLAUSE[SELECT ALIAS_DEFINITION[REFERENCE_EXPRESSION[REFERENCE_EXPRESSION[IDENTIFIER[e]] . IDENTIFIER[name]] AS IDENTIFIER[n]]]"
                 + " FROM_CLAUSE[FROM JOIN_EXPRESSION[ALIAS_DEFINITION[REFERENCE_EXPRESSION[IDENTIFIER[Employee]] IDENTIFIER[e]] LEFT JOIN ALIAS_DEFINITION[REFERENCE_EXPRESSION[REFERENCE_EXPRESSION[IDENTIFIER[e]] . IDENTIFIER[projects]] IDENTIFIER[p]]]]"
                 + " WHERE_CLAUSE[WHERE OR_EXPRESSION[AND_EXPRESSION[COMPARISON_EXPRESSION[REFERENCE_EXPRESSION[IDENTIFIER[e]] > PLUS_MINUS_EXPRESSION[NUMERIC_LITERAL[1] + MUL_DIV_EXPRESSION[NUMERIC_LITERAL[2] * INPUT_PARAMETER[: IDENTIFIER[x]]]]]"
                 + " AND BETWEEN_EXPRESSION[REFERENCE_EXPRESSION[IDENTIFIER[p]] BETWEEN INPUT_PARAMETER[? 1] AND INPUT_PARAMETER[? 2]]]"
                 + " OR IS_EMPTY_EXPRESSION[REFERENCE_EXPRESSION[REFERENCE_EXPRESSION[IDENTIFIER[e]] . IDENTIFIER[projects]] IS NOT EMPTY]]]"
                 + " ORDER_BY_CLAUSE[ORDER BY REFERENCE_EXPRESSION[IDENTIFIER[n]] DESC]]]",
                 parse(JpqlLanguage.JPQL, "SELECT e.name AS n FROM Employee e LEFT JOIN e.projects p " +
                                          "WHERE e > 1 + 2 * :x AND p BETWEEN ?1 AND ?2 OR e.projects IS NOT EMPTY ORDER BY n DESC"));
  }

  @Test
  void updateAndSubquery() {
    // The parenthesised subquery parses as a QUERY_EXPRESSION with a SIMPLE_SELECT_CLAUSE, and
    // MAX(salary) parses as an aggregate on the right of a SET assignment.
    assertEquals("UPDATE_STATEMENT[UPDATE_CLAUSE[UPDATE REFERENCE_EXPRESSION[IDENTIFIER[Employee]]]"
                 + " SET_CLAUSE[SET SET_ASSIGNMENT[REFERENCE_EXPRESSION[IDENTIFIER[salary]] = AGGREGATE_EXPRESSION[MAX ( REFERENCE_EXPRESSION[IDENTIFIER[salary]] )]]]"
                 + " WHERE_CLAUSE[WHERE EXISTS_EXPRESSION[EXISTS QUERY_EXPRESSION[( SIMPLE_SELECT_CLAUSE[SELECT REFERENCE_EXPRESSION[IDENTIFIER[d]]]"
                 + " FROM_CLAUSE[FROM ALIAS_DEFINITION[REFERENCE_EXPRESSION[IDENTIFIER[Dept]] IDENTIFIER[d]]] )]]]]",
                 parse(JpqlLanguage.JPQL, "UPDATE Employee SET salary = MAX(salary) WHERE EXISTS (SELECT d FROM Dept d)"));
  }

  @Test
  void hqlOnlyForms() {
    // HQL accepts a query that starts at FROM, and a cast to a named type.
    assertEquals("SELECT_STATEMENT[QUERY_EXPRESSION[FROM_CLAUSE[from ALIAS_DEFINITION[REFERENCE_EXPRESSION[IDENTIFIER[Cat]] IDENTIFIER[c]]]"
                 + " WHERE_CLAUSE[where COMPARISON_EXPRESSION[CAST_EXPRESSION[cast ( REFERENCE_EXPRESSION[IDENTIFIER[c]] as HQL_TYPE_EXPRESSION[string] )] = STRING_LITERAL['x']]]]]",
                 parse(JpqlLanguage.HQL, "from Cat c where cast(c as string) = 'x'"));
    // In JPQL the same text forms no statement: an empty error element comes first, then one error
    // element spanning all of the text.
    assertEquals("ERROR_ELEMENT[] ERROR_ELEMENT[from Cat c]", parse(JpqlLanguage.JPQL, "from Cat c"));
  }

  @Test
  void errorsAreMarkedAndParsingGoesOn() {
    // The missing select expression and the missing right operand each become an empty error
    // element in place, and the stray ')' after the statement ends up in an error element of its
    // own.
    assertEquals("SELECT_STATEMENT[QUERY_EXPRESSION[SELECT_CLAUSE[SELECT ERROR_ELEMENT[]] FROM_CLAUSE[FROM ALIAS_DEFINITION[REFERENCE_EXPRESSION[IDENTIFIER[E]] IDENTIFIER[e]]]"
                 + " WHERE_CLAUSE[WHERE COMPARISON_EXPRESSION[REFERENCE_EXPRESSION[IDENTIFIER[e]] = ERROR_ELEMENT[]]]]] ERROR_ELEMENT[)]",
                 parse(JpqlLanguage.JPQL, "SELECT FROM E e WHERE e = )"));
  }
}
