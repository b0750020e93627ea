/*
 * Splits query text into tokens without lexer states: advance looks at the first character left in
 * the range and picks a whitespace run, a word, a number, a quoted string, a #{...} parameter, or
 * an operator or punctuation mark, and set records the type and end offset. Words are checked
 * against the keyword map the constructor picks from the language; each map holds all keywords of
 * the previous one plus its own. charAt returns 0 past the range, so lookahead never reads beyond
 * it.
 */
package com.intellij.jpa.ql.parser;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.psi.QlTokenType;
import com.intellij.lang.Language;
import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import static com.intellij.jpa.ql.QlTypes.*;

/**
 * Hand-written lexer of the query languages (EJB QL, JPA QL, HQL). Keywords are matched without
 * regard to case against the dialect's keyword table; any other word is an identifier.
 */
public class QlLexer extends LexerBase {
  public static final IElementType QL_IDENTIFIER = new QlTokenType("identifier");

  public static final TokenSet QL_BINARY_OPERATORS = TokenSet.create(
    QL_OP_EQ, QL_OP_NE, QL_OP_HQL_NE, QL_OP_LT, QL_OP_LE, QL_OP_GT, QL_OP_GE,
    QL_OP_PLUS, QL_OP_MINUS, QL_OP_MUL, QL_OP_DIV, QL_OP_CONCAT, QL_AND, QL_OR);

  public static final Map<String, IElementType> EJB_KEYWORDS = keywords(
    QL_ABS, QL_AND, QL_AS, QL_ASC, QL_AVG, QL_BETWEEN, QL_BY, QL_CONCAT, QL_COUNT, QL_DESC, QL_DISTINCT, QL_EMPTY,
    QL_ESCAPE, QL_FALSE, QL_FROM, QL_IN, QL_IS, QL_LENGTH, QL_LIKE, QL_LOCATE, QL_MAX, QL_MEMBER, QL_MIN, QL_MOD,
    QL_NOT, QL_NULL, QL_OBJECT, QL_OF, QL_OR, QL_ORDER, QL_SELECT, QL_SQRT, QL_SUBSTRING, QL_SUM, QL_TRUE, QL_WHERE);

  /**
   * Built from all EJB keywords plus these, so every EJB keyword is also a JPA keyword; HQL
   * extends JPA the same way.
   */
  public static final Map<String, IElementType> JPA_KEYWORDS = keywords(EJB_KEYWORDS.values(),
    QL_ALL, QL_ANY, QL_BOTH, QL_CASE, QL_COALESCE, QL_CURRENT_DATE, QL_CURRENT_TIME, QL_CURRENT_TIMESTAMP, QL_DELETE,
    QL_ELSE, QL_END, QL_ENTRY, QL_EXISTS, QL_FETCH, QL_GROUP, QL_HAVING, QL_INDEX, QL_INNER, QL_JOIN, QL_KEY,
    QL_LEADING, QL_LEFT, QL_LOWER, QL_NEW, QL_NULLIF, QL_OUTER, QL_SET, QL_SIZE, QL_SOME, QL_THEN, QL_TRAILING,
    QL_TRIM, QL_TYPE, QL_UPDATE, QL_UPPER, QL_VALUE, QL_WHEN);

  public static final Map<String, IElementType> HQL_KEYWORDS = keywords(JPA_KEYWORDS.values(),
    QL_CAST, QL_CLASS, QL_ELEMENTS, QL_EXTRACT, QL_FULL, QL_INDICES, QL_INSERT, QL_INTO, QL_LIST, QL_MAP,
    QL_MAXELEMENT, QL_MAXINDEX, QL_MINELEMENT, QL_MININDEX, QL_NO, QL_PROPERTIES, QL_RIGHT, QL_VERSIONED, QL_WITH,
    QL_YES);

  /** Keywords that are also accepted where a name is expected (e.g. an attribute called "type"). */
  private static final Set<String> OPTIONAL_KEYWORDS = words(
    "KEY", "VALUE", "ENTRY", "INDEX", "TYPE", "CLASS", "SIZE", "LENGTH", "MAP", "LIST", "OBJECT", "ELEMENTS",
    "INDICES", "PROPERTIES", "VERSIONED", "MEMBER", "OF");

