/*
 * Runs QlLexer over query text in the JPQL, HQL and EJBQL dialects and compares the resulting
 * tokens, written as type:text, with expected lists. It also checks the identifier and keyword
 * answers of the default, Hql and Ejbql QlNamesValidator.
 */
package com.intellij.jpa.ql;

import com.intellij.jpa.ql.parser.QlLexer;
import com.intellij.lang.Language;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class QlLexerTest {
  /**
   * Drives the lexer from start until getTokenType returns null at the end of the input.
   * Whitespace tokens are dropped, so the expected lists never spell out spaces or newlines.
   */
  private static List<String> lex(Language language, String text) {
    QlLexer lexer = new QlLexer(language);
    List<String> tokens = new ArrayList<>();
    for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
      IElementType type = lexer.getTokenType();
      if (type != TokenType.WHITE_SPACE) tokens.add(type + ":" + lexer.getTokenText());
    }
    return tokens;
  }

  @Test
  void query() {
    // Keywords match in any case but keep their source text; :low splits into ':' and an
    // identifier; ?1 splits into '?' and a number; and a doubled quote stays inside one string
    // token.
    assertEquals(List.of("SELECT:select", "identifier:e", ".:.", "identifier:name", "FROM:From", "identifier:Employee", "identifier:e",
                         "WHERE:WHERE", "identifier:e", ".:.", "identifier:salary", ">=:>=", ":::", "identifier:low", "AND:and",
                         "identifier:e", "<>:<>", "?:?", "number:1", "OR:or", "identifier:e", "LIKE:LIKE", "string:'a''b%'"),
                 lex(JpqlLanguage.JPQL, "select e.name From Employee e\nWHERE e.salary >= :low and e <> ?1 or e LIKE 'a''b%'"));
  }

  @Test
  void literalsAndOperators() {
    // 1.5e3, 10L and .5 each come out as one number, #{bean.id} is a single token, @ is a
    // BAD_CHARACTER, and a quote with no closing quote still yields a string token running to the
    // end.
    assertEquals(List.of("number:1.5e3", "+:+", "number:10L", "||:||", "string:\"x\"", "!=:!=", "number:.5", "#{..}:#{bean.id}",
                         "BAD_CHARACTER:@", "string:'open"),
                 lex(JpqlLanguage.JPQL, "1.5e3+10L||\"x\"!=.5 #{bean.id}@'open"));
  }

  @Test
  void keywordsDependOnDialect() {
    // In HQL, elements and member are keywords; in JPQL, elements is a name but case is a keyword;
    // in EJBQL, both case and join are names.
    assertEquals(List.of("ELEMENTS:elements", "(:(", "MEMBER:member", "):)"), lex(JpqlLanguage.HQL, "elements(member)"));
    assertEquals(List.of("identifier:elements", "CASE:case"), lex(JpqlLanguage.JPQL, "elements case"));
    assertEquals(List.of("identifier:case", "identifier:join"), lex(JpqlLanguage.EJBQL, "case join"));
  }

  @Test
  void namesValidatorUsesTheDialectsKeywords() {
    // With no dialect given, salary and key are identifiers, Select is rejected whatever its case,
    // and a name containing $ is rejected.
    assertTrue(new QlNamesValidator().isIdentifier("salary", null));
    assertFalse(new QlNamesValidator().isIdentifier("Select", null));
    assertTrue(new QlNamesValidator().isIdentifier("key", null));
    assertFalse(new QlNamesValidator().isIdentifier("a$b", null));
    // The dialect subclasses swap the keyword set: elements is reserved in Hql, while join is not
    // reserved in Ejbql.
    assertTrue(new QlNamesValidator.Hql().isKeyword("elements", null));
    assertFalse(new QlNamesValidator.Ejbql().isKeyword("join", null));
  }
}
