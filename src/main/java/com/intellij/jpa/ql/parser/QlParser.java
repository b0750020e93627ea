/*
 * Parses one EJB QL, JPA QL or HQL statement into a PsiBuilder tree by recursive descent: parse
 * hands off to statement, which picks a select, update, delete or insert form, and clauses in turn
 * parse expressions through the levels OR, AND, NOT, predicate, additive, multiplicative, unary,
 * primary and path. Every helper shares the builder and the completion state that parse stores in
 * fields, and every token test goes through at(), so a completing builder learns each token the
 * grammar tried at the caret offset. Left-associative chains close a marker and then call
 * precede() on it, so repeated operators nest to the left. The HQL flag, fixed in the constructor,
 * turns on the extra HQL syntax.
 */
package com.intellij.jpa.ql.parser;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.jpa.ql.QlTypes.*;

/**
 * Recursive-descent parser of EJB QL, JPA QL and HQL statements, building the tree that
 * QlTypes.Factory turns into PSI. When the builder carries a completion state, every token the
 * parser tests for at the completion offset is recorded in it.
 */
public class QlParser implements PsiParser {
  /**
   * Each operator here is tested in this order by atAny, whatever the language, so the HQL-only
   * not-equal token is also taken when parsing JPQL.
   */
  private static final TokenSet COMPARISON_OPS = TokenSet.create(QL_OP_EQ, QL_OP_NE, QL_OP_HQL_NE, QL_OP_LT, QL_OP_LE, QL_OP_GT, QL_OP_GE);
  private static final TokenSet PLUS_MINUS_OPS = TokenSet.create(QL_OP_PLUS, QL_OP_MINUS, QL_OP_CONCAT);
  private static final TokenSet MUL_DIV_OPS = TokenSet.create(QL_OP_MUL, QL_OP_DIV);
  private static final TokenSet STRING_FUNCTIONS = TokenSet.create(QL_SUBSTRING, QL_TRIM, QL_LOWER, QL_UPPER);
  /**
   * These words count as functions only when '(' follows, so elsewhere the same tokens can still
   * reach the identifier branch of primary.
   */
  private static final TokenSet NUMERIC_FUNCTIONS = TokenSet.create(QL_LENGTH, QL_LOCATE, QL_ABS, QL_SQRT, QL_MOD, QL_SIZE, QL_INDEX);
  private static final TokenSet AGGREGATES = TokenSet.create(QL_AVG, QL_MAX, QL_MIN, QL_SUM, QL_COUNT);
  private static final TokenSet DATETIME_FUNCTIONS = TokenSet.create(QL_CURRENT_DATE, QL_CURRENT_TIME, QL_CURRENT_TIMESTAMP);
  private static final TokenSet ELEMENT_FUNCTIONS = TokenSet.create(QL_ELEMENTS, QL_MAXELEMENT, QL_MINELEMENT);
  private static final TokenSet INDICES_FUNCTIONS = TokenSet.create(QL_INDICES, QL_MAXINDEX, QL_MININDEX);
  private static final TokenSet JOIN_STARTS = TokenSet.create(QL_JOIN, QL_LEFT, QL_INNER);
  /**
   * HQL adds RIGHT and FULL to the tokens that may open a join; JPQL allows only JOIN, LEFT and
   * INNER.
   */
  private static final TokenSet HQL_JOIN_STARTS = TokenSet.orSet(JOIN_STARTS, TokenSet.create(QL_RIGHT, QL_FULL));

  /**
   * True only for the HQL language; it gates FROM-first queries, INSERT, VERSIONED, WITH, CAST,
   * EXTRACT, YES/NO, new list/map, RIGHT/FULL joins and the optional FROM of DELETE.
   */
  private final boolean myHql;
  /**
   * Set anew by each parse call and read by every helper, so one instance handles one parse at a
   * time.
   */
  private PsiBuilder b;
  private GeneratedParserUtilBase.CompletionState myState;

  public QlParser(Language language) {
    myHql = language == JpqlLanguage.HQL;
  }

