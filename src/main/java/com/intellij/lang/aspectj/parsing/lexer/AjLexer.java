/*
 * Splits AspectJ source into tokens with a hand-written scanner. start resets the scan and calls
 * advance, which records the last two significant tokens and then lets lex classify the text at
 * the current offset by its first character. Words go through wordType, which uses that token
 * history to decide whether context-dependent AspectJ words are keywords. The static keyword and
 * operator tables are filled once from the token types' names.
 */
package com.intellij.lang.aspectj.parsing.lexer;

import com.intellij.lang.aspectj.parsing.AspectJTokenType;
import com.intellij.lexer.LexerBase;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.ElementType;
import com.intellij.psi.impl.source.tree.JavaDocElementType;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

/**
 * Lexer of AspectJ sources: the Java tokens plus the AspectJ keywords. Some AspectJ words are
 * keywords only where AspectJ syntax allows them ("error", "warning", "parents", "soft" and
 * "precedence" after "declare"; "type", "method", "field" and "constructor" after "declare @";
 * "returning" and "throwing" after the parameter list of an advice); elsewhere they stay
 * identifiers, as do "before", "after" and "around" after a dot.
 */
public class AjLexer extends LexerBase {
  /**
   * Maps keyword text to its Java token; wordType consults it before any AspectJ table, so Java
   * keywords always win.
   */
  private static final Map<String, IElementType> JAVA_KEYWORDS = new HashMap<String, IElementType>();
  /**
   * These AspectJ words are keywords wherever they appear, except that the advice words turn back
   * into identifiers after a dot.
   */
  private static final Map<String, IElementType> AJ_KEYWORDS = new HashMap<String, IElementType>();
  /**
   * Consulted only when the previous significant token is "declare".
   */
  private static final Map<String, IElementType> DECLARE_KINDS = new HashMap<String, IElementType>();
  /**
   * Consulted only when the two previous significant tokens are "declare" then "@".
   */
  private static final Map<String, IElementType> ANNOTATION_KINDS = new HashMap<String, IElementType>();
  /**
   * Operator text to token; lex tries three, two and then one character against it.
   */
  private static final Map<String, IElementType> OPERATORS = new HashMap<String, IElementType>();

