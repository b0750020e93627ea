/*
 * Declares the node and token types of a query-language syntax tree and turns composite tree nodes
 * into typed PSI objects. The first block of constants creates one QlCompositeElementType per
 * grammar construct, and the second block one QlTokenType per keyword, operator, punctuation mark
 * or literal kind. Factory.createElement reads a node's element type and compares it by reference
 * against the composite constants. It returns a new instance of the matching Impl class wrapped
 * around that node. Every composite constant here has a branch, while token types have none and
 * end in the AssertionError.
 */
package com.intellij.jpa.ql;

import com.intellij.jpa.ql.psi.QlCompositeElementType;
import com.intellij.jpa.ql.psi.QlTokenType;
import com.intellij.jpa.ql.psi.impl.QlAggregateExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlAliasDefinitionImpl;
import com.intellij.jpa.ql.psi.impl.QlAndExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlArrayItemExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlBetweenExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlBooleanLiteralImpl;
import com.intellij.jpa.ql.psi.impl.QlCaseExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlCastExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlCoalesceExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlCollectionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlComparisonExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlConcatFunctionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlConditionalExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlConstructorArgumentsListImpl;
import com.intellij.jpa.ql.psi.impl.QlConstructorExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlDateTimeLiteralImpl;
import com.intellij.jpa.ql.psi.impl.QlDatetimeFunctionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlDeleteClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlDeleteStatementImpl;
import com.intellij.jpa.ql.psi.impl.QlDerivedCollectionMemberDeclarationImpl;
import com.intellij.jpa.ql.psi.impl.QlElementExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlElseClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlExistsExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlExtractExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlFromClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlFunctionCallExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlGroupByClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlHavingClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlHqlDatetimeTypeExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlHqlTypeExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlHqlWithClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlIdentifierImpl;
import com.intellij.jpa.ql.psi.impl.QlInExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlInVariableExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlIndicesExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlInputParameterImpl;
import com.intellij.jpa.ql.psi.impl.QlInsertClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlInsertItemsListImpl;
import com.intellij.jpa.ql.psi.impl.QlInsertStatementImpl;
import com.intellij.jpa.ql.psi.impl.QlIsEmptyExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlIsNullExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlJoinExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlKeyValueExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlLikeExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlMemberOfExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlMulDivExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlNewExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlNotExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlNullExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlNullifExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlNumericFunctionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlNumericLiteralImpl;
import com.intellij.jpa.ql.psi.impl.QlObjectSelectExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlOrExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlOrderByClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlParenthesizedArithmeticExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlPlusMinusExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlQueryExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlReferenceExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlRowConstructorExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlSelectClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlSelectStatementImpl;
import com.intellij.jpa.ql.psi.impl.QlSetAssignmentImpl;
import com.intellij.jpa.ql.psi.impl.QlSetClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlSimpleSelectClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlStatementImpl;
import com.intellij.jpa.ql.psi.impl.QlStringFunctionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlStringLiteralImpl;
import com.intellij.jpa.ql.psi.impl.QlThenClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlTypeExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlUnaryArithmeticExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlUpdateClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlUpdateStatementImpl;
import com.intellij.jpa.ql.psi.impl.QlWhenClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlWhereClauseImpl;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

/**
 * Fields of an interface are implicitly public, static and final, so each constant below is
 * created exactly once when QlTypes is initialized, and every comparison against it is a reference
 * comparison. Two element types built with the same label string are still different objects, so
 * other code must use these fields and never construct an equal-looking type of its own.
 */
public interface QlTypes {