  public ASTNode parse(IElementType root, PsiBuilder builder) {
    b = builder;
    // Only a builder that is a UserDataHolder can carry a completion state; with null, at() just
    // compares tokens and records nothing.
    myState = builder instanceof UserDataHolder ? ((UserDataHolder)builder).getUserData(GeneratedParserUtilBase.COMPLETION_STATE_KEY) : null;
    PsiBuilder.Marker file = b.mark();
    statement();
    // Tokens left after the statement, e.g. a stray ")" after "SELECT e FROM E e", are swallowed
    // into one error node so the tree covers the whole input.
    if (!b.eof()) {
      PsiBuilder.Marker rest = b.mark();
      while (!b.eof()) b.advanceLexer();
      rest.error("End of query expected");
    }
    // The root is closed after the error marker so that error node nests inside the root.
    file.done(root);
    return b.getTreeBuilt();
  }

  // ---- tokens

  private boolean at(IElementType type) {
    // Failed tests are recorded too, which is how completion learns every token the grammar would
    // accept at this offset.
    if (myState != null) myState.addItem(b.getCurrentOffset(), type);
    return b.getTokenType() == type;
  }

  /**
   * Stops at the first match, so members after a match are neither tested nor recorded.
   */
  private boolean atAny(TokenSet types) {
    for (IElementType type : types.getTypes()) {
      if (at(type)) return true;
    }
    return false;
  }

  private boolean consume(IElementType type) {
    if (!at(type)) return false;
    b.advanceLexer();
    return true;
  }

  private void expect(IElementType type) {
    if (!consume(type)) b.error("'" + type + "' expected");
  }

  /**
   * Peeks one token ahead by advancing and rolling back; it bypasses at(), so the peeked token is
   * never recorded for completion.
   */
  private boolean nextIs(IElementType type) {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    boolean result = b.getTokenType() == type;
    m.rollbackTo();
    return result;
  }

  /**
   * A keyword counts as a name only when it is in the HQL keyword map and the lexer calls its text
   * optional; the HQL map is used even for JPQL.
   */
  private boolean atIdentifier() {
    if (at(QlLexer.QL_IDENTIFIER)) return true;
    IElementType type = b.getTokenType();
    return type != null && QlLexer.getKeywordMap(JpqlLanguage.HQL).containsValue(type) &&
           QlLexer.isOptionalKeyword(b.getTokenText());
  }

  /** A name: an identifier token (or a keyword usable as a name) wrapped in an identifier node. */
  private boolean identifier(boolean anyKeyword) {
    IElementType type = b.getTokenType();
    // With anyKeyword, any keyword from the HQL map is taken as a name, as after ':' or '.'; on
    // failure the token is left unconsumed and false is returned.
    if (!atIdentifier() && !(anyKeyword && type != null && QlLexer.getKeywordMap(JpqlLanguage.HQL).containsValue(type))) {
      b.error("Identifier expected");
      return false;
    }
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    m.done(QL_IDENTIFIER);
    return true;
  }

  // ---- statements

  private void statement() {
    // In HQL a query may start at FROM, leaving out the select clause.
    if (at(QL_SELECT) || myHql && at(QL_FROM)) {
      PsiBuilder.Marker m = b.mark();
      query();
      m.done(QL_SELECT_STATEMENT);
    }
    else if (at(QL_UPDATE)) {
      update();
    }
    else if (at(QL_DELETE)) {
      delete();
    }
    else if (myHql && at(QL_INSERT)) {
      insert();
    }
    else {
      b.error("SELECT, UPDATE or DELETE expected");
    }
  }

  private void query() {
    PsiBuilder.Marker m = b.mark();
    queryClauses(false);
    m.done(QL_QUERY_EXPRESSION);
  }

