/*
 * Checks JPQL and HQL syntax trees for type and resolution errors and reports each problem as an
 * error annotation on the holder given to the constructor. Each overridden visit method handles
 * one kind of node and mostly routes its operands through a central type check, which compares an
 * expression's computed QlType with the expected one and accepts a few special pairs before
 * reporting a mismatch. Collection, enum and constant-or-parameter checks layer extra rules on top
 * of it. Duplicate aliases are found by a nested recursive visitor that fills a per-statement map
 * of names to declarations. Expressions whose type or target cannot be computed are mostly passed
 * over silently, so one unresolved symbol does not set off a chain of follow-on errors.
 */
package com.intellij.jpa.ql.annotations;

import com.intellij.codeInsight.daemon.JavaErrorMessages;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightUtil;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.model.QlAttribute;
import com.intellij.jpa.ql.model.QlElement;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.model.ScopeQlModel;
import com.intellij.jpa.ql.psi.QlAggregateExpression;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlAndExpression;
import com.intellij.jpa.ql.psi.QlArrayItemExpression;
import com.intellij.jpa.ql.psi.QlBetweenExpression;
import com.intellij.jpa.ql.psi.QlBinaryExpression;
import com.intellij.jpa.ql.psi.QlCaseExpression;
import com.intellij.jpa.ql.psi.QlCollectionExpression;
import com.intellij.jpa.ql.psi.QlComparisonExpression;
import com.intellij.jpa.ql.psi.QlConcatFunctionExpression;
import com.intellij.jpa.ql.psi.QlConstructorExpression;
import com.intellij.jpa.ql.psi.QlDerivedCollectionMemberDeclaration;
import com.intellij.jpa.ql.psi.QlElementExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlFromClause;
import com.intellij.jpa.ql.psi.QlInExpression;
import com.intellij.jpa.ql.psi.QlInVariableExpression;
import com.intellij.jpa.ql.psi.QlIndicesExpression;
import com.intellij.jpa.ql.psi.QlInputParameter;
import com.intellij.jpa.ql.psi.QlIsEmptyExpression;
import com.intellij.jpa.ql.psi.QlIsNullExpression;
import com.intellij.jpa.ql.psi.QlKeyValueExpression;
import com.intellij.jpa.ql.psi.QlLikeExpression;
import com.intellij.jpa.ql.psi.QlMemberOfExpression;
import com.intellij.jpa.ql.psi.QlMulDivExpression;
import com.intellij.jpa.ql.psi.QlNotExpression;
import com.intellij.jpa.ql.psi.QlNumericFunctionExpression;
import com.intellij.jpa.ql.psi.QlNumericLiteral;
import com.intellij.jpa.ql.psi.QlObjectSelectExpression;
import com.intellij.jpa.ql.psi.QlOrExpression;
import com.intellij.jpa.ql.psi.QlOrderByClause;
import com.intellij.jpa.ql.psi.QlPlusMinusExpression;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlRecursiveVisitor;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlRowConstructorExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.jpa.ql.psi.QlSelectStatement;
import com.intellij.jpa.ql.psi.QlStatement;
import com.intellij.jpa.ql.psi.QlStringLiteral;
import com.intellij.jpa.ql.psi.QlUnaryArithmeticExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.QlWhenClause;
import com.intellij.jpa.ql.psi.QlWhereClause;
import com.intellij.jpa.ql.psi.impl.QlCompositeElementImpl;
import com.intellij.jpa.ql.types.QlClassType;
import com.intellij.jpa.ql.types.QlCollectionType;
import com.intellij.jpa.ql.types.QlIndexedCollectionType;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.InheritanceUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no state besides the annotation holder, so the same instance can visit any number of
 * nodes; every error it finds ends up in that holder.
 */
public class QlAnnotationVisitor extends QlVisitor {

  private static final String ERROR_ID_VAR_EXPECTED = "Identification variable expected";
  private static final String ERROR_ORD_ATTR_EXPECTED = "Orderable attribute expected";
  private static final String ERROR_DUPLICATE_IDENTIFIER = "Duplicate identifier";
  /**
   * The {0} placeholder is filled by MessageFormat, e.g. "Type mismatch: business entity type
   * expected" from the entity check.
   */
  private static final String ERROR_TYPE_MISMATCH = "Type mismatch: {0} type expected";
  private static final String ERROR_CONSTANT_OR_PARAMETER_EXPECTED = "{0} constant expected";