	/**
	 * Composite node types, one per grammar construct, listed in ASCII order of their constant
	 * names; for example QL_DATETIME_FUNCTION_EXPRESSION comes before QL_DATE_TIME_LITERAL because
	 * 'T' (84) sorts before '_' (95). The string handed to each constructor repeats the constant
	 * name; the factory below matches on object identity and never on this string.
	 */
	IElementType QL_AGGREGATE_EXPRESSION = new QlCompositeElementType("QL_AGGREGATE_EXPRESSION");
	IElementType QL_ALIAS_DEFINITION = new QlCompositeElementType("QL_ALIAS_DEFINITION");
	IElementType QL_AND_EXPRESSION = new QlCompositeElementType("QL_AND_EXPRESSION");
	IElementType QL_ARRAY_ITEM_EXPRESSION = new QlCompositeElementType("QL_ARRAY_ITEM_EXPRESSION");
	IElementType QL_BETWEEN_EXPRESSION = new QlCompositeElementType("QL_BETWEEN_EXPRESSION");
	IElementType QL_BOOLEAN_LITERAL = new QlCompositeElementType("QL_BOOLEAN_LITERAL");
	IElementType QL_CASE_EXPRESSION = new QlCompositeElementType("QL_CASE_EXPRESSION");
	IElementType QL_CAST_EXPRESSION = new QlCompositeElementType("QL_CAST_EXPRESSION");
	IElementType QL_COALESCE_EXPRESSION = new QlCompositeElementType("QL_COALESCE_EXPRESSION");
	IElementType QL_COLLECTION_EXPRESSION = new QlCompositeElementType("QL_COLLECTION_EXPRESSION");
	IElementType QL_COMPARISON_EXPRESSION = new QlCompositeElementType("QL_COMPARISON_EXPRESSION");
	IElementType QL_CONCAT_FUNCTION_EXPRESSION = new QlCompositeElementType("QL_CONCAT_FUNCTION_EXPRESSION");
	IElementType QL_CONDITIONAL_EXPRESSION = new QlCompositeElementType("QL_CONDITIONAL_EXPRESSION");
	IElementType QL_CONSTRUCTOR_ARGUMENTS_LIST = new QlCompositeElementType("QL_CONSTRUCTOR_ARGUMENTS_LIST");
	IElementType QL_CONSTRUCTOR_EXPRESSION = new QlCompositeElementType("QL_CONSTRUCTOR_EXPRESSION");
	IElementType QL_DATETIME_FUNCTION_EXPRESSION = new QlCompositeElementType("QL_DATETIME_FUNCTION_EXPRESSION");
	IElementType QL_DATE_TIME_LITERAL = new QlCompositeElementType("QL_DATE_TIME_LITERAL");
	IElementType QL_DELETE_CLAUSE = new QlCompositeElementType("QL_DELETE_CLAUSE");
	IElementType QL_DELETE_STATEMENT = new QlCompositeElementType("QL_DELETE_STATEMENT");
	IElementType QL_DERIVED_COLLECTION_MEMBER_DECLARATION = new QlCompositeElementType("QL_DERIVED_COLLECTION_MEMBER_DECLARATION");
	IElementType QL_ELEMENT_EXPRESSION = new QlCompositeElementType("QL_ELEMENT_EXPRESSION");
	IElementType QL_ELSE_CLAUSE = new QlCompositeElementType("QL_ELSE_CLAUSE");
	IElementType QL_EXISTS_EXPRESSION = new QlCompositeElementType("QL_EXISTS_EXPRESSION");
	/**
	 * QL_EXPRESSION is a type of its own and not a parent of the more specific *_EXPRESSION types:
	 * since the factory compares with ==, a node tagged QL_EXPRESSION gets QlExpressionImpl and a
	 * node tagged, say, QL_LIKE_EXPRESSION gets QlLikeExpressionImpl, whatever order the branches
	 * come in.
	 */
	IElementType QL_EXPRESSION = new QlCompositeElementType("QL_EXPRESSION");
	IElementType QL_EXTRACT_EXPRESSION = new QlCompositeElementType("QL_EXTRACT_EXPRESSION");
	IElementType QL_FROM_CLAUSE = new QlCompositeElementType("QL_FROM_CLAUSE");
	IElementType QL_FUNCTION_CALL_EXPRESSION = new QlCompositeElementType("QL_FUNCTION_CALL_EXPRESSION");
	IElementType QL_GROUP_BY_CLAUSE = new QlCompositeElementType("QL_GROUP_BY_CLAUSE");
	IElementType QL_HAVING_CLAUSE = new QlCompositeElementType("QL_HAVING_CLAUSE");
	IElementType QL_HQL_DATETIME_TYPE_EXPRESSION = new QlCompositeElementType("QL_HQL_DATETIME_TYPE_EXPRESSION");
	IElementType QL_HQL_TYPE_EXPRESSION = new QlCompositeElementType("QL_HQL_TYPE_EXPRESSION");
	IElementType QL_HQL_WITH_CLAUSE = new QlCompositeElementType("QL_HQL_WITH_CLAUSE");
	IElementType QL_IDENTIFIER = new QlCompositeElementType("QL_IDENTIFIER");
	IElementType QL_INDICES_EXPRESSION = new QlCompositeElementType("QL_INDICES_EXPRESSION");
	IElementType QL_INPUT_PARAMETER = new QlCompositeElementType("QL_INPUT_PARAMETER");
	IElementType QL_INSERT_CLAUSE = new QlCompositeElementType("QL_INSERT_CLAUSE");
    /**
     * Sorted between QL_INSERT_CLAUSE and QL_INSERT_STATEMENT, and its factory branch keeps that
     * same relative position.
     */
    IElementType QL_INSERT_ITEMS_LIST = new QlCompositeElementType("QL_INSERT_ITEMS_LIST");
	IElementType QL_INSERT_STATEMENT = new QlCompositeElementType("QL_INSERT_STATEMENT");
	/**
	 * QL_IN_EXPRESSION follows the QL_INSERT_* types because in ASCII 'S' (83) sorts before '_'
	 * (95); the same rule places QL_OR_EXPRESSION after QL_ORDER_BY_CLAUSE and
	 * QL_NULLIF_EXPRESSION before QL_NULL_EXPRESSION.
	 */
	IElementType QL_IN_EXPRESSION = new QlCompositeElementType("QL_IN_EXPRESSION");
	IElementType QL_IN_VARIABLE_EXPRESSION = new QlCompositeElementType("QL_IN_VARIABLE_EXPRESSION");
	IElementType QL_IS_EMPTY_EXPRESSION = new QlCompositeElementType("QL_IS_EMPTY_EXPRESSION");
	IElementType QL_IS_NULL_EXPRESSION = new QlCompositeElementType("QL_IS_NULL_EXPRESSION");
	IElementType QL_JOIN_EXPRESSION = new QlCompositeElementType("QL_JOIN_EXPRESSION");
	IElementType QL_KEY_VALUE_EXPRESSION = new QlCompositeElementType("QL_KEY_VALUE_EXPRESSION");
	IElementType QL_LIKE_EXPRESSION = new QlCompositeElementType("QL_LIKE_EXPRESSION");
	IElementType QL_MEMBER_OF_EXPRESSION = new QlCompositeElementType("QL_MEMBER_OF_EXPRESSION");
	IElementType QL_MUL_DIV_EXPRESSION = new QlCompositeElementType("QL_MUL_DIV_EXPRESSION");
	IElementType QL_NEW_EXPRESSION = new QlCompositeElementType("QL_NEW_EXPRESSION");
	IElementType QL_NOT_EXPRESSION = new QlCompositeElementType("QL_NOT_EXPRESSION");
	IElementType QL_NULLIF_EXPRESSION = new QlCompositeElementType("QL_NULLIF_EXPRESSION");
	IElementType QL_NULL_EXPRESSION = new QlCompositeElementType("QL_NULL_EXPRESSION");
	IElementType QL_NUMERIC_FUNCTION_EXPRESSION = new QlCompositeElementType("QL_NUMERIC_FUNCTION_EXPRESSION");
	IElementType QL_NUMERIC_LITERAL = new QlCompositeElementType("QL_NUMERIC_LITERAL");
	IElementType QL_OBJECT_SELECT_EXPRESSION = new QlCompositeElementType("QL_OBJECT_SELECT_EXPRESSION");
	IElementType QL_ORDER_BY_CLAUSE = new QlCompositeElementType("QL_ORDER_BY_CLAUSE");
	IElementType QL_OR_EXPRESSION = new QlCompositeElementType("QL_OR_EXPRESSION");
	IElementType QL_PARENTHESIZED_ARITHMETIC_EXPRESSION = new QlCompositeElementType("QL_PARENTHESIZED_ARITHMETIC_EXPRESSION");
	IElementType QL_PLUS_MINUS_EXPRESSION = new QlCompositeElementType("QL_PLUS_MINUS_EXPRESSION");
	IElementType QL_QUERY_EXPRESSION = new QlCompositeElementType("QL_QUERY_EXPRESSION");
	IElementType QL_REFERENCE_EXPRESSION = new QlCompositeElementType("QL_REFERENCE_EXPRESSION");
	IElementType QL_ROW_CONSTRUCTOR_EXPRESSION = new QlCompositeElementType("QL_ROW_CONSTRUCTOR_EXPRESSION");
	IElementType QL_SELECT_CLAUSE = new QlCompositeElementType("QL_SELECT_CLAUSE");
	IElementType QL_SELECT_STATEMENT = new QlCompositeElementType("QL_SELECT_STATEMENT");
	IElementType QL_SET_ASSIGNMENT = new QlCompositeElementType("QL_SET_ASSIGNMENT");
	IElementType QL_SET_CLAUSE = new QlCompositeElementType("QL_SET_CLAUSE");
	IElementType QL_SIMPLE_SELECT_CLAUSE = new QlCompositeElementType("QL_SIMPLE_SELECT_CLAUSE");
	/**
	 * QL_STATEMENT is matched apart from QL_SELECT_STATEMENT, QL_UPDATE_STATEMENT,
	 * QL_DELETE_STATEMENT and QL_INSERT_STATEMENT and yields QlStatementImpl; a node carries
	 * exactly one element type, so it maps to exactly one Impl class.
	 */
	IElementType QL_STATEMENT = new QlCompositeElementType("QL_STATEMENT");
	IElementType QL_STRING_FUNCTION_EXPRESSION = new QlCompositeElementType("QL_STRING_FUNCTION_EXPRESSION");
	IElementType QL_STRING_LITERAL = new QlCompositeElementType("QL_STRING_LITERAL");
	IElementType QL_THEN_CLAUSE = new QlCompositeElementType("QL_THEN_CLAUSE");
	IElementType QL_TYPE_EXPRESSION = new QlCompositeElementType("QL_TYPE_EXPRESSION");
	IElementType QL_UNARY_ARITHMETIC_EXPRESSION = new QlCompositeElementType("QL_UNARY_ARITHMETIC_EXPRESSION");
	IElementType QL_UPDATE_CLAUSE = new QlCompositeElementType("QL_UPDATE_CLAUSE");
	IElementType QL_UPDATE_STATEMENT = new QlCompositeElementType("QL_UPDATE_STATEMENT");
	IElementType QL_WHEN_CLAUSE = new QlCompositeElementType("QL_WHEN_CLAUSE");
	/**
	 * Last composite constant; its factory branch is likewise the last test before the
	 * AssertionError.
	 */
	IElementType QL_WHERE_CLAUSE = new QlCompositeElementType("QL_WHERE_CLAUSE");