  private void queryClauses(boolean subquery) {
    // The select clause is optional here; only FROM is reported when missing, and the later
    // clauses are still tried.
    if (at(QL_SELECT)) {
      PsiBuilder.Marker select = b.mark();
      b.advanceLexer();
      consume(QL_DISTINCT);
      do {
        selectItem();
      }
      while (consume(QL_COMMA));
      // Subqueries get the simple select-clause node type.
      select.done(subquery ? QL_SIMPLE_SELECT_CLAUSE : QL_SELECT_CLAUSE);
    }
    if (at(QL_FROM)) {
      PsiBuilder.Marker from = b.mark();
      b.advanceLexer();
      do {
        fromItem();
      }
      while (consume(QL_COMMA));
      from.done(QL_FROM_CLAUSE);
    }
    else {
      b.error("FROM expected");
    }
    // Clauses are tried only in the order WHERE, GROUP BY, HAVING, ORDER BY; e.g. in "ORDER BY x
    // WHERE y" the WHERE part is left over and ends in the trailing error node.
    conditionClause(QL_WHERE, QL_WHERE_CLAUSE);
    if (at(QL_GROUP)) listClause(QL_GROUP_BY_CLAUSE);
    conditionClause(QL_HAVING, QL_HAVING_CLAUSE);
    // A subquery never takes ORDER BY.
    if (!subquery && at(QL_ORDER)) listClause(QL_ORDER_BY_CLAUSE);
  }

  private void conditionClause(IElementType keyword, IElementType clause) {
    if (!at(keyword)) return;
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    expressionOrError();
    m.done(clause);
  }

  /** GROUP BY / ORDER BY: a list of items, the latter each with an optional ASC or DESC. */
  private void listClause(IElementType clause) {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    // A missing BY is reported, but the item list is still parsed.
    expect(QL_BY);
    do {
      expressionOrError();
      // ASC is tried before DESC, so at most one is taken; GROUP BY tests neither.
      if (clause == QL_ORDER_BY_CLAUSE && !consume(QL_ASC)) consume(QL_DESC);
    }
    while (consume(QL_COMMA));
    m.done(clause);
  }

  private void selectItem() {
    // Opened before the item so alias() can wrap item and name together, e.g. "e.name AS n"
    // becomes an alias definition over the reference and the identifier.
    PsiBuilder.Marker m = b.mark();
    if (at(QL_OBJECT)) {
      PsiBuilder.Marker object = b.mark();
      b.advanceLexer();
      expect(QL_LEFT_PAREN);
      path();
      expect(QL_RIGHT_PAREN);
      object.done(QL_OBJECT_SELECT_EXPRESSION);
    }
    else {
      expressionOrError();
    }
    alias(m);
  }

  /** Closes the marker as an alias definition when AS or a name follows; drops it otherwise. */
  private void alias(PsiBuilder.Marker m) {
    // A bare AS with no name still makes an alias definition, with identifier() reporting the
    // missing name.
    if (consume(QL_AS) || atIdentifier()) {
      identifier(false);
      m.done(QL_ALIAS_DEFINITION);
    }
    else {
      m.drop();
    }
  }

  private void fromItem() {
    // join wraps everything parsed so far plus each joined target; m wraps only the first item for
    // its alias.
    PsiBuilder.Marker join = b.mark();
    PsiBuilder.Marker m = b.mark();
    if (at(QL_IN)) {
      PsiBuilder.Marker in = b.mark();
      b.advanceLexer();
      expect(QL_LEFT_PAREN);
      path();
      expect(QL_RIGHT_PAREN);
      in.done(QL_IN_VARIABLE_EXPRESSION);
    }
    else {
      path();
    }
    alias(m);
    while (atAny(myHql ? HQL_JOIN_STARTS : JOIN_STARTS)) {
      // INNER alone, or LEFT (or HQL RIGHT/FULL) with optional OUTER; OUTER is not tested after
      // INNER, and JOIN is then required.
      if (!consume(QL_INNER) && (consume(QL_LEFT) || myHql && (consume(QL_RIGHT) || consume(QL_FULL)))) consume(QL_OUTER);
      expect(QL_JOIN);
      consume(QL_FETCH);
      PsiBuilder.Marker target = b.mark();
      path();
      alias(target);
      if (myHql && at(QL_WITH)) {
        PsiBuilder.Marker with = b.mark();
        b.advanceLexer();
        expressionOrError();
        with.done(QL_HQL_WITH_CLAUSE);
      }
      // Each join closes over all that precedes it and precede() opens the next, so "A a JOIN a.b
      // x JOIN x.c y" nests as JOIN(JOIN(A a, a.b x), x.c y); the last unused marker is dropped.
      join.done(QL_JOIN_EXPRESSION);
      join = join.precede();
    }
    join.drop();
  }

