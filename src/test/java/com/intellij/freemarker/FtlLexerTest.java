/*
 * Checks the FreeMarker lexer by writing each token stream as one string of TYPE:text pairs and
 * comparing it with an expected string. The tokens helper drives the lexer, and each test feeds it
 * a small template. The cases cover angle and square tag syntax, expressions in tags and
 * interpolations, raw strings, an unclosed comment, and guessing the directive style from text.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.lexer.FtlLexer;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FtlLexerTest {
  /** "TYPE:text" of each token, separated by spaces, white space left out. */
  static String tokens(String text) {
    FtlLexer lexer = FtlLexer.createLexer();
    lexer.start(text);
    StringBuilder sb = new StringBuilder();
    // The loop ends when getTokenType returns null, which marks the end of the text. advance comes
    // after the type and text are read, because both describe the current token.
    while (lexer.getTokenType() != null) {
      if (!"WHITE_SPACE".equals(lexer.getTokenType().toString())) {
        // A space goes only between entries. The text is the raw token text, so an escape such as
        // \n stays as two characters.
        sb.append(sb.length() == 0 ? "" : " ").append(lexer.getTokenType()).append(':').append(lexer.getTokenText());
      }
      lexer.advance();
    }
    return sb.toString();
  }

  @Test
  void smallTemplate() {
    assertEquals("START_DIRECTIVE_START:<# if:if LEFT_PAREN:( IDENTIFIER:x GT:> NUMBER:1 RIGHT_PAREN:) DIRECTIVE_END:> " +
                 "TEMPLATE_TEXT:Hi  EL_START:${ IDENTIFIER:user DOT:. IDENTIFIER:name EL_END:} TEMPLATE_TEXT:! " +
                 "END_DIRECTIVE_START:</# if:if DIRECTIVE_END:> COMMENT_TEXT:<#-- c --> " +
                 "START_MACRO_START:<@ IDENTIFIER:m IDENTIFIER:a EQ:= SINGLE_QUOTE:' STRING_TEXT:s CHAR_ESCAPE:\\n SINGLE_QUOTE:' EMPTY_DIRECTIVE_END:/>",
                 tokens("<#if (x > 1)>Hi ${user.name}!</#if><#-- c --><@m a='s\\n'/>"));
  }

  @Test
  void comparisonOutsideParenthesesEndsTheTag() {
    // Without parentheses the > after a ends the if tag, so the " b>" that follows is template
    // text, not a comparison.
    assertEquals("START_DIRECTIVE_START:<# if:if IDENTIFIER:a DIRECTIVE_END:> TEMPLATE_TEXT: b>",
                 tokens("<#if a> b>"));
    assertEquals("EL_START:${ IDENTIFIER:a GTE:>= IDENTIFIER:b AND:&& BOOLEAN:true EL_END:}", tokens("${a >= b && true}"));
  }

  @Test
  void rawStringKeepsEscapesAndInterpolationsAsText() {
    // After r" the escape and the ${b} stay inside one STRING_TEXT token instead of becoming
    // CHAR_ESCAPE and EL_START tokens.
    assertEquals("EL_START:${ R_DOUBLE_QUOTE:r\" STRING_TEXT:a\\n${b} DOUBLE_QUOTE:\" EL_END:}", tokens("${r\"a\\n${b}\"}"));
  }

  @Test
  void squareSyntaxAndUnclosedComment() {
    assertEquals("START_DIRECTIVE_START:[# list:list IDENTIFIER:xs AS:as IDENTIFIER:x DIRECTIVE_END:] TEMPLATE_TEXT:<b>" +
                 " TERSE_COMMENT_START:[#-- open", tokens("[#list xs as x]<b>[#-- open"));
    // Here [#ftl] comes before <#if> and the guess is SQUARE. Text with no directive at all yields
    // ANGLE.
    assertEquals(FtlDirectiveStyle.SQUARE, FtlLexer.guessDirectiveStyle("text [#ftl] <#if>"));
    assertEquals(FtlDirectiveStyle.ANGLE, FtlLexer.guessDirectiveStyle("no directives ${x}"));
  }
}