  static {
    final IElementType[] java = {JavaTokenType.ABSTRACT_KEYWORD, JavaTokenType.ASSERT_KEYWORD, JavaTokenType.BOOLEAN_KEYWORD, JavaTokenType.BREAK_KEYWORD,
      JavaTokenType.BYTE_KEYWORD, JavaTokenType.CASE_KEYWORD, JavaTokenType.CATCH_KEYWORD, JavaTokenType.CHAR_KEYWORD,
      JavaTokenType.CLASS_KEYWORD, JavaTokenType.CONST_KEYWORD, JavaTokenType.CONTINUE_KEYWORD, JavaTokenType.DEFAULT_KEYWORD,
      JavaTokenType.DO_KEYWORD, JavaTokenType.DOUBLE_KEYWORD, JavaTokenType.ELSE_KEYWORD, JavaTokenType.ENUM_KEYWORD,
      JavaTokenType.EXTENDS_KEYWORD, JavaTokenType.FINAL_KEYWORD, JavaTokenType.FINALLY_KEYWORD, JavaTokenType.FLOAT_KEYWORD,
      JavaTokenType.FOR_KEYWORD, JavaTokenType.GOTO_KEYWORD, JavaTokenType.IF_KEYWORD, JavaTokenType.IMPLEMENTS_KEYWORD,
      JavaTokenType.IMPORT_KEYWORD, JavaTokenType.INSTANCEOF_KEYWORD, JavaTokenType.INT_KEYWORD, JavaTokenType.INTERFACE_KEYWORD,
      JavaTokenType.LONG_KEYWORD, JavaTokenType.NATIVE_KEYWORD, JavaTokenType.NEW_KEYWORD, JavaTokenType.PACKAGE_KEYWORD,
      JavaTokenType.PRIVATE_KEYWORD, JavaTokenType.PROTECTED_KEYWORD, JavaTokenType.PUBLIC_KEYWORD, JavaTokenType.RETURN_KEYWORD,
      JavaTokenType.SHORT_KEYWORD, JavaTokenType.STATIC_KEYWORD, JavaTokenType.STRICTFP_KEYWORD, JavaTokenType.SUPER_KEYWORD,
      JavaTokenType.SWITCH_KEYWORD, JavaTokenType.SYNCHRONIZED_KEYWORD, JavaTokenType.THIS_KEYWORD, JavaTokenType.THROW_KEYWORD,
      JavaTokenType.THROWS_KEYWORD, JavaTokenType.TRANSIENT_KEYWORD, JavaTokenType.TRY_KEYWORD, JavaTokenType.VOID_KEYWORD,
      JavaTokenType.VOLATILE_KEYWORD, JavaTokenType.WHILE_KEYWORD, JavaTokenType.TRUE_KEYWORD, JavaTokenType.FALSE_KEYWORD,
      JavaTokenType.NULL_KEYWORD};
    for (IElementType type : java) {
      // The key is derived from the token's name: ABSTRACT_KEYWORD loses its suffix and is
      // lowercased to "abstract".
      JAVA_KEYWORDS.put(type.toString().substring(0, type.toString().length() - "_KEYWORD".length()).toLowerCase(), type);
    }
    final IElementType[] aj = {AspectJTokenType.ASPECT_KEYWORD, AspectJTokenType.PRIVILEGED_KEYWORD, AspectJTokenType.ISSINGLETON_KEYWORD,
      AspectJTokenType.PERCFLOW_KEYWORD, AspectJTokenType.PERCFLOWBELOW_KEYWORD, AspectJTokenType.PERTARGET_KEYWORD,
      AspectJTokenType.PERTHIS_KEYWORD, AspectJTokenType.PERTYPE_KEYWORD, AspectJTokenType.PERTYPEWITHIN_KEYWORD,
      AspectJTokenType.AFTER_KEYWORD, AspectJTokenType.AROUND_KEYWORD, AspectJTokenType.BEFORE_KEYWORD,
      AspectJTokenType.POINTCUT_KEYWORD, AspectJTokenType.DECLARE_KEYWORD};
    // AspectJ token names also carry a leading prefix, so word strips both ends.
    for (IElementType type : aj) AJ_KEYWORDS.put(word(type), type);
    for (IElementType type : new IElementType[]{AspectJTokenType.ERROR_KEYWORD, AspectJTokenType.WARNING_KEYWORD,
      AspectJTokenType.PARENTS_KEYWORD, AspectJTokenType.SOFT_KEYWORD, AspectJTokenType.PRECEDENCE_KEYWORD}) {
      DECLARE_KINDS.put(word(type), type);
    }
    for (IElementType type : new IElementType[]{AspectJTokenType.TYPE_KEYWORD, AspectJTokenType.METHOD_KEYWORD,
      AspectJTokenType.FIELD_KEYWORD, AspectJTokenType.CONSTRUCTOR_KEYWORD}) {
      ANNOTATION_KINDS.put(word(type), type);
    }
    final Object[] operators = {"...", JavaTokenType.ELLIPSIS, "==", JavaTokenType.EQEQ, "!=", JavaTokenType.NE,
      "<=", JavaTokenType.LE, ">=", JavaTokenType.GE, "&&", JavaTokenType.ANDAND, "||", JavaTokenType.OROR,
      "++", JavaTokenType.PLUSPLUS, "--", JavaTokenType.MINUSMINUS, "(", JavaTokenType.LPARENTH, ")", JavaTokenType.RPARENTH,
      "{", JavaTokenType.LBRACE, "}", JavaTokenType.RBRACE, "[", JavaTokenType.LBRACKET, "]", JavaTokenType.RBRACKET,
      ";", JavaTokenType.SEMICOLON, ",", JavaTokenType.COMMA, ".", JavaTokenType.DOT, "@", JavaTokenType.AT,
      "=", JavaTokenType.EQ, "<", JavaTokenType.LT, ">", JavaTokenType.GT, "!", JavaTokenType.EXCL, "~", JavaTokenType.TILDE,
      "?", JavaTokenType.QUEST, ":", JavaTokenType.COLON, "+", JavaTokenType.PLUS, "-", JavaTokenType.MINUS,
      "*", JavaTokenType.ASTERISK, "/", JavaTokenType.DIV, "&", JavaTokenType.AND, "|", JavaTokenType.OR,
      "^", JavaTokenType.XOR, "%", JavaTokenType.PERC};
    // The array alternates text and token type, so entries are read in pairs.
    for (int i = 0; i < operators.length; i += 2) OPERATORS.put((String)operators[i], (IElementType)operators[i + 1]);
  }