  private void update() {
    PsiBuilder.Marker statement = b.mark();
    PsiBuilder.Marker clause = b.mark();
    b.advanceLexer();
    if (myHql) consume(QL_VERSIONED);
    PsiBuilder.Marker target = b.mark();
    path();
    alias(target);
    // The update clause covers the keyword, the target and its alias, and is closed before SET.
    clause.done(QL_UPDATE_CLAUSE);
    if (at(QL_SET)) {
      PsiBuilder.Marker set = b.mark();
      b.advanceLexer();
      do {
        PsiBuilder.Marker assignment = b.mark();
        path();
        expect(QL_OP_EQ);
        expressionOrError();
        assignment.done(QL_SET_ASSIGNMENT);
      }
      while (consume(QL_COMMA));
      set.done(QL_SET_CLAUSE);
    }
    else {
      b.error("SET expected");
    }
    conditionClause(QL_WHERE, QL_WHERE_CLAUSE);
    statement.done(QL_UPDATE_STATEMENT);
  }

  private void delete() {
    PsiBuilder.Marker statement = b.mark();
    PsiBuilder.Marker clause = b.mark();
    b.advanceLexer();
    // FROM after DELETE is optional in HQL; JPQL reports it missing and parses on.
    if (!consume(QL_FROM) && !myHql) b.error("FROM expected");
    PsiBuilder.Marker target = b.mark();
    path();
    alias(target);
    clause.done(QL_DELETE_CLAUSE);
    conditionClause(QL_WHERE, QL_WHERE_CLAUSE);
    statement.done(QL_DELETE_STATEMENT);
  }

  private void insert() {
    PsiBuilder.Marker statement = b.mark();
    PsiBuilder.Marker clause = b.mark();
    b.advanceLexer();
    expect(QL_INTO);
    path();
    // Opened before '(' so the parentheses belong to the items list node.
    PsiBuilder.Marker items = b.mark();
    expect(QL_LEFT_PAREN);
    do {
      path();
    }
    while (consume(QL_COMMA));
    expect(QL_RIGHT_PAREN);
    items.done(QL_INSERT_ITEMS_LIST);
    clause.done(QL_INSERT_CLAUSE);
    // The source is parsed as a full query, so it needs FROM and may leave out SELECT.
    query();
    statement.done(QL_INSERT_STATEMENT);
  }

  // ---- expressions

  private void expressionOrError() {
    if (!expression()) b.error("Expression expected");
  }

  private boolean expression() {
    return binary(0);
  }