  public static final Set<String> HQL_DATETIME_TYPES = words("date", "time", "timestamp", "calendar", "calendar_date");
  public static final Set<String> HQL_NUMERIC_TYPES = words(
    "integer", "int", "long", "short", "byte", "float", "double", "big_decimal", "big_integer");

  /**
   * Shared by every lexer of one language; the three maps are unmodifiable.
   */
  private final Map<String, IElementType> myKeywords;
  private CharSequence myBuffer;
  private int myStart;
  private int myEnd;
  /**
   * Exclusive end of the range being lexed; the current token is myStart up to myEnd, and myType
   * is null once the range is used up.
   */
  private int myBufferEnd;
  private IElementType myType;

  public QlLexer(Language language) {
    myKeywords = getKeywordMap(language);
  }

  public static Map<String, IElementType> getKeywordMap(Language language) {
    // Any language other than HQL or EJBQL, JPQL included, gets the JPA table.
    return language == JpqlLanguage.HQL ? HQL_KEYWORDS : language == JpqlLanguage.EJBQL ? EJB_KEYWORDS : JPA_KEYWORDS;
  }

  public static boolean isOptionalKeyword(String s) {
    return OPTIONAL_KEYWORDS.contains(s);
  }

  private static Map<String, IElementType> keywords(IElementType... types) {
    return keywords(Collections.<IElementType>emptyList(), types);
  }

  private static Map<String, IElementType> keywords(Iterable<IElementType> base, IElementType... types) {
    // Case-insensitive keys, so "select" and "SeLeCt" hit the same entry; each key is the token
    // type's toString, and a later put for the same word replaces the earlier one.
    Map<String, IElementType> map = new TreeMap<String, IElementType>(String.CASE_INSENSITIVE_ORDER);
    for (IElementType t : base) map.put(t.toString(), t);
    for (IElementType t : types) map.put(t.toString(), t);
    return Collections.unmodifiableMap(map);
  }

  private static Set<String> words(String... words) {
    Set<String> set = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
    set.addAll(Arrays.asList(words));
    return Collections.unmodifiableSet(set);
  }