  private static String word(IElementType keyword) {
    final String name = keyword.toString();
    // For a name of the form AJ:X_KEYWORD this returns "x": the three-character prefix and the
    // suffix are cut and the rest lowercased, so ASPECT_KEYWORD under that prefix gives "aspect".
    return name.substring("AJ:".length(), name.length() - "_KEYWORD".length()).toLowerCase();
  }

  private CharSequence myBuffer;
  private int myBufferEnd;
  private int myTokenStart;
  private int myTokenEnd;
  /**
   * Null once the scan passes the end, which getTokenType reports as the end of input.
   */
  private IElementType myTokenType;
  /** The last two tokens that are not white space or comments, the latest first. */
  private IElementType myPrevious;
  private IElementType myBeforePrevious;

  /**
   * The history is cleared, so a scan started mid-buffer sees no preceding keyword context;
   * initialState is ignored.
   */
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myBufferEnd = endOffset;
    myTokenEnd = startOffset;
    myPrevious = null;
    myBeforePrevious = null;
    myTokenType = null;
    advance();
  }

  public int getState() {
    // The keyword context held in myPrevious and myBeforePrevious is not part of the state, which
    // is always 0.
    return 0;
  }

  public IElementType getTokenType() {
    return myTokenType;
  }

  public int getTokenStart() {
    return myTokenStart;
  }

  public int getTokenEnd() {
    return myTokenEnd;
  }

  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  public int getBufferEnd() {
    return myBufferEnd;
  }

  public void advance() {
    if (myTokenType != null && myTokenType != TokenType.WHITE_SPACE && !ElementType.JAVA_COMMENT_BIT_SET.contains(myTokenType)) {
      myBeforePrevious = myPrevious;
      myPrevious = myTokenType;
    }
    myTokenStart = myTokenEnd;
    // At or past the end the token becomes null and lex is not called.
    if (myTokenStart >= myBufferEnd) {
      myTokenType = null;
      return;
    }
    myTokenType = lex();
  }

  private char at(int offset) {
    // Reading past the end yields the character 0, which no branch of lex treats as whitespace, a
    // digit or part of a word, so lookaheads need no bounds checks.
    return offset < myBufferEnd ? myBuffer.charAt(offset) : 0;
  }

  private IElementType lex() {
    final int start = myTokenStart;
    final char c = at(start);
    if (Character.isWhitespace(c)) {
      int i = start;
      while (i < myBufferEnd && Character.isWhitespace(at(i))) i++;
      myTokenEnd = i;
      return TokenType.WHITE_SPACE;
    }
    // The comment stops before the line break, which then lexes as white space.
    if (c == '/' && at(start + 1) == '/') {
      int i = start;
      while (i < myBufferEnd && at(i) != '\n' && at(i) != '\r') i++;
      myTokenEnd = i;
      return JavaTokenType.END_OF_LINE_COMMENT;
    }
    if (c == '/' && at(start + 1) == '*') {
      final boolean doc = at(start + 2) == '*' && at(start + 3) != '/';
      int i = start + 2;
      while (i < myBufferEnd && !(at(i) == '*' && at(i + 1) == '/')) i++;
      // An unclosed comment runs to the end of the buffer.
      myTokenEnd = Math.min(i + 2, myBufferEnd);
      return doc ? JavaDocElementType.DOC_COMMENT : JavaTokenType.C_STYLE_COMMENT;
    }
    if (Character.isJavaIdentifierStart(c)) {
      int i = start;
      while (i < myBufferEnd && Character.isJavaIdentifierPart(at(i))) i++;
      myTokenEnd = i;
      return wordType(myBuffer.subSequence(start, i).toString());
    }
    // ".5" lexes as a number; a dot not followed by a digit falls through to the operators.
    if (Character.isDigit(c) || c == '.' && Character.isDigit(at(start + 1))) {
      return number(start);
    }
    if (c == '"' || c == '\'') {
      int i = start + 1;
      while (i < myBufferEnd && at(i) != c && at(i) != '\n') {
        // A backslash skips the character after it, so in "a\"b" the escaped quote does not end
        // the literal.
        i += at(i) == '\\' ? 2 : 1;
      }
      // The end includes the closing quote; an unclosed literal stops at the line end or the
      // buffer end.
      myTokenEnd = Math.min(i + 1, myBufferEnd);
      return c == '"' ? JavaTokenType.STRING_LITERAL : JavaTokenType.CHARACTER_LITERAL;
    }
    // Longest match first: "..." beats "." and "==" beats "=". Shifts such as ">>" are not in the
    // table, so they come out as one GT per character, which keeps the parser's counting of "<"
    // and ">" balanced for nested type arguments.
    for (int length = 3; length >= 1; length--) {
      if (start + length <= myBufferEnd) {
        final IElementType operator = OPERATORS.get(myBuffer.subSequence(start, start + length).toString());
        if (operator != null) {
          myTokenEnd = start + length;
          return operator;
        }
      }
    }
    // Any other character becomes a one-character BAD_CHARACTER, so the scan always moves forward.
    myTokenEnd = start + 1;
    return JavaTokenType.BAD_CHARACTER;
  }

  private IElementType wordType(String word) {
    final IElementType javaKeyword = JAVA_KEYWORDS.get(word);
    if (javaKeyword != null) return javaKeyword;
    final IElementType ajKeyword = AJ_KEYWORDS.get(word);
    if (ajKeyword != null) {
      // "Foo.before" keeps "before" as a name while "before(" starts advice; other AspectJ
      // keywords stay keywords even after a dot.
      final boolean member = myPrevious == JavaTokenType.DOT;
      final boolean advice = ajKeyword == AspectJTokenType.BEFORE_KEYWORD || ajKeyword == AspectJTokenType.AFTER_KEYWORD ||
                             ajKeyword == AspectJTokenType.AROUND_KEYWORD;
      return member && advice ? JavaTokenType.IDENTIFIER : ajKeyword;
    }
    // So "declare error" gets the keyword while a field named "error" stays an identifier.
    if (myPrevious == AspectJTokenType.DECLARE_KEYWORD && DECLARE_KINDS.containsKey(word)) return DECLARE_KINDS.get(word);
    // Matches "declare @method" and the like; "@method" elsewhere keeps "method" an identifier.
    if (myPrevious == JavaTokenType.AT && myBeforePrevious == AspectJTokenType.DECLARE_KEYWORD && ANNOTATION_KINDS.containsKey(word)) {
      return ANNOTATION_KINDS.get(word);
    }
    // Keyed only on a preceding ")", as after the parameter list of "after() returning(..)".
    if (myPrevious == JavaTokenType.RPARENTH && ("returning".equals(word) || "throwing".equals(word))) {
      return "returning".equals(word) ? AspectJTokenType.RETURNING_KEYWORD : AspectJTokenType.THROWING_KEYWORD;
    }
    return JavaTokenType.IDENTIFIER;
  }

  private IElementType number(int start) {
    int i = start;
    boolean floating = false;
    // Hex digits include 'd' and 'f', so this loop takes them as digits and only 'L' can act as a
    // suffix after a hex number.
    if (at(i) == '0' && (at(i + 1) == 'x' || at(i + 1) == 'X')) {
      i += 2;
      while (Character.digit(at(i), 16) >= 0 || at(i) == '_') i++;
    }
    else {
      while (Character.isDigit(at(i)) || at(i) == '_') i++;
      // A dot starts a fraction when a digit follows, or when neither a word nor another dot
      // follows: "1." is a double, but in "1..2" or "1.foo" the dot is left for the next token.
      if (at(i) == '.' && Character.isDigit(at(i + 1)) || at(i) == '.' && !Character.isJavaIdentifierStart(at(i + 1)) && at(i + 1) != '.') {
        floating = true;
        i++;
        while (Character.isDigit(at(i)) || at(i) == '_') i++;
      }
      // An exponent, with an optional sign, also makes the literal floating even without a
      // fraction, as in "1e5".
      if (at(i) == 'e' || at(i) == 'E') {
        floating = true;
        i++;
        if (at(i) == '+' || at(i) == '-') i++;
        while (Character.isDigit(at(i))) i++;
      }
    }
    final char suffix = Character.toLowerCase(at(i));
    IElementType type = floating ? JavaTokenType.DOUBLE_LITERAL : JavaTokenType.INTEGER_LITERAL;
    // 'L' applies only to integers, while 'f' and 'd' also turn an integer into a float or double:
    // "10L" gives LONG, "3f" FLOAT and "2d" DOUBLE.
    if (suffix == 'l' && !floating) { type = JavaTokenType.LONG_LITERAL; i++; }
    else if (suffix == 'f') { type = JavaTokenType.FLOAT_LITERAL; i++; }
    else if (suffix == 'd') { type = JavaTokenType.DOUBLE_LITERAL; i++; }
    myTokenEnd = Math.min(i, myBufferEnd);
    return type;
  }
}
