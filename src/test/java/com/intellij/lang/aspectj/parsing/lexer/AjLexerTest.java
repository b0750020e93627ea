/*
 * Runs AjLexer over short texts and compares the resulting token stream with expected names.
 * tokens calls start once, then reads getTokenType and advances until the type is null, dropping
 * white space. The tests cover context-dependent keywords, literals, comments, bad characters and
 * an unterminated comment.
 */
package com.intellij.lang.aspectj.parsing.lexer;

import com.intellij.psi.JavaTokenType;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.JavaDocElementType;
import com.intellij.psi.tree.IElementType;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class AjLexerTest {
  /** The tokens of the text, white space left out, each as "TYPE" or "TYPE:text". */
  private static List<String> tokens(String text) {
    AjLexer lexer = new AjLexer();
    lexer.start(text);
    List<String> result = new ArrayList<>();
    for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
      if (type == TokenType.WHITE_SPACE) continue;
      // Identifiers print as ID:text so that different names can be told apart; other tokens print
      // only their type name.
      result.add(type == JavaTokenType.IDENTIFIER ? "ID:" + lexer.getTokenText() : type.toString());
    }
    return result;
  }

  @Test
  void lexesASmallAspect() {
    assertEquals(List.of("AJ:PRIVILEGED_KEYWORD", "AJ:ASPECT_KEYWORD", "ID:Trace", "LBRACE",
                         "AJ:POINTCUT_KEYWORD", "ID:calls", "LPARENTH", "RPARENTH", "COLON", "ID:call", "LPARENTH", "ASTERISK",
                         "ID:Foo", "DOT", "ASTERISK", "LPARENTH", "DOT", "DOT", "RPARENTH", "RPARENTH", "SEMICOLON",
                         "AJ:BEFORE_KEYWORD", "LPARENTH", "RPARENTH", "COLON", "ID:calls", "LPARENTH", "RPARENTH", "LBRACE", "RBRACE",
                         "RBRACE"),
                 tokens("privileged aspect Trace {\n  pointcut calls(): call(* Foo.*(..));\n  before(): calls() {}\n}"));
  }

  @Test
  void declareKindsAreKeywordsOnlyAfterDeclare() {
    // After declare, parents is lexed as a keyword, but error and warning after the semicolon stay
    // identifiers.
    assertEquals(List.of("AJ:DECLARE_KEYWORD", "AJ:PARENTS_KEYWORD", "COLON", "ID:A", "IMPLEMENTS_KEYWORD", "ID:B", "SEMICOLON",
                         "ID:error", "EQ", "ID:warning", "SEMICOLON"),
                 tokens("declare parents: A implements B; error = warning;"));
    // Only the word right after "declare @" becomes TYPE_KEYWORD; the second occurrence of "type"
    // is an identifier.
    assertEquals(List.of("AJ:DECLARE_KEYWORD", "AT", "AJ:TYPE_KEYWORD", "COLON", "ID:type"),
                 tokens("declare @type: type"));
  }

  @Test
  void adviceWordsAfterADotAndReturningBeforeAParameterListStayIdentifiers() {
    // An after that follows a dot is a method name, and a returning with no parenthesis after it
    // stays an identifier; the second case lexes both as keywords.
    assertEquals(List.of("ID:list", "DOT", "ID:after", "LPARENTH", "RPARENTH", "SEMICOLON", "ID:returning"),
                 tokens("list.after(); returning"));
    assertEquals(List.of("AJ:AFTER_KEYWORD", "LPARENTH", "RPARENTH", "AJ:RETURNING_KEYWORD", "LPARENTH", "ID:r", "RPARENTH"),
                 tokens("after() returning(r)"));
  }

  @Test
  void literalsCommentsAndBadCharacters() {
    AjLexer lexer = new AjLexer();
    // Holds one sample of each token kind; the string contains an escaped quote, so the literal
    // must not end at the inner quote.
    lexer.start("/** doc */ // line\n/* c */ 0x1FL 2.5f 7 \"s\\\"t\" 'c' ... #");
    List<IElementType> types = new ArrayList<>();
    List<String> texts = new ArrayList<>();
    for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
      if (type == TokenType.WHITE_SPACE) continue;
      types.add(type);
      texts.add(lexer.getTokenText());
    }
    assertEquals(List.of(JavaDocElementType.DOC_COMMENT, JavaTokenType.END_OF_LINE_COMMENT, JavaTokenType.C_STYLE_COMMENT,
                         JavaTokenType.LONG_LITERAL, JavaTokenType.FLOAT_LITERAL, JavaTokenType.INTEGER_LITERAL,
                         JavaTokenType.STRING_LITERAL, JavaTokenType.CHARACTER_LITERAL, JavaTokenType.ELLIPSIS,
                         JavaTokenType.BAD_CHARACTER), types);
    // Index 6 is the string literal, and its text keeps the backslash and both quotes.
    assertEquals("\"s\\\"t\"", texts.get(6));
  }

  @Test
  void unterminatedCommentRunsToTheEnd() {
    AjLexer lexer = new AjLexer();
    lexer.start("aspect /* open");
    // The two advances pass the aspect keyword and the space, which leaves the comment as the
    // current token.
    lexer.advance();
    lexer.advance();
    assertEquals(JavaTokenType.C_STYLE_COMMENT, lexer.getTokenType());
    // The input is 14 characters long, so the open comment runs to the end of the text.
    assertEquals(14, lexer.getTokenEnd());
    lexer.advance();
    assertEquals(null, lexer.getTokenType());
  }
}