	/**
	 * Token types: keywords, operators, punctuation and literal kinds, again sorted by constant
	 * name rather than by the string they carry. Most strings are the keyword in upper case or the
	 * literal symbol, but QL_NUMBER and QL_STRING carry lower-case labels that name a category of
	 * token rather than one fixed text. No token constant has a factory branch, so asking the
	 * factory for a PSI element of a token node throws.
	 */
	IElementType QL_ABS = new QlTokenType("ABS");
    IElementType QL_ALL = new QlTokenType("ALL");
    IElementType QL_AND = new QlTokenType("AND");
    IElementType QL_ANY = new QlTokenType("ANY");
    IElementType QL_AS = new QlTokenType("AS");
    IElementType QL_ASC = new QlTokenType("ASC");
    IElementType QL_AVG = new QlTokenType("AVG");
    IElementType QL_BETWEEN = new QlTokenType("BETWEEN");
    IElementType QL_BOTH = new QlTokenType("BOTH");
    IElementType QL_BY = new QlTokenType("BY");
    IElementType QL_CASE = new QlTokenType("CASE");
    IElementType QL_CAST = new QlTokenType("CAST");
    IElementType QL_CLASS = new QlTokenType("CLASS");
    IElementType QL_COALESCE = new QlTokenType("COALESCE");
    IElementType QL_COLON = new QlTokenType(":");
    IElementType QL_COMMA = new QlTokenType(",");
    IElementType QL_CONCAT = new QlTokenType("CONCAT");
    IElementType QL_COUNT = new QlTokenType("COUNT");
    IElementType QL_CURRENT_DATE = new QlTokenType("CURRENT_DATE");
    IElementType QL_CURRENT_TIME = new QlTokenType("CURRENT_TIME");
    IElementType QL_CURRENT_TIMESTAMP = new QlTokenType("CURRENT_TIMESTAMP");
    IElementType QL_DELETE = new QlTokenType("DELETE");
    IElementType QL_DESC = new QlTokenType("DESC");
    IElementType QL_DISTINCT = new QlTokenType("DISTINCT");
    IElementType QL_DOLLAR = new QlTokenType("$");
    IElementType QL_DOT = new QlTokenType(".");
    IElementType QL_ELEMENTS = new QlTokenType("ELEMENTS");
    IElementType QL_ELSE = new QlTokenType("ELSE");
    /**
     * Unlike the keyword and symbol tokens, the label of QL_EL_PARAMETER is not one word or one
     * symbol; the brace characters in it also exist as the separate token types QL_LEFT_BRACE and
     * QL_RIGHT_BRACE.
     */
    IElementType QL_EL_PARAMETER = new QlTokenType("#{..}");
    IElementType QL_EMPTY = new QlTokenType("EMPTY");
    IElementType QL_END = new QlTokenType("END");
    IElementType QL_ENTRY = new QlTokenType("ENTRY");
    IElementType QL_ESCAPE = new QlTokenType("ESCAPE");
    IElementType QL_EXISTS = new QlTokenType("EXISTS");
    IElementType QL_EXTRACT = new QlTokenType("EXTRACT");
    IElementType QL_FALSE = new QlTokenType("FALSE");
    IElementType QL_FETCH = new QlTokenType("FETCH");
    IElementType QL_FROM = new QlTokenType("FROM");
    IElementType QL_FULL = new QlTokenType("FULL");
    IElementType QL_GROUP = new QlTokenType("GROUP");
    IElementType QL_HAVING = new QlTokenType("HAVING");
    IElementType QL_IN = new QlTokenType("IN");
    IElementType QL_INDEX = new QlTokenType("INDEX");
    IElementType QL_INDICES = new QlTokenType("INDICES");
    IElementType QL_INNER = new QlTokenType("INNER");
    IElementType QL_INSERT = new QlTokenType("INSERT");
    IElementType QL_INTO = new QlTokenType("INTO");
    IElementType QL_IS = new QlTokenType("IS");
    IElementType QL_JOIN = new QlTokenType("JOIN");
    IElementType QL_KEY = new QlTokenType("KEY");
    IElementType QL_LEADING = new QlTokenType("LEADING");
    IElementType QL_LEFT = new QlTokenType("LEFT");
    IElementType QL_LEFT_BRACE = new QlTokenType("{");
    IElementType QL_LEFT_BRACKET = new QlTokenType("[");
    IElementType QL_LEFT_PAREN = new QlTokenType("(");
    IElementType QL_LENGTH = new QlTokenType("LENGTH");
    IElementType QL_LIKE = new QlTokenType("LIKE");
    IElementType QL_LIST = new QlTokenType("LIST");
    IElementType QL_LOCATE = new QlTokenType("LOCATE");
    IElementType QL_LOWER = new QlTokenType("LOWER");
    IElementType QL_MAP = new QlTokenType("MAP");
    IElementType QL_MAX = new QlTokenType("MAX");
    IElementType QL_MAXELEMENT = new QlTokenType("MAXELEMENT");
    IElementType QL_MAXINDEX = new QlTokenType("MAXINDEX");
    IElementType QL_MEMBER = new QlTokenType("MEMBER");
    IElementType QL_MIN = new QlTokenType("MIN");
    IElementType QL_MINELEMENT = new QlTokenType("MINELEMENT");
    IElementType QL_MININDEX = new QlTokenType("MININDEX");
    IElementType QL_MOD = new QlTokenType("MOD");
    IElementType QL_NEW = new QlTokenType("NEW");
    IElementType QL_NO = new QlTokenType("NO");
    IElementType QL_NOT = new QlTokenType("NOT");
    IElementType QL_NULL = new QlTokenType("NULL");
    IElementType QL_NULLIF = new QlTokenType("NULLIF");
    IElementType QL_NUMBER = new QlTokenType("number");
    IElementType QL_OBJECT = new QlTokenType("OBJECT");
    IElementType QL_OF = new QlTokenType("OF");
    /**
     * The || operator has its own token type, separate from the CONCAT keyword token QL_CONCAT, so
     * code that looks for concatenation by token type has two distinct objects to check.
     */
    IElementType QL_OP_CONCAT = new QlTokenType("||");
    IElementType QL_OP_DIV = new QlTokenType("/");
    /**
     * Each comparison operator, the two-character ones included, has its own token type, so >= is
     * QL_OP_GE, an object distinct from both QL_OP_GT and QL_OP_EQ.
     */
    IElementType QL_OP_EQ = new QlTokenType("=");
    IElementType QL_OP_GE = new QlTokenType(">=");
    IElementType QL_OP_GT = new QlTokenType(">");
    /**
     * Two not-equal tokens exist side by side: QL_OP_HQL_NE for != and QL_OP_NE for <>. Code that
     * handles inequality by token type must test both, since they are different objects and == on
     * one never matches the other.
     */
    IElementType QL_OP_HQL_NE = new QlTokenType("!=");
    IElementType QL_OP_LE = new QlTokenType("<=");
    IElementType QL_OP_LT = new QlTokenType("<");
    IElementType QL_OP_MINUS = new QlTokenType("-");
    IElementType QL_OP_MUL = new QlTokenType("*");
    IElementType QL_OP_NE = new QlTokenType("<>");
    IElementType QL_OP_PLUS = new QlTokenType("+");
    IElementType QL_OR = new QlTokenType("OR");
    IElementType QL_ORDER = new QlTokenType("ORDER");
    IElementType QL_OUTER = new QlTokenType("OUTER");
    IElementType QL_PROPERTIES = new QlTokenType("PROPERTIES");
    IElementType QL_QUEST = new QlTokenType("?");
    IElementType QL_RIGHT = new QlTokenType("RIGHT");
    IElementType QL_RIGHT_BRACE = new QlTokenType("}");
    IElementType QL_RIGHT_BRACKET = new QlTokenType("]");
    IElementType QL_RIGHT_PAREN = new QlTokenType(")");
    IElementType QL_SELECT = new QlTokenType("SELECT");
    IElementType QL_SEMICOLON = new QlTokenType(";");
    IElementType QL_SET = new QlTokenType("SET");
    IElementType QL_SIZE = new QlTokenType("SIZE");
    IElementType QL_SOME = new QlTokenType("SOME");
    IElementType QL_SQRT = new QlTokenType("SQRT");
    IElementType QL_STRING = new QlTokenType("string");
    IElementType QL_SUBSTRING = new QlTokenType("SUBSTRING");
    IElementType QL_SUM = new QlTokenType("SUM");
    IElementType QL_THEN = new QlTokenType("THEN");
    IElementType QL_TRAILING = new QlTokenType("TRAILING");
    IElementType QL_TRIM = new QlTokenType("TRIM");
    IElementType QL_TRUE = new QlTokenType("TRUE");
    IElementType QL_TYPE = new QlTokenType("TYPE");
    IElementType QL_UPDATE = new QlTokenType("UPDATE");
    IElementType QL_UPPER = new QlTokenType("UPPER");
    IElementType QL_VALUE = new QlTokenType("VALUE");
    IElementType QL_VERSIONED = new QlTokenType("VERSIONED");
    IElementType QL_WHEN = new QlTokenType("WHEN");
    IElementType QL_WHERE = new QlTokenType("WHERE");
    IElementType QL_WITH = new QlTokenType("WITH");
    IElementType QL_YES = new QlTokenType("YES");