  /**
   * Receives every error annotation; the visitor only writes to it.
   */
  private AnnotationHolder myAnnotationService;

  public QlAnnotationVisitor(AnnotationHolder annotationService) {
    myAnnotationService = annotationService;
  }

  /**
   * Passes the message through unformatted, so braces and apostrophes in it appear literally.
   */
  protected final void addError(@NotNull PsiElement element, @NotNull String errorMessage) {
    myAnnotationService.createErrorAnnotation(element, errorMessage);
  }

  /**
   * Runs the pattern through MessageFormat, so a literal apostrophe in a pattern must be doubled.
   */
  private void addError(@NotNull PsiElement element, String errorMessage, Object... objects) {
    myAnnotationService.createErrorAnnotation(
      element, MessageFormat.format(errorMessage, objects));
  }

  /*
    Type Mismatch and Type Error Reporting
    The following type errors are detected by the preparser:
    • Using predicates with inappropriate types, such as invoking operators upon operands with invalid types.
   */
  private boolean checkType(@Nullable final QlExpression expression, @NotNull final QlType type) {
    // A missing operand, as in a half-typed query, fails the check without producing an error.
    if (expression == null) {
      return false;
    }

    final QlType t = expression.getType();
    // Two class types are accepted here only when both name the same enum class; any other pair of
    // class types falls through to the equality test below.
    if (t instanceof QlClassType && type instanceof QlClassType) {
      final PsiClass tTargetClass = ((QlClassType)t).getTargetClass();
      final PsiClass typeTargetClass = ((QlClassType)type).getTargetClass();
      if (tTargetClass.equals(typeTargetClass) && tTargetClass.isEnum()) {
        return true;
      }
    }

    // Since && binds tighter than ||, this accepts a concrete class type against the generic
    // ENTITY type in either direction.
    if (t instanceof QlClassType && type == QlType.ENTITY || t == QlType.ENTITY && type instanceof QlClassType) {
      return true;
    }

    // A null type means it could not be computed and is accepted without a report.
    if (t != null && !t.equals(type)) {
      QlExpression expr = expression;

      // Unwraps any number of nested collection expressions so a subquery inside one is still
      // recognised as a query below.
      while (expr instanceof QlCollectionExpression) {
        expr = ((QlCollectionExpression)expr).getExpression();
      }

      // A subquery is typed as an indexed collection; it matches when its component type is the
      // expected type, e.g. a subquery of numbers where NUMBER is expected.
      if (expr instanceof QlQueryExpression && t instanceof QlIndexedCollectionType &&
          type.equals(((QlIndexedCollectionType)t).getComponentType())) {
        return true;
      }

      // In HQL files only, NUMBER and DATETIME are interchangeable in either direction.
      if (isHibernate(expr) &&
          ((type == QlType.NUMBER && t == QlType.DATETIME) || (t == QlType.NUMBER && type == QlType.DATETIME))) {

        return true;
      }

      // The error is placed on the original expression, not on the unwrapped inner one.
      addError(expression, ERROR_TYPE_MISMATCH, type.getName());
      return false;
    }
    return true;
  }

  /**
   * Accepts any collection type and also an unknown type; only a known non-collection type is
   * reported.
   */
  private boolean checkCollectionType(@Nullable QlExpression expression) {
    if (expression == null) {
      return false;
    }

    final QlType t = expression.getType();
    if (t != null && !(t instanceof QlCollectionType)) {
      addError(expression, ERROR_TYPE_MISMATCH, QlType.COLLECTION.getName());
      return false;
    }
    return true;
  }

  private boolean checkEntityType(@Nullable QlExpression expression) {
    if (expression == null) {
      return false;
    }

    final QlType t = expression.getType();
    if (t != null && !(t instanceof QlClassType)) {
      addError(expression, ERROR_TYPE_MISMATCH, "business entity");
      return false;
    }
    return true;
  }