  /**
   * initialState is ignored and getState is always 0, so lexing can restart at any token; setting
   * myEnd first lets advance treat startOffset as the previous token's end.
   */
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myBufferEnd = endOffset;
    myEnd = startOffset;
    advance();
  }

  public int getState() {
    return 0;
  }

  public IElementType getTokenType() {
    return myType;
  }

  public int getTokenStart() {
    return myStart;
  }

  public int getTokenEnd() {
    return myEnd;
  }

  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  public int getBufferEnd() {
    return myBufferEnd;
  }

  public void advance() {
    // Each token starts where the previous one ended.
    myStart = myEnd;
    if (myStart >= myBufferEnd) {
      myType = null;
      return;
    }
    int i = myStart;
    char c = myBuffer.charAt(i);
    if (Character.isWhitespace(c)) {
      while (i < myBufferEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
      set(TokenType.WHITE_SPACE, i);
    }
    else if (Character.isJavaIdentifierStart(c) && c != '$') {
      while (i < myBufferEnd && Character.isJavaIdentifierPart(myBuffer.charAt(i))) i++;
      // The whole word is looked up, so "from" is QL_FROM but "fromDate" is an identifier; '$'
      // cannot start a word and lexes as QL_DOLLAR, though it may appear inside one.
      IElementType keyword = myKeywords.get(myBuffer.subSequence(myStart, i).toString());
      set(keyword != null ? keyword : QL_IDENTIFIER, i);
    }
    else if (Character.isDigit(c) || c == '.' && Character.isDigit(charAt(i + 1))) {
      set(QL_NUMBER, number(i));
    }
    else if (c == '\'' || c == '"') {
      // Skips the opening quote; the same character closes the string.
      i++;
      while (i < myBufferEnd) {
        if (myBuffer.charAt(i++) == c) {
          // For 'it''s', the quote after "it" is followed by another, so both are consumed and
          // scanning goes on; the last quote ends the token. With no closing quote the string runs
          // to the end of the range.
          if (charAt(i) != c) break;  // a doubled quote stands for one quote
          i++;
        }
      }
      set(QL_STRING, i);
    }
    else if (c == '#' && charAt(i + 1) == '{') {
      while (i < myBufferEnd && myBuffer.charAt(i) != '}') i++;
      set(QL_EL_PARAMETER, Math.min(i + 1, myBufferEnd));
    }
    else {
      // charAt yields 0 past the range, so a one-character operator at the very end still lexes.
      operator(c, charAt(i + 1));
    }
  }

  /**
   * Example "1.5e-3f": "1", then '.' with a digit after it takes "5", then 'e' followed by '-' and
   * a digit skips two characters and takes "3", then 'f' is taken because no identifier character
   * follows. In "1." the number ends before the dot.
   */
  private int number(int i) {
    while (Character.isDigit(charAt(i))) i++;
    if (charAt(i) == '.' && Character.isDigit(charAt(i + 1))) {
      i++;
      while (Character.isDigit(charAt(i))) i++;
    }
    if ((charAt(i) == 'e' || charAt(i) == 'E') &&
        (Character.isDigit(charAt(i + 1)) || (charAt(i + 1) == '+' || charAt(i + 1) == '-') && Character.isDigit(charAt(i + 2)))) {
      i += 2;
      while (Character.isDigit(charAt(i))) i++;
    }
    // A suffix counts only when no identifier character follows: "10L" is one number, while "10Lx"
    // gives the number "10" and then the identifier "Lx".
    if ("lLfFdD".indexOf(charAt(i)) >= 0 && !Character.isJavaIdentifierPart(charAt(i + 1))) i++;
    return i;
  }

  private void operator(char c, char next) {
    switch (c) {
      // Two-character forms are checked before the one-character one.
      case '<':
        if (next == '>') { set(QL_OP_NE, myStart + 2); return; }
        if (next == '=') { set(QL_OP_LE, myStart + 2); return; }
        set(QL_OP_LT, myStart + 1); return;
      case '>':
        if (next == '=') { set(QL_OP_GE, myStart + 2); return; }
        set(QL_OP_GT, myStart + 1); return;
      case '!':
        if (next == '=') { set(QL_OP_HQL_NE, myStart + 2); return; }
        // A lone '!' or '|' falls out of the switch and becomes BAD_CHARACTER.
        break;
      case '|':
        if (next == '|') { set(QL_OP_CONCAT, myStart + 2); return; }
        break;
      case '=': set(QL_OP_EQ, myStart + 1); return;
      case '+': set(QL_OP_PLUS, myStart + 1); return;
      case '-': set(QL_OP_MINUS, myStart + 1); return;
      case '*': set(QL_OP_MUL, myStart + 1); return;
      case '/': set(QL_OP_DIV, myStart + 1); return;
      case '(': set(QL_LEFT_PAREN, myStart + 1); return;
      case ')': set(QL_RIGHT_PAREN, myStart + 1); return;
      case '[': set(QL_LEFT_BRACKET, myStart + 1); return;
      case ']': set(QL_RIGHT_BRACKET, myStart + 1); return;
      case '{': set(QL_LEFT_BRACE, myStart + 1); return;
      case '}': set(QL_RIGHT_BRACE, myStart + 1); return;
      case ',': set(QL_COMMA, myStart + 1); return;
      case '.': set(QL_DOT, myStart + 1); return;
      case ':': set(QL_COLON, myStart + 1); return;
      case '?': set(QL_QUEST, myStart + 1); return;
      case ';': set(QL_SEMICOLON, myStart + 1); return;
      case '$': set(QL_DOLLAR, myStart + 1); return;
    }
    set(TokenType.BAD_CHARACTER, myStart + 1);
  }

  private char charAt(int i) {
    // Zero stands for no character, so lookahead tests fail at the end instead of throwing.
    return i < myBufferEnd ? myBuffer.charAt(i) : 0;
  }

  private void set(IElementType type, int end) {
    myType = type;
    myEnd = end;
  }
}