  /** Left-associative levels: OR, AND; NOT and the predicates below them. */
  private boolean binary(int level) {
    // Level 0 is OR over level 1, level 1 is AND over not(), so "a OR b AND c" becomes OR(a,
    // AND(b, c)).
    IElementType op = level == 0 ? QL_OR : QL_AND;
    IElementType node = level == 0 ? QL_OR_EXPRESSION : QL_AND_EXPRESSION;
    PsiBuilder.Marker m = b.mark();
    // No first operand: the marker is dropped and false returned without an error, leaving the
    // message to the caller.
    if (!(level == 0 ? binary(1) : not())) {
      m.drop();
      return false;
    }
    // Close then precede keeps chains left-nested: "a AND b AND c" becomes AND(AND(a, b), c); a
    // missing right operand is reported and the node is still closed.
    while (consume(op)) {
      if (!(level == 0 ? binary(1) : not())) b.error("Expression expected");
      m.done(node);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  private boolean not() {
    if (!at(QL_NOT)) return predicate();
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    // Recursion lets "NOT NOT x" nest two NOT nodes.
    if (!not()) b.error("Expression expected");
    m.done(QL_NOT_EXPRESSION);
    return true;
  }

  private boolean predicate() {
    if (at(QL_EXISTS)) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      subquery();
      m.done(QL_EXISTS_EXPRESSION);
      return true;
    }
    // Opened before the left operand so each predicate node wraps it; when no predicate keyword
    // follows, the marker is dropped and the operand stands alone.
    PsiBuilder.Marker m = b.mark();
    if (!additive()) {
      m.drop();
      return false;
    }
    if (atAny(COMPARISON_OPS)) {
      b.advanceLexer();
      // After a comparison operator, ALL, ANY or SOME makes the right side a collection node over
      // a subquery.
      if (at(QL_ALL) || at(QL_ANY) || at(QL_SOME)) {
        PsiBuilder.Marker all = b.mark();
        b.advanceLexer();
        subquery();
        all.done(QL_COLLECTION_EXPRESSION);
      }
      else if (!additive()) {
        b.error("Expression expected");
      }
      m.done(QL_COMPARISON_EXPRESSION);
      return true;
    }
    if (at(QL_IS)) {
      b.advanceLexer();
      consume(QL_NOT);
      if (consume(QL_NULL)) m.done(QL_IS_NULL_EXPRESSION);
      else if (consume(QL_EMPTY)) m.done(QL_IS_EMPTY_EXPRESSION);
      else {
        b.error("NULL or EMPTY expected");
        // Neither NULL nor EMPTY: the error is reported but an IS NULL node is still built,
        // keeping the tree shape.
        m.done(QL_IS_NULL_EXPRESSION);
      }
      return true;
    }
    // NOT is taken here for the negated forms, e.g. "x NOT LIKE y" yields a LIKE node holding NOT;
    // a NOT followed by none of these keywords is an error.
    boolean negated = consume(QL_NOT);
    if (consume(QL_BETWEEN)) {
      additiveOrError();
      // Bounds are additive, not full expressions, so this AND belongs to BETWEEN: "x BETWEEN 1
      // AND 2 AND y" becomes AND(BETWEEN(x, 1, 2), y).
      expect(QL_AND);
      additiveOrError();
      m.done(QL_BETWEEN_EXPRESSION);
    }
    else if (consume(QL_LIKE)) {
      additiveOrError();
      if (consume(QL_ESCAPE)) additiveOrError();
      m.done(QL_LIKE_EXPRESSION);
    }
    else if (consume(QL_IN)) {
      // "(" then SELECT gives a subquery, "(" otherwise a list of values, and no parenthesis a
      // single value such as a parameter.
      if (at(QL_LEFT_PAREN) && nextIs(QL_SELECT)) {
        subquery();
      }
      else if (consume(QL_LEFT_PAREN)) {
        do {
          additiveOrError();
        }
        while (consume(QL_COMMA));
        expect(QL_RIGHT_PAREN);
      }
      else {
        additiveOrError();
      }
      m.done(QL_IN_EXPRESSION);
    }
    else if (consume(QL_MEMBER)) {
      // OF is optional after MEMBER.
      consume(QL_OF);
      path();
      m.done(QL_MEMBER_OF_EXPRESSION);
    }
    else {
      if (negated) b.error("BETWEEN, LIKE, IN or MEMBER expected");
      m.drop();
    }
    return true;
  }

  private void additiveOrError() {
    if (!additive()) b.error("Expression expected");
  }

  private boolean additive() {
    return arithmetic(PLUS_MINUS_OPS, QL_PLUS_MINUS_EXPRESSION);
  }

  private boolean arithmetic(TokenSet ops, IElementType node) {
    PsiBuilder.Marker m = b.mark();
    // The plus/minus level parses mul/div operands, and the mul/div level parses unary ones, so "1
    // + 2 * 3" becomes PLUS_MINUS(1, MUL_DIV(2, 3)).
    if (!(node == QL_PLUS_MINUS_EXPRESSION ? arithmetic(MUL_DIV_OPS, QL_MUL_DIV_EXPRESSION) : unary())) {
      m.drop();
      return false;
    }
    while (atAny(ops)) {
      b.advanceLexer();
      if (!(node == QL_PLUS_MINUS_EXPRESSION ? arithmetic(MUL_DIV_OPS, QL_MUL_DIV_EXPRESSION) : unary())) b.error("Expression expected");
      m.done(node);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  private boolean unary() {
    if (at(QL_OP_PLUS) || at(QL_OP_MINUS)) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      // Recursion allows stacked signs, e.g. "- -x" nests two unary nodes.
      if (!unary()) b.error("Expression expected");
      m.done(QL_UNARY_ARITHMETIC_EXPRESSION);
      return true;
    }
    PsiBuilder.Marker m = primary();
    if (m == null) return false;
    while (at(QL_LEFT_BRACKET)) {
      // Precede wraps the base before '[' is consumed, so "a[1][2]" becomes ARRAY(ARRAY(a, 1), 2).
      m = m.precede();
      b.advanceLexer();
      expressionOrError();
      expect(QL_RIGHT_BRACKET);
      m.done(QL_ARRAY_ITEM_EXPRESSION);
    }
    return true;
  }

  /** Parses one primary expression; returns its (done) marker, or null when none starts here. */
  private PsiBuilder.Marker primary() {
    // Each branch must either close or drop this marker exactly once before returning.
    PsiBuilder.Marker m = b.mark();
    if (at(QL_NUMBER)) return token(m, QL_NUMERIC_LITERAL);
    if (at(QL_STRING)) return token(m, QL_STRING_LITERAL);
    if (at(QL_TRUE) || at(QL_FALSE) || myHql && (at(QL_YES) || at(QL_NO))) return token(m, QL_BOOLEAN_LITERAL);
    if (at(QL_NULL)) return token(m, QL_NULL_EXPRESSION);
    if (atAny(DATETIME_FUNCTIONS)) return token(m, QL_DATETIME_FUNCTION_EXPRESSION);
    if (at(QL_EL_PARAMETER)) return token(m, QL_INPUT_PARAMETER);
    // ':' starts a named parameter whose name may be any keyword; '?' starts a positional one with
    // an optional number.
    if (consume(QL_COLON)) {
      identifier(true);
      return done(m, QL_INPUT_PARAMETER);
    }
    if (consume(QL_QUEST)) {
      consume(QL_NUMBER);
      return done(m, QL_INPUT_PARAMETER);
    }
    if (at(QL_LEFT_BRACE)) {
      b.advanceLexer();
      consume(QlLexer.QL_IDENTIFIER);
      expect(QL_STRING);
      expect(QL_RIGHT_BRACE);
      return done(m, QL_DATE_TIME_LITERAL);
    }
    if (at(QL_LEFT_PAREN)) {
      // The marker is dropped because subquery() opens its own, which takes in the parentheses.
      if (nextIs(QL_SELECT)) {
        m.drop();
        return subquery();
      }
      b.advanceLexer();
      expressionOrError();
      // Any comma makes a row constructor, e.g. "(a, b)"; a single "(a)" is a parenthesized
      // expression.
      boolean row = false;
      while (consume(QL_COMMA)) {
        row = true;
        expressionOrError();
      }
      expect(QL_RIGHT_PAREN);
      return done(m, row ? QL_ROW_CONSTRUCTOR_EXPRESSION : QL_PARENTHESIZED_ARITHMETIC_EXPRESSION);
    }
    if (at(QL_CONCAT)) return function(m, QL_CONCAT_FUNCTION_EXPRESSION);
    // TRIM is also in STRING_FUNCTIONS, so it is tested first for its own syntax: an optional
    // LEADING/TRAILING/BOTH, an optional trim value unless FROM is next, then FROM and the source.
    if (at(QL_TRIM)) {
      b.advanceLexer();
      expect(QL_LEFT_PAREN);
      if (!consume(QL_LEADING) && !consume(QL_TRAILING)) consume(QL_BOTH);
      if (!at(QL_FROM)) expression();
      if (consume(QL_FROM)) expressionOrError();
      expect(QL_RIGHT_PAREN);
      return done(m, QL_STRING_FUNCTION_EXPRESSION);
    }
    // String functions, CONCAT and aggregates do not check for '(' first; arguments() reports it
    // when missing.
    if (atAny(STRING_FUNCTIONS)) return function(m, QL_STRING_FUNCTION_EXPRESSION);
    if (atAny(NUMERIC_FUNCTIONS) && nextIs(QL_LEFT_PAREN)) return function(m, QL_NUMERIC_FUNCTION_EXPRESSION);
    if (atAny(AGGREGATES)) {
      b.advanceLexer();
      expect(QL_LEFT_PAREN);
      consume(QL_DISTINCT);
      // COUNT(*) and the like put '*' in a plain expression node.
      if (at(QL_OP_MUL)) {
        PsiBuilder.Marker all = b.mark();
        b.advanceLexer();
        all.done(QL_EXPRESSION);
      }
      else {
        expressionOrError();
      }
      expect(QL_RIGHT_PAREN);
      return done(m, QL_AGGREGATE_EXPRESSION);
    }
    if (at(QL_COALESCE)) return function(m, QL_COALESCE_EXPRESSION);
    if (at(QL_NULLIF)) return function(m, QL_NULLIF_EXPRESSION);
    if (at(QL_CASE)) return caseExpression(m);
    if (at(QL_TYPE) && nextIs(QL_LEFT_PAREN)) return function(m, QL_TYPE_EXPRESSION);
    if ((at(QL_KEY) || at(QL_VALUE) || at(QL_ENTRY)) && nextIs(QL_LEFT_PAREN)) {
      // The two advances skip the keyword and the '(' already seen by nextIs; qualified() then
      // allows ".name" after the closing parenthesis.
      b.advanceLexer();
      b.advanceLexer();
      path();
      expect(QL_RIGHT_PAREN);
      return qualified(done(m, QL_KEY_VALUE_EXPRESSION));
    }
    if (myHql && at(QL_CAST)) {
      b.advanceLexer();
      expect(QL_LEFT_PAREN);
      expressionOrError();
      expect(QL_AS);
      PsiBuilder.Marker target = b.mark();
      // The cast type is one name token in an HQL type node; the node is built even when the name
      // is missing.
      if (!atIdentifier()) b.error("Type expected");
      else b.advanceLexer();
      target.done(QL_HQL_TYPE_EXPRESSION);
      expect(QL_RIGHT_PAREN);
      return done(m, QL_CAST_EXPRESSION);
    }
    if (myHql && at(QL_EXTRACT)) {
      b.advanceLexer();
      expect(QL_LEFT_PAREN);
      PsiBuilder.Marker field = b.mark();
      if (!atIdentifier()) b.error("Date or time field expected");
      else b.advanceLexer();
      field.done(QL_HQL_DATETIME_TYPE_EXPRESSION);
      expect(QL_FROM);
      expressionOrError();
      expect(QL_RIGHT_PAREN);
      return done(m, QL_EXTRACT_EXPRESSION);
    }
    if (atAny(ELEMENT_FUNCTIONS) && nextIs(QL_LEFT_PAREN)) return function(m, QL_ELEMENT_EXPRESSION);
    if (atAny(INDICES_FUNCTIONS) && nextIs(QL_LEFT_PAREN)) return function(m, QL_INDICES_EXPRESSION);
    if (at(QL_NEW)) {
      b.advanceLexer();
      // HQL new list(...) and new map(...) allow aliased arguments; otherwise "new path(args)" is
      // a constructor call.
      if (myHql && (consume(QL_LIST) || consume(QL_MAP))) {
        arguments(true);
        return done(m, QL_NEW_EXPRESSION);
      }
      path();
      PsiBuilder.Marker arguments = b.mark();
      arguments();
      arguments.done(QL_CONSTRUCTOR_ARGUMENTS_LIST);
      return done(m, QL_CONSTRUCTOR_EXPRESSION);
    }
    if (atIdentifier()) {
      // A name followed by '(' is a function call; otherwise it starts a path.
      if (nextIs(QL_LEFT_PAREN)) {
        identifier(false);
        arguments();
        return done(m, QL_FUNCTION_CALL_EXPRESSION);
      }
      m.drop();
      return path();
    }
    // Nothing matched: null tells the caller no expression starts here, and no error is reported
    // at this level.
    m.drop();
    return null;
  }

  private PsiBuilder.Marker token(PsiBuilder.Marker m, IElementType node) {
    b.advanceLexer();
    return done(m, node);
  }

  private static PsiBuilder.Marker done(PsiBuilder.Marker m, IElementType node) {
    m.done(node);
    return m;
  }

  private PsiBuilder.Marker function(PsiBuilder.Marker m, IElementType node) {
    b.advanceLexer();
    arguments();
    return done(m, node);
  }

  private void arguments() {
    arguments(false);
  }

  /** A parenthesized argument list; HQL's new list(...) and new map(...) let each argument have an alias. */
  private void arguments(boolean aliases) {
    expect(QL_LEFT_PAREN);
    // "()" is accepted as an empty list.
    if (!at(QL_RIGHT_PAREN)) {
      do {
        PsiBuilder.Marker m = b.mark();
        expressionOrError();
        // Each argument's marker becomes an alias definition when a name follows, and is dropped
        // otherwise.
        if (aliases) alias(m);
        else m.drop();
      }
      while (consume(QL_COMMA));
    }
    expect(QL_RIGHT_PAREN);
  }

  /** A parenthesized subquery; the parentheses belong to its query node. */
  private PsiBuilder.Marker subquery() {
    PsiBuilder.Marker m = b.mark();
    expect(QL_LEFT_PAREN);
    queryClauses(true);
    expect(QL_RIGHT_PAREN);
    return done(m, QL_QUERY_EXPRESSION);
  }

  private PsiBuilder.Marker caseExpression(PsiBuilder.Marker m) {
    b.advanceLexer();
    // An operand is parsed only when WHEN does not follow CASE at once; a CASE with no WHEN clause
    // is not reported.
    if (!at(QL_WHEN)) expressionOrError();
    while (at(QL_WHEN)) {
      PsiBuilder.Marker when = b.mark();
      b.advanceLexer();
      expressionOrError();
      // Opened before THEN so the keyword sits inside the then clause, which nests inside the when
      // clause.
      PsiBuilder.Marker then = b.mark();
      expect(QL_THEN);
      expressionOrError();
      then.done(QL_THEN_CLAUSE);
      when.done(QL_WHEN_CLAUSE);
    }
    if (at(QL_ELSE)) {
      PsiBuilder.Marker otherwise = b.mark();
      b.advanceLexer();
      expressionOrError();
      otherwise.done(QL_ELSE_CLAUSE);
    }
    expect(QL_END);
    return done(m, QL_CASE_EXPRESSION);
  }

  /** A path: a name followed by any number of ".name" parts, each part a reference qualified by the one before. */
  private PsiBuilder.Marker path() {
    PsiBuilder.Marker m = b.mark();
    // No name: identifier() has already reported it, and null is returned.
    if (!identifier(false)) {
      m.drop();
      return null;
    }
    m.done(QL_REFERENCE_EXPRESSION);
    return qualified(m);
  }

  private PsiBuilder.Marker qualified(PsiBuilder.Marker m) {
    // Each ".name" wraps the reference so far, so "a.b.c" becomes REF(REF(REF(a), b), c); names
    // after a dot may be any keyword.
    while (at(QL_DOT)) {
      m = m.precede();
      b.advanceLexer();
      identifier(true);
      m.done(QL_REFERENCE_EXPRESSION);
    }
    return m;
  }
}