    /**
     * Nested in an interface, Factory is implicitly public and static, so createElement is reached
     * as QlTypes.Factory.createElement without any instance; the class holds no state of its own.
     */
    class Factory {
		/**
		 * Maps one composite node to a newly created PSI object around it; each call builds a
		 * fresh instance, and nothing is cached here. A null node fails with a
		 * NullPointerException at getElementType. A node whose type is a token type from this
		 * interface, or any element type not declared above, falls through every branch to the
		 * AssertionError.
		 */
		public static PsiElement createElement(ASTNode node) {
			// The type is read once and then compared by reference against each constant in turn;
			// no two constants are the same object, so the first match is also the only possible
			// one.
			IElementType type = node.getElementType();
			// Branches follow the same ASCII order as the constants, which makes it easy to check
			// that each constant has a branch. The order has no effect on the result, only on how
			// many comparisons a late type needs: QL_WHERE_CLAUSE, the last of the 76 composite
			// constants, is found on the 76th test.
			if (type == QL_AGGREGATE_EXPRESSION) {
				// Each Impl constructor receives the node itself, so the PSI object is built
				// around the very node passed in rather than a copy of its type or text.
				return new QlAggregateExpressionImpl(node);
			}
			else if (type == QL_ALIAS_DEFINITION) {
				return new QlAliasDefinitionImpl(node);
			}
			else if (type == QL_AND_EXPRESSION) {
				return new QlAndExpressionImpl(node);
			}
			else if (type == QL_ARRAY_ITEM_EXPRESSION) {
				return new QlArrayItemExpressionImpl(node);
			}
			else if (type == QL_BETWEEN_EXPRESSION) {
				return new QlBetweenExpressionImpl(node);
			}
			else if (type == QL_BOOLEAN_LITERAL) {
				return new QlBooleanLiteralImpl(node);
			}
			else if (type == QL_CASE_EXPRESSION) {
				return new QlCaseExpressionImpl(node);
			}
			else if (type == QL_CAST_EXPRESSION) {
				return new QlCastExpressionImpl(node);
			}
			else if (type == QL_COALESCE_EXPRESSION) {
				return new QlCoalesceExpressionImpl(node);
			}
			else if (type == QL_COLLECTION_EXPRESSION) {
				return new QlCollectionExpressionImpl(node);
			}
			else if (type == QL_COMPARISON_EXPRESSION) {
				return new QlComparisonExpressionImpl(node);
			}
			else if (type == QL_CONCAT_FUNCTION_EXPRESSION) {
				return new QlConcatFunctionExpressionImpl(node);
			}
			else if (type == QL_CONDITIONAL_EXPRESSION) {
				return new QlConditionalExpressionImpl(node);
			}
			else if (type == QL_CONSTRUCTOR_ARGUMENTS_LIST) {
				return new QlConstructorArgumentsListImpl(node);
			}
			else if (type == QL_CONSTRUCTOR_EXPRESSION) {
				return new QlConstructorExpressionImpl(node);
			}
			else if (type == QL_DATETIME_FUNCTION_EXPRESSION) {
				return new QlDatetimeFunctionExpressionImpl(node);
			}
			else if (type == QL_DATE_TIME_LITERAL) {
				return new QlDateTimeLiteralImpl(node);
			}
			else if (type == QL_DELETE_CLAUSE) {
				return new QlDeleteClauseImpl(node);
			}
			else if (type == QL_DELETE_STATEMENT) {
				return new QlDeleteStatementImpl(node);
			}
			else if (type == QL_DERIVED_COLLECTION_MEMBER_DECLARATION) {
				return new QlDerivedCollectionMemberDeclarationImpl(node);
			}
			else if (type == QL_ELEMENT_EXPRESSION) {
				return new QlElementExpressionImpl(node);
			}
			else if (type == QL_ELSE_CLAUSE) {
				return new QlElseClauseImpl(node);
			}
			else if (type == QL_EXISTS_EXPRESSION) {
				return new QlExistsExpressionImpl(node);
			}
			else if (type == QL_EXPRESSION) {
				// This branch sits in name order between QL_EXISTS_EXPRESSION and
				// QL_EXTRACT_EXPRESSION; because the test is identity, it cannot catch nodes of
				// the other *_EXPRESSION types that come after it.
				return new QlExpressionImpl(node);
			}
			else if (type == QL_EXTRACT_EXPRESSION) {
				return new QlExtractExpressionImpl(node);
			}
			else if (type == QL_FROM_CLAUSE) {
				return new QlFromClauseImpl(node);
			}
			else if (type == QL_FUNCTION_CALL_EXPRESSION) {
				return new QlFunctionCallExpressionImpl(node);
			}
			else if (type == QL_GROUP_BY_CLAUSE) {
				return new QlGroupByClauseImpl(node);
			}
			else if (type == QL_HAVING_CLAUSE) {
				return new QlHavingClauseImpl(node);
			}
			else if (type == QL_HQL_DATETIME_TYPE_EXPRESSION) {
				return new QlHqlDatetimeTypeExpressionImpl(node);
			}
			else if (type == QL_HQL_TYPE_EXPRESSION) {
				return new QlHqlTypeExpressionImpl(node);
			}
			else if (type == QL_HQL_WITH_CLAUSE) {
				return new QlHqlWithClauseImpl(node);
			}
			else if (type == QL_IDENTIFIER) {
				return new QlIdentifierImpl(node);
			}
			else if (type == QL_INDICES_EXPRESSION) {
				return new QlIndicesExpressionImpl(node);
			}
			else if (type == QL_INPUT_PARAMETER) {
				return new QlInputParameterImpl(node);
			}
			else if (type == QL_INSERT_CLAUSE) {
				return new QlInsertClauseImpl(node);
			}
            else if (type == QL_INSERT_ITEMS_LIST) {
                // Handled between the insert clause and insert statement branches, matching its
                // place among the constants.
                return new QlInsertItemsListImpl(node);
            }
            else if (type == QL_INSERT_STATEMENT) {
				return new QlInsertStatementImpl(node);
			}
			else if (type == QL_IN_EXPRESSION) {
				return new QlInExpressionImpl(node);
			}
			else if (type == QL_IN_VARIABLE_EXPRESSION) {
				return new QlInVariableExpressionImpl(node);
			}
			else if (type == QL_IS_EMPTY_EXPRESSION) {
				return new QlIsEmptyExpressionImpl(node);
			}
			else if (type == QL_IS_NULL_EXPRESSION) {
				return new QlIsNullExpressionImpl(node);
			}
			else if (type == QL_JOIN_EXPRESSION) {
				return new QlJoinExpressionImpl(node);
			}
			else if (type == QL_KEY_VALUE_EXPRESSION) {
				return new QlKeyValueExpressionImpl(node);
			}
			else if (type == QL_LIKE_EXPRESSION) {
				return new QlLikeExpressionImpl(node);
			}
			else if (type == QL_MEMBER_OF_EXPRESSION) {
				return new QlMemberOfExpressionImpl(node);
			}
			else if (type == QL_MUL_DIV_EXPRESSION) {
				return new QlMulDivExpressionImpl(node);
			}
			else if (type == QL_NEW_EXPRESSION) {
				return new QlNewExpressionImpl(node);
			}
			else if (type == QL_NOT_EXPRESSION) {
				return new QlNotExpressionImpl(node);
			}
			else if (type == QL_NULLIF_EXPRESSION) {
				// QL_NULLIF_EXPRESSION is tested before QL_NULL_EXPRESSION, but the shared name
				// prefix plays no part: the comparison is between objects, so a QL_NULL_EXPRESSION
				// node never matches this branch and still gets QlNullExpressionImpl.
				return new QlNullifExpressionImpl(node);
			}
			else if (type == QL_NULL_EXPRESSION) {
				return new QlNullExpressionImpl(node);
			}
			else if (type == QL_NUMERIC_FUNCTION_EXPRESSION) {
				return new QlNumericFunctionExpressionImpl(node);
			}
			else if (type == QL_NUMERIC_LITERAL) {
				return new QlNumericLiteralImpl(node);
			}
			else if (type == QL_OBJECT_SELECT_EXPRESSION) {
				return new QlObjectSelectExpressionImpl(node);
			}
			else if (type == QL_ORDER_BY_CLAUSE) {
				return new QlOrderByClauseImpl(node);
			}
			else if (type == QL_OR_EXPRESSION) {
				// Follows QL_ORDER_BY_CLAUSE by name order; an OR node and an ORDER BY node are
				// told apart purely by which constant object their node carries.
				return new QlOrExpressionImpl(node);
			}
			else if (type == QL_PARENTHESIZED_ARITHMETIC_EXPRESSION) {
				return new QlParenthesizedArithmeticExpressionImpl(node);
			}
			else if (type == QL_PLUS_MINUS_EXPRESSION) {
				return new QlPlusMinusExpressionImpl(node);
			}
			else if (type == QL_QUERY_EXPRESSION) {
				return new QlQueryExpressionImpl(node);
			}
			else if (type == QL_REFERENCE_EXPRESSION) {
				return new QlReferenceExpressionImpl(node);
			}
			else if (type == QL_ROW_CONSTRUCTOR_EXPRESSION) {
				return new QlRowConstructorExpressionImpl(node);
			}
			else if (type == QL_SELECT_CLAUSE) {
				return new QlSelectClauseImpl(node);
			}
			else if (type == QL_SELECT_STATEMENT) {
				return new QlSelectStatementImpl(node);
			}
			else if (type == QL_SET_ASSIGNMENT) {
				return new QlSetAssignmentImpl(node);
			}
			else if (type == QL_SET_CLAUSE) {
				return new QlSetClauseImpl(node);
			}
			else if (type == QL_SIMPLE_SELECT_CLAUSE) {
				return new QlSimpleSelectClauseImpl(node);
			}
			else if (type == QL_STATEMENT) {
				// A node tagged QL_STATEMENT gets QlStatementImpl here even though the specific
				// statement kinds have their own branches; the node's own type decides, not any
				// kinship between names.
				return new QlStatementImpl(node);
			}
			else if (type == QL_STRING_FUNCTION_EXPRESSION) {
				return new QlStringFunctionExpressionImpl(node);
			}
			else if (type == QL_STRING_LITERAL) {
				return new QlStringLiteralImpl(node);
			}
			else if (type == QL_THEN_CLAUSE) {
				return new QlThenClauseImpl(node);
			}
			else if (type == QL_TYPE_EXPRESSION) {
				return new QlTypeExpressionImpl(node);
			}
			else if (type == QL_UNARY_ARITHMETIC_EXPRESSION) {
				return new QlUnaryArithmeticExpressionImpl(node);
			}
			else if (type == QL_UPDATE_CLAUSE) {
				return new QlUpdateClauseImpl(node);
			}
			else if (type == QL_UPDATE_STATEMENT) {
				return new QlUpdateStatementImpl(node);
			}
			else if (type == QL_WHEN_CLAUSE) {
				return new QlWhenClauseImpl(node);
			}
			else if (type == QL_WHERE_CLAUSE) {
				// Last branch; a node that reaches past it has a type with no entry in this chain.
				return new QlWhereClauseImpl(node);
			}
			// Reached for every type without a branch above, including all QlTokenType constants.
			// It is an explicit throw, so it happens whether or not Java assertions are enabled,
			// and the message includes the type through string concatenation, which calls its
			// toString. Adding a composite constant without a matching branch makes building such
			// a node end in this error.
			throw new AssertionError("Unknown element type: " + type);
		}
	}
}