  /**
   * Accepts a right type against an enum-typed left operand according to how the enum is stored:
   * STRING when the resolved attribute maps it as a string, NUMBER otherwise. Operands that are
   * not references resolving to a QlAttribute count as not-as-string, so only NUMBER matches them.
   * Callers swap the arguments to test both directions.
   */
  private static boolean checkEnumType(QlExpression lOperand, QlType lType, QlType rType) {
    if (lType instanceof QlClassType && ((QlClassType)lType).getTargetClass().isEnum()) {
      final Object o = lOperand instanceof QlReferenceExpression ? ((QlReferenceExpression)lOperand).resolve() : null;
      final boolean enumAsString = o instanceof QlAttribute && ((QlAttribute) o).isEnumAsString();
      if (enumAsString && rType == QlType.STRING || !enumAsString && rType == QlType.NUMBER) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void visitBetweenExpression(@NotNull QlBetweenExpression o) {
    final QlExpression upper = o.getUpperBound();
    // Nothing is checked until the upper bound has been parsed.
    if (upper == null) return;

    final QlExpression operand = o.getOperand();
    final QlType type = operand.getType();
    if (type == null) return;

    // The operand's type sets the type both bounds must have, e.g. a DATETIME operand requires
    // DATETIME bounds.
    if (type == QlType.NUMBER || type == QlType.DATETIME || type == QlType.STRING) {
      checkType(o.getLowerBound(), type);
      checkType(upper, type);
    }
    else {
      addError(operand, "Type mismatch: number, date or string expected");
    }
  }

  // Only an unqualified identification variable is allowed here
  @Override
  public void visitObjectSelectExpression(@NotNull QlObjectSelectExpression o) {
    final QlExpression expression = o.getReferenceExpression();
    // A qualifier such as the e in e.name makes the item a path rather than a variable; the cast
    // expects the select item to be a reference expression.
    if (expression != null && ((QlReferenceExpression)expression).getQualifier() != null) {
      addError(expression, ERROR_ID_VAR_EXPECTED);
    }
  }

  @Override
  public void visitKeyValueExpression(@NotNull QlKeyValueExpression o) {
    final QlReferenceExpression mapExpression = o.getReferenceExpression();
    final QlType mapType = mapExpression.getType();

    // An unknown map type skips both checks below.
    if (mapType == null) return;

    if (!(mapType instanceof QlIndexedCollectionType)) {
      // The error does not stop the ENTRY placement check that follows.
      addError(mapExpression, "Type mismatch: map type expected");
    }

    // The first token tells whether the node is KEY, VALUE or ENTRY; only ENTRY is restricted to
    // sitting directly under the SELECT clause.
    final IElementType firstElementType = getFirstElementType(o);
    if (firstElementType == QlTypes.QL_ENTRY && !(o.getParent() instanceof QlSelectClause)) {
      addError(o, "Entry reference is allowed only in SELECT clause");
    }
  }

  /*
    Type Mismatch and Type Error Reporting
    The following type errors must be detected by a persistence provider at runtime:
    - Invoking a join upon a property not mapped as a relationship between entities.
  */
  @Override
  public void visitDerivedCollectionMemberDeclaration(@NotNull QlDerivedCollectionMemberDeclaration o) {
    final QlReferenceExpression referenceExpression = o.getReferenceExpression();
    if (referenceExpression == null) return;
    final Object target = referenceExpression.resolve();
    // The reference must resolve to an attribute that ends a relationship; an unresolved target
    // fails too.
    if (!QlAttribute.isRelationshipEnd(target)) {
      addError(referenceExpression, "Relationship expected");
    }
  }

  /*
   like_expression ::= string_expression [NOT] LIKE pattern_value [ESCAPE escape_character]
  */
  @Override
  public void visitLikeExpression(@NotNull QlLikeExpression o) {
    List<QlExpression> list = o.getExpressionList();
    if (list.size() >= 2) {
      checkType(list.get(0), QlType.STRING);
      // When the pattern is not a string the escape character is left unchecked.
      if (!checkType(list.get(1), QlType.STRING)) return;

      if (list.size() == 3) {
        // A third expression is the escape character, which must be a string literal, a parameter
        // or an expression of string type.
        checkConstantOrParameterExpression(list.get(2), QlType.STRING);
      }
    }
  }

  @Override
  public void visitNumericFunctionExpression(@NotNull QlNumericFunctionExpression o) {
    // The first token names the function; argument counts that do not fit a function are skipped
    // rather than reported.
    final IElementType type = getFirstElementType(o);
    List<QlExpression> list = o.getExpressionList();
    if (type == QlTypes.QL_ABS || type == QlTypes.QL_SQRT) {
      if (list.size() == 1) {
        checkType(list.get(0), QlType.NUMBER);
      }
    }
    else if (type == QlTypes.QL_MOD) {
      if (list.size() == 2) {
        checkType(list.get(0), QlType.NUMBER);
        checkType(list.get(1), QlType.NUMBER);
      }
    }
    else if (type == QlTypes.QL_LENGTH) {
      if (list.size() == 1) {
        checkType(list.get(0), QlType.STRING);
      }
    }
    else if (type == QlTypes.QL_LOCATE) {
      if (list.size() >= 2) {
        checkType(list.get(0), QlType.STRING);
        checkType(list.get(1), QlType.STRING);

        // When LOCATE has only two arguments, third is null and checkType returns false without an
        // error.
        QlExpression third = list.size() == 3 ? list.get(2) : null;
        checkType(third, QlType.NUMBER);
      }
    }
    else {
      // remaining functions take a collection argument
      if (list.size() == 1) {
        checkCollectionType(list.get(0));
      }
    }
  }

  /*
   aggregate_expression ::= { AVG | MAX | MIN | SUM } ( [ DISTINCT ] state_field_path_expression )
                            | COUNT ( [ DISTINCT ] identification_variable | single_valued_path_expression | element_collection_path_expression )
  */
  @Override
  public void visitAggregateExpression(@NotNull QlAggregateExpression o) {
    final QlExpression expression = o.getExpression();
    final IElementType type = getFirstElementType(o);
    // Only SUM is type-checked; an argument whose text is exactly * is skipped.
    if (type == QlTypes.QL_SUM && expression != null && !expression.getText().equals("*")) {
      checkType(expression, QlType.NUMBER);
    }
  }

  /**
   * Returns the element type of the node's first token, used to tell function keywords apart.
   */
  private static IElementType getFirstElementType(QlExpression o) {
    return QlCompositeElementImpl.getFirstElementType(o);
  }

  @Override
  public void visitConstructorExpression(@NotNull QlConstructorExpression constructorCall) {
    List<PsiType> parameterTypes = constructorCall.getParameterTypes();
    // If any argument type is unknown, no constructor error is reported at all.
    for (PsiType type : parameterTypes) {
      if (type == null) return;
    }

    PsiMethod method = constructorCall.resolveConstructor();
    if (method == null) {
      final QlReferenceExpression refExpression = constructorCall.getReferenceExpression();
      if (refExpression != null) {
        final PsiReference reference = refExpression.getReference();
        // A reference expression is expected to always carry a reference.
        assert reference != null;
        // The range starts just after the class name and runs to the end of the call, covering the
        // argument list: a name token starting at offset 7 whose in-element range ends at 12 gives
        // a start of 19.
        final TextRange range = new TextRange(reference.getRangeInElement().getEndOffset() + reference.getElement().getTextRange().getStartOffset(),
                                              constructorCall.getTextRange().getEndOffset());
        // Produces text such as Dto(String, int) for the message.
        final String name = refExpression.getText() + buildArgTypesList(parameterTypes);
        myAnnotationService.createErrorAnnotation(range, JavaErrorMessages.message("cannot.resolve.constructor", name));
      }
    }
  }

  /**
   * Builds a parenthesised, comma-separated list of formatted types; an empty list gives (), and a
   * null entry prints ?.
   */
  private static String buildArgTypesList(List<PsiType> list) {
    StringBuilder builder = new StringBuilder();
    builder.append("(");
    for (int i = 0; i < list.size(); i++) {
      if(i > 0){
        builder.append(", ");
      }
      PsiType argType = list.get(i);
      builder.append(argType != null ? HighlightUtil.formatType(argType) : "?");
    }
    builder.append(")");

    return builder.toString();
  }

  @Override
  public void visitOrderByClause(@NotNull QlOrderByClause o) {
    // Only direct children that are reference expressions are checked; other ORDER BY items are
    // left alone.
    for (PsiElement element : o.getChildren()) {
      if (element instanceof QlReferenceExpression) {
        checkOrderByItem((QlReferenceExpression) element);
      }
    }
  }

  /**
   * The check depends on the model: a scope model only requires a resolved attribute, and an empty
   * scope model checks nothing. Other models validate where the path starts and whether the final
   * target can be ordered.
   */
  public void checkOrderByItem(@NotNull QlReferenceExpression expression) {
    QlModel model = ((QlFile)expression.getContainingFile()).getQlModel();
    final Object result;
    if (model instanceof ScopeQlModel) {
      ScopeQlModel scopeModel = (ScopeQlModel) model;
      if (!scopeModel.isEmptyModel()) {
        result = expression.resolve();
        if (!(result instanceof QlAttribute)) {
          addError(expression, ERROR_ORD_ATTR_EXPECTED);
        }
      }
    }
    else {
      // Walks the qualifier chain to its leftmost reference: for a.b.c the loop stops at a. An
      // unqualified item leaves lastReference null and skips the start check.
      QlExpression current = expression.getQualifier();
      QlReferenceExpression lastReference = null;

      while (current != null && (current instanceof QlReferenceExpression)) {
        lastReference = (QlReferenceExpression) current;
        current = lastReference.getQualifier();
      }
      Object pathStart = lastReference == null ? null : lastReference.resolve();

      // The path must start at an alias or a relationship end; an embeddable attribute start is
      // accepted with no further check.
      if (pathStart != null && !(pathStart instanceof QlAliasDefinition) && !QlAttribute.isRelationshipEnd(pathStart)) {
        if (pathStart instanceof QlAttribute && ((QlAttribute) pathStart).isEmbeddable()) {
          return;
        }

        addError(expression, ERROR_ORD_ATTR_EXPECTED);
        return;
      }

      result = expression.resolve();
      // When the item names an alias, the alias's own reference expression is followed to its
      // target, so ordering by a select alias checks the aliased attribute.
      final QlExpression aliasedExpression = result instanceof QlAliasDefinition ? ((QlAliasDefinition) result).getExpression() : null;
      final Object target = aliasedExpression instanceof QlReferenceExpression ? ((QlReferenceExpression)aliasedExpression).resolve() : result;
      if (target instanceof QlElement) {
        final QlElement element = (QlElement) target;
        final PsiType psiType = element.getPsiType();
        // Orderable means a Comparable type or any primitive.
        if (InheritanceUtil.isInheritor(psiType, "java.lang.Comparable") || psiType instanceof PsiPrimitiveType) {
          return;
        }
        addError(expression, ERROR_ORD_ATTR_EXPECTED);
      }
      else {
        addError(expression, ERROR_ORD_ATTR_EXPECTED);
      }
    }
  }

  // The index must match the index type of the collection
  @Override
  public void visitArrayItemExpression(@NotNull QlArrayItemExpression o) {
    // A null type means the item could not be typed; nothing is checked.
    if (o.getType() == null) {
      return;
    }

    final QlExpression right = o.getRight();
    if (right != null) {
      QlExpression left = o.getLeft();
      // The index is checked against the collection's index type, e.g. the key type of a map.
      QlIndexedCollectionType type = left.getType() instanceof QlCollectionType ? (QlIndexedCollectionType)left.getType() : null;
      if (type != null) {
        checkType(right, type.getIndexType());
      }
    }
  }

  /*
    Named Parameters
    Named parameters are specified in queries by identifiers that are prefixed with a colon (’:’).
    Positional Parameters
    Positional parameters are specified in queries using an input parameter that is prefixed by a question mark (’?’).
    Positional parameters are numbered, starting with the integer 1.
    Example:
    SELECT e FROM EmployeeBean e WHERE e.status = ?1
  */
  @Override
  public void visitInputParameter(@NotNull QlInputParameter o) {
    final PsiElement number = o.getNumber();
    // Only positional parameters carry a number; named parameters are not checked here.
    boolean positional = number != null;
    if (positional) {
      String name = number.getText();
      if (StringUtil.isNotEmpty(name)) {
        try {
          // Text too long for an int also fails parsing and is reported as Number expected.
          final int i = Integer.parseInt(name);
          if (i <= 0){
            addError(o, "Query parameters are numerated starting with 1");
          }
          else {
            QlFile qlFile = (QlFile)o.getContainingFile();
            final QlModel qlModel = qlFile.getQlModel();
            int count = qlModel.getParametersCount();
            // A negative count skips the check; with a count of 2, ?3 gives There are only 2 query
            // parameters.
            if (count >= 0 && i > count) {
              addError(o, count == 0 ? "Query has no parameters" : count == 1 ? "Query has only one parameter" : "There are only " + count + " query parameters");
            }
          }
        }
        catch (NumberFormatException e) {
          addError(o, "Number expected");
        }
      }
    }
  }

  // WHEN operands must match the CASE operand type, or be boolean when there is no CASE operand
  @Override
  public void visitWhenClause(@NotNull QlWhenClause o) {
    PsiElement caseExpression = o.getParent();
    if (caseExpression instanceof QlCaseExpression) {
      QlExpression expression = ((QlCaseExpression) caseExpression).getExpression();
      // Without a CASE operand each WHEN condition must be BOOLEAN; an unknown operand type skips
      // the check.
      QlType type = expression == null ? QlType.BOOLEAN : expression.getType();
      if (type != null) {
        checkType(o.getExpression(), type);
      }
    }
  }

  // Reports aliases declared more than once; nested subqueries are not descended into
  @Override
  public void visitStatement(@NotNull QlStatement o) {
    // A fresh map per statement, so aliases in different statements never clash.
    final Map<String, PsiElement> name2declaration = new HashMap<String, PsiElement>();
    o.accept(new QlRecursiveVisitor() {
      @Override
      public void visitAliasDefinition(@NotNull QlAliasDefinition o) {
        // Names are compared by exact identifier text in a HashMap, so e and E are distinct.
        processDeclaration(name2declaration, o.getIdentifier(), o.getIdentifier().getText());
      }

      @Override
      public void visitQueryExpression(@NotNull QlQueryExpression o) {
        // Only the top-level query, whose parent is the select statement, is descended into.
        if (o.getParent() instanceof QlSelectStatement) {
          super.visitQueryExpression(o);
        }
      }
    });
  }

  private void processDeclaration(@NotNull Map<String, PsiElement> name2declaration,
                                  @NotNull PsiElement declaration,
                                  String name) {
    // The map keeps only the first declaration, so with three declarations of e the first is
    // flagged twice and the other two once each.
    if (name2declaration.containsKey(name)) {
      final PsiElement dcl = name2declaration.get(name);
      assert dcl != null;
      addError(dcl, ERROR_DUPLICATE_IDENTIFIER);
      addError(declaration, ERROR_DUPLICATE_IDENTIFIER);
    }
    else {
      name2declaration.put(name, declaration);
    }
  }

  @Override
  public void visitWhereClause(@NotNull QlWhereClause o) {
    // A missing WHERE expression fails silently inside checkType.
    checkType(o.getExpression(), QlType.BOOLEAN);
  }

  @Override
  public void visitIsNullExpression(@NotNull QlIsNullExpression o) {
    final QlExpression operand = o.getExpression();
    // IS NULL applies to single values, so a collection-typed operand is reported.
    if (operand.getType() instanceof QlCollectionType) {
      addError(operand, ERROR_TYPE_MISMATCH, "single-valued");
    }
  }

  @Override
  public void visitMemberOfExpression(@NotNull QlMemberOfExpression o) {
    final QlExpression right = o.getRight();
    if (right != null) {
      QlType collectionType = right.getType();
      // The left operand must match the collection's component type when the right side is an
      // indexed collection.
      if (collectionType instanceof QlIndexedCollectionType) {
        QlType type = ((QlIndexedCollectionType)collectionType).getComponentType();
        checkType(o.getLeft(), type);
      }
    }

    // Runs even when right is null, in which case it returns without reporting.
    checkCollectionType(right);
  }

  @Override
  public void visitInVariableExpression(@NotNull QlInVariableExpression o) {
    final QlReferenceExpression referenceExpression = o.getReferenceExpression();
    if (referenceExpression == null) return;
    final Object target = referenceExpression.resolve();
    if (!QlAttribute.isRelationshipEnd(target)) {
      addError(referenceExpression, "Relationship expected");
    }
  }

  @Override
  public void visitInExpression(@NotNull QlInExpression o) {
    // The first expression is the tested value and every later one must match its type, except
    // collection, ELEMENTS, INDICES and row-constructor forms, which are skipped.
    List<QlExpression> list = o.getExpressionList();
    if (list.size() > 1) {
      final QlExpression expression = list.get(0);
      if (expression == null) return;
      final QlType type = expression.getType();
      if (type == null) return;

      for (int i = 1; i < list.size(); i++) {
        final QlExpression e = list.get(i);
        if (e instanceof QlCollectionExpression ||
            e instanceof QlElementExpression ||
            e instanceof QlIndicesExpression ||
            e instanceof QlRowConstructorExpression) continue;
        checkType(e, type);
      }
    }
  }

  /**
   * Literals and parameters are type-checked, references must resolve to an alias, and any other
   * expression passes when its type equals the expected one or is a collection of it.
   */
  private void checkConstantOrParameterExpression(QlExpression e, @NotNull QlType type) {
    if (e instanceof QlNumericLiteral || e instanceof QlStringLiteral || e instanceof QlInputParameter) {
      checkType(e, type);
    }
    else if (e instanceof QlReferenceExpression) {
      final QlReferenceExpression referenceExpression = (QlReferenceExpression)e;
      final Object o = referenceExpression.resolve();
      if (!(o instanceof QlAliasDefinition)) {
        addError(e, ERROR_CONSTANT_OR_PARAMETER_EXPECTED, StringUtil.firstLetterToUpperCase(type.getName()));
      }
      else {
        checkType(e, type);
      }
    }
    else {
      QlType qlType = e.getType();
      if (type.equals(qlType)) return;
      // A collection whose component type matches is accepted, e.g. a subquery of strings where
      // STRING is expected.
      if (qlType instanceof QlCollectionType && type.equals(((QlCollectionType)qlType).getComponentType())) return;

      addError(e, ERROR_CONSTANT_OR_PARAMETER_EXPECTED, StringUtil.firstLetterToUpperCase(type.getName()));
    }
  }

  @Override
  public void visitNotExpression(@NotNull QlNotExpression o) {
    checkType(o.getExpression(), QlType.BOOLEAN);
  }

  @Override
  public void visitIsEmptyExpression(@NotNull QlIsEmptyExpression o) {
    checkCollectionType(o.getExpression());
  }

  @Override
  public void visitConcatFunctionExpression(@NotNull QlConcatFunctionExpression o) {
    List<QlExpression> list = o.getExpressionList();
    // Only the two-argument form is checked; other argument counts are skipped.
    if (list.size() == 2) {
      checkType(list.get(0), QlType.STRING);
      checkType(list.get(1), QlType.STRING);
    }
  }

  @Override
  public void visitUnaryArithmeticExpression(@NotNull QlUnaryArithmeticExpression o) {
    checkType(o.getExpression(), QlType.NUMBER);
  }

  @Override
  public void visitPlusMinusExpression(@NotNull QlPlusMinusExpression o) {
    // || requires strings, + and - require numbers, and any other operator is left unchecked.
    IElementType operator = o.getOperator();

    if (operator == QlTypes.QL_OP_CONCAT) {
      checkBinaryExpression(o, QlType.STRING);
    } else if (operator == QlTypes.QL_OP_PLUS || operator == QlTypes.QL_OP_MINUS) {
      checkBinaryExpression(o, QlType.NUMBER);
    }
  }

  private void checkBinaryExpression(QlBinaryExpression o, QlType type) {
    final QlExpression right = o.getRight();
    // An incomplete expression without a right operand is skipped.
    if (right == null) return;
    checkType(o.getLeft(), type);
    checkType(right, type);
  }

  @Override
  public void visitMulDivExpression(@NotNull QlMulDivExpression o) {
    checkBinaryExpression(o, QlType.NUMBER);
  }

  @Override
  public void visitAndExpression(@NotNull QlAndExpression o) {
    checkBinaryExpression(o, QlType.BOOLEAN);
  }

  @Override
  public void visitOrExpression(@NotNull QlOrExpression o) {
    checkBinaryExpression(o, QlType.BOOLEAN);
  }

  /**
   * Several known-compatible pairs return early; anything else with differing types checks the
   * right operand against the left type, so the error lands on the right operand, e.g. NUMBER
   * compared to STRING reports on the string side.
   */
  @Override
  public void visitComparisonExpression(@NotNull QlComparisonExpression o) {
    final QlExpression rOperand = o.getRight();
    if (rOperand != null) {
      final QlExpression lOperand = o.getLeft();
      final QlType lType = lOperand.getType();
      final QlType rType = rOperand.getType();

      if (lType == null || rType == null) return;

      if (lType == QlType.DATETIME && rType == QlType.STRING || lType == QlType.STRING && rType == QlType.DATETIME) {
        return;
      }

      if (lType instanceof QlClassType && rType instanceof QlClassType) {
        return;
      }

      if (lType instanceof QlClassType && rType == QlType.ENTITY ||
          lType == QlType.ENTITY && rType instanceof QlClassType) {
        return;
      }

      // Tried in both directions so an enum attribute may sit on either side.
      if (checkEnumType(lOperand, lType, rType) || checkEnumType(rOperand, rType, lType)) {
        return;
      }

      if (lType instanceof QlClassType && rType == QlType.STRING || lType == QlType.STRING && rType instanceof QlClassType) {
        return;
      }

      if (lType != rType) {
        checkType(rOperand, lType);
      }
    }
  }

  @Override
  public void visitReferenceExpression(@NotNull final QlReferenceExpression o) {
    // References with an unresolved qualifier are skipped so only the root of a broken path is
    // reported.
    if (!shouldCheckResolve(o)) return;
    final Object result = o.resolve();
    if (result == null) {
      // The annotation covers only the reference's name, shifted to file offsets.
      myAnnotationService.createErrorAnnotation(getReferenceRange(o.getReference()),
                                                                                MessageFormat.format(
                                                                                  "Can''t resolve symbol ''{0}''",
                                                                                  o.getIdentifier().getText()));
    }
    else if (result instanceof PsiClass) {
      final PsiElement parent = o.getParent();
      // A plain class in a FROM clause or alias definition is reported for JPQL but allowed in HQL
      // files.
      if ((parent instanceof QlAliasDefinition || parent instanceof QlFromClause) && !isHibernate(o)) {
        myAnnotationService.createErrorAnnotation(getReferenceRange(o.getReference()),
                                                                                  MessageFormat.format(
                                                                                    "Class ''{0}'' is not an entity",
                                                                                    o.getIdentifier().getText()));
      }
    }
  }

  private static boolean isHibernate(PsiElement o) {
    // The dialect is taken from the language of the containing file.
    return o.getContainingFile().getLanguage() == JpqlLanguage.HQL;
  }

  private static TextRange getReferenceRange(PsiReference reference) {
    // Converts the reference's range inside its element to file offsets by adding the element's
    // start.
    return reference.getRangeInElement().shiftRight(reference.getElement().getTextRange().getStartOffset());
  }

  private static boolean shouldCheckResolve(QlReferenceExpression o) {
    final QlExpression qualifier = o.getQualifier();
    // Unqualified references and those qualified by KEY or VALUE are always checked.
    if (qualifier == null || qualifier instanceof QlKeyValueExpression) return true;

    final PsiReference qualifierReference = qualifier.getReference();
    final PsiElement qualifierResolve = qualifierReference == null ? null : qualifierReference.resolve();
    if (qualifierResolve == null) return false;

    // When the qualifier is an alias whose defining reference does not resolve, the error already
    // sits on that definition, so this reference is skipped.
    if (qualifierResolve instanceof QlAliasDefinition) {
      final QlExpression referenceExpression = ((QlAliasDefinition)qualifierResolve).getExpression();
      if (referenceExpression instanceof QlReferenceExpression) {
        final PsiReference r = referenceExpression.getReference();
        if (r != null && r.resolve() == null) return false;
      }
    }
    return true;
  }
}
