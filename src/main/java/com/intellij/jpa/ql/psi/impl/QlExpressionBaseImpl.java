/*
 * Works out the query-language type of an expression node and, where needed, a matching Java PSI
 * type. getType hands the node to an anonymous QlVisitor, and the visit method for the node's
 * concrete kind writes into a shared Ref. Many of those methods call getType on child expressions,
 * so a type is built bottom-up through the tree. getPsiType and the aggregate helper turn a node
 * into a Java type, using the Java type of references and aggregates and mapping the rest from
 * their QlType. getOperator and getOperands read the node's direct children.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.parser.QlLexer;
import com.intellij.jpa.ql.psi.QlAggregateExpression;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlAndExpression;
import com.intellij.jpa.ql.psi.QlArrayItemExpression;
import com.intellij.jpa.ql.psi.QlBetweenExpression;
import com.intellij.jpa.ql.psi.QlBooleanLiteral;
import com.intellij.jpa.ql.psi.QlCaseExpression;
import com.intellij.jpa.ql.psi.QlCastExpression;
import com.intellij.jpa.ql.psi.QlCoalesceExpression;
import com.intellij.jpa.ql.psi.QlCollectionExpression;
import com.intellij.jpa.ql.psi.QlComparisonExpression;
import com.intellij.jpa.ql.psi.QlConcatFunctionExpression;
import com.intellij.jpa.ql.psi.QlConditionalExpression;
import com.intellij.jpa.ql.psi.QlConstructorExpression;
import com.intellij.jpa.ql.psi.QlDateTimeLiteral;
import com.intellij.jpa.ql.psi.QlDatetimeFunctionExpression;
import com.intellij.jpa.ql.psi.QlElementExpression;
import com.intellij.jpa.ql.psi.QlElseClause;
import com.intellij.jpa.ql.psi.QlExistsExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlExpressionBase;
import com.intellij.jpa.ql.psi.QlExtractExpression;
import com.intellij.jpa.ql.psi.QlFromClause;
import com.intellij.jpa.ql.psi.QlHqlDatetimeTypeExpression;
import com.intellij.jpa.ql.psi.QlHqlTypeExpression;
import com.intellij.jpa.ql.psi.QlInExpression;
import com.intellij.jpa.ql.psi.QlInVariableExpression;
import com.intellij.jpa.ql.psi.QlIndicesExpression;
import com.intellij.jpa.ql.psi.QlIsEmptyExpression;
import com.intellij.jpa.ql.psi.QlIsNullExpression;
import com.intellij.jpa.ql.psi.QlKeyValueExpression;
import com.intellij.jpa.ql.psi.QlLikeExpression;
import com.intellij.jpa.ql.psi.QlMemberOfExpression;
import com.intellij.jpa.ql.psi.QlMulDivExpression;
import com.intellij.jpa.ql.psi.QlNewExpression;
import com.intellij.jpa.ql.psi.QlNullExpression;
import com.intellij.jpa.ql.psi.QlNullifExpression;
import com.intellij.jpa.ql.psi.QlNumericFunctionExpression;
import com.intellij.jpa.ql.psi.QlNumericLiteral;
import com.intellij.jpa.ql.psi.QlOrExpression;
import com.intellij.jpa.ql.psi.QlParenthesizedArithmeticExpression;
import com.intellij.jpa.ql.psi.QlPlusMinusExpression;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.jpa.ql.psi.QlStringFunctionExpression;
import com.intellij.jpa.ql.psi.QlStringLiteral;
import com.intellij.jpa.ql.psi.QlThenClause;
import com.intellij.jpa.ql.psi.QlTypeExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.QlWhereClause;
import com.intellij.jpa.ql.types.QlCollectionType;
import com.intellij.jpa.ql.types.QlIndexedCollectionType;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shared implementation behind every expression node, so each expression kind gets operator
 * lookup, operand listing and type inference from one place.
 */
public class QlExpressionBaseImpl extends QlCompositeElementImpl implements QlExpressionBase {
  public QlExpressionBaseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public final IElementType getOperator() {
    // Takes the first child token that is in QL_BINARY_OPERATORS, so a node with several such
    // tokens reports only the first; nodes with no operator token, such as literals, give null.
    final PsiElement token = findChildByFilter(QlLexer.QL_BINARY_OPERATORS);
    return token == null ? null : token.getNode().getElementType();
  }

  @Override
  @NotNull
  public List<QlExpression> getOperands() {
    // Returns only direct children that are expressions, in source order; expressions nested
    // deeper under those children are not included.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

  @Override
  public QlType getType() {
    // A Ref is used because the anonymous visitor can only hand its result back by writing into a
    // shared object; it starts as null, and null is what callers get for any kind the visitor does
    // not type.
    final Ref<QlType> type = Ref.create(null);
    // accept calls the visit method for this node's concrete kind. Kinds without an override here
    // set nothing and leave the result null, as do the null-literal and constructor cases below.
    accept(new QlVisitor() {
      @Override
      public void visitDateTimeLiteral(@NotNull QlDateTimeLiteral element) {
        type.set(QlType.DATETIME);
      }

      @Override
      public void visitNumericFunctionExpression(@NotNull QlNumericFunctionExpression element) {
        type.set(QlType.NUMBER);
      }

      @Override
      public void visitStringFunctionExpression(@NotNull QlStringFunctionExpression element) {
        type.set(QlType.STRING);
      }

      @Override
      public void visitReferenceExpression(@NotNull QlReferenceExpression element) {
        final QlType qlType = QlCompositeElementImpl.getQlTypeByPsiType(element.getPsiType());
        // A collection-valued path directly under a comparison inside a WHERE clause is typed as
        // its element type, so comparing a collection of strings with a string literal sees STRING
        // on both sides; anywhere else the collection type is kept.
        if (qlType instanceof QlCollectionType) {
          final QlWhereClause whereClause = PsiTreeUtil.getParentOfType(element, QlWhereClause.class);
          final PsiElement parent = element.getParent();
          if (parent instanceof QlComparisonExpression && whereClause != null) {
            final QlType componentType = ((QlCollectionType)qlType).getComponentType();
            type.set(componentType);
          }
          else {
            type.set(qlType);
          }
        }
        else {
          type.set(qlType);
        }
      }

      @Override
      public void visitAndExpression(@NotNull QlAndExpression element) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitTypeExpression(@NotNull QlTypeExpression element) {
        type.set(QlType.ENTITY);
      }

      @Override
      public void visitCoalesceExpression(@NotNull QlCoalesceExpression element) {
        // The first argument whose type is known decides, in source order: for coalesce(:p,
        // o.name), an untyped parameter is skipped and the name's type is used; if no argument has
        // a type the result stays null.
        for (QlExpression arg : element.getExpressionList()) {
          final QlType t = arg.getType();
          if (t != null) {
            type.set(t);
            return;
          }
        }
      }

      @Override
      public void visitNullifExpression(@NotNull QlNullifExpression element) {
        // Only the first operand decides the type; the second operand is not looked at.
        final QlExpression first = PsiTreeUtil.getChildOfType(element, QlExpression.class);
        type.set(first == null ? null : first.getType());
      }

      @Override
      public void visitMemberOfExpression(@NotNull QlMemberOfExpression element) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitComparisonExpression(@NotNull QlComparisonExpression element) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitBetweenExpression(@NotNull QlBetweenExpression element) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitDatetimeFunctionExpression(@NotNull QlDatetimeFunctionExpression element) {
        type.set(QlType.DATETIME);
      }

      @Override
      public void visitMulDivExpression(@NotNull QlMulDivExpression element) {
        type.set(QlType.NUMBER);
      }

      @Override
      public void visitAliasDefinition(@NotNull QlAliasDefinition element) {
        // An alias has no type of its own and takes the type of the expression it names.
        type.set(element.getExpression().getType());
      }

      @Override
      public void visitBooleanLiteral(@NotNull QlBooleanLiteral element) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitPlusMinusExpression(@NotNull QlPlusMinusExpression element) {
        // Concatenation is parsed as the same node kind as plus and minus, so the operator token
        // tells them apart: concatenation gives STRING and any other operator gives NUMBER.
        if (element.getOperator() == QlTypes.QL_OP_CONCAT) {
          type.set(QlType.STRING);
        }
        else {
          type.set(QlType.NUMBER);
        }
      }

      @Override
      public void visitCollectionExpression(@NotNull QlCollectionExpression element) {
        final QlExpression expression = element.getExpression();
        type.set(expression.getType());
      }

      @Override
      public void visitAggregateExpression(@NotNull QlAggregateExpression element) {
        // Aggregates are typed through their Java type and mapped back, so COUNT becomes whatever
        // QlType java.lang.Long maps to, and MAX over a path keeps the path's own type.
        type.set(getQlTypeByPsiType(getAggregateExpressionPsiType(element)));
      }

      @Override
      public void visitQueryExpression(@NotNull QlQueryExpression element) {
        final QlSelectClause select = element.getSelectClause();
        // A SELECT with exactly one item that is an aggregate is typed as that aggregate's scalar
        // type. One other item with a known type gives a collection indexed by NUMBER with that
        // item's type as its element type. Anything else, including several items or an untyped
        // item, gives plain COLLECTION.
        if (select != null) {
          final List<QlExpression> expressions = select.getExpressionList();
          if (expressions.size() == 1) {
            final QlExpression expression = expressions.get(0);
            if (expression instanceof QlAggregateExpression) {
              type.set(expression.getType());
              return;
            }
            final QlType expressionType = expression == null ? null : expression.getType();
            if (expressionType != null) {
              type.set(new QlIndexedCollectionType(QlType.NUMBER, expressionType));
              return;
            }
          }
          type.set(QlType.COLLECTION);
        }
        else if (QlExpressionBaseImpl.this.getContainingFile().getLanguage() == JpqlLanguage.HQL) {
          final QlFromClause from = element.getFromClause();
          if (from != null) {
            final List<QlExpression> expressions = from.getExpressionList();
            if (expressions.size() == 1) {
              final QlExpression expression = expressions.get(0);

              QlType expressionType = null;
              // Only a bare reference or an alias definition is handled. The alias is unwrapped so
              // its target expression is typed; any other FROM item leaves expressionType null and
              // falls through to COLLECTION.
              if (expression instanceof QlReferenceExpression) {
                expressionType = expression.getType();
              }
              else if (expression instanceof QlAliasDefinition) {
                final QlExpression e = ((QlAliasDefinition)expression).getExpression();
                expressionType = e == null ? null : e.getType();
              }

              if (expressionType != null) {
                type.set(new QlIndexedCollectionType(QlType.NUMBER, expressionType));
                return;
              }
            }
          }
          type.set(QlType.COLLECTION);
        }
        else {
          type.set(QlType.COLLECTION);
        }
      }

      @Override
      public void visitOrExpression(@NotNull QlOrExpression element) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitConcatFunctionExpression(@NotNull QlConcatFunctionExpression element) {
        type.set(QlType.STRING);
      }

      @Override
      public void visitNumericLiteral(@NotNull QlNumericLiteral element) {
        type.set(QlType.NUMBER);
      }

      @Override
      public void visitStringLiteral(@NotNull QlStringLiteral element) {
        type.set(QlType.STRING);
      }

      @Override
      public void visitParenthesizedArithmeticExpression(@NotNull QlParenthesizedArithmeticExpression element) {
        type.set(element.getExpression().getType());
      }

      @Override
      public void visitCastExpression(@NotNull QlCastExpression element) {
        final List<QlExpression> list = element.getExpressionList();
        // Only a cast with exactly two expressions is typed, and the second one, the target type,
        // decides the result; for example an HQL type expression with text string gives STRING.
        // Any other count leaves the result null.
        if (list.size() == 2) {
          type.set(list.get(1).getType());
        }
      }

      @Override
      public void visitConditionalExpression(@NotNull QlConditionalExpression element) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitCaseExpression(@NotNull QlCaseExpression element) {
        // THEN branches are tried first, in source order, and the first with a known type wins.
        // ELSE is consulted only when no THEN branch is typed. If nothing is typed the result
        // stays null.
        for (QlThenClause thenClause : PsiTreeUtil.getChildrenOfTypeAsList(element, QlThenClause.class)) {
          QlExpression expression = thenClause.getExpression();
          if (expression != null && expression.getType() != null) {
            type.set(expression.getType());
            return;
          }
        }
        for (QlElseClause elseClause : PsiTreeUtil.getChildrenOfTypeAsList(element, QlElseClause.class)) {
          QlExpression expression = elseClause.getExpression();
          if (expression != null && expression.getType() != null) {
            type.set(expression.getType());
            return;
          }
        }
      }

      @Override
      public void visitConstructorExpression(@NotNull QlConstructorExpression element) {
        // Calls only the base visitor and sets nothing, so a constructor expression has a null
        // type.
        super.visitConstructorExpression(element);
      }

      @Override
      public void visitInExpression(@NotNull QlInExpression element) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitArrayItemExpression(@NotNull QlArrayItemExpression element) {
        // Indexing needs an indexed collection on the left. For example, a subquery typed as
        // NUMBER-indexed STRING gives STRING for its item, while any other left-hand type leaves
        // the result null.
        final QlType arrayType = element.getLeft().getType();
        if (arrayType instanceof QlIndexedCollectionType) {
          type.set(((QlIndexedCollectionType)arrayType).getComponentType());
        }
      }

      @Override
      public void visitKeyValueExpression(@NotNull QlKeyValueExpression element) {
        final QlReferenceExpression mapExpression = element.getReferenceExpression();
        // The first token of the node is the KEY, VALUE or ENTRY keyword, and it decides which
        // part of the map type is returned.
        final IElementType elementType = getFirstElementType(element);

        final QlType mapType = mapExpression.getType();
        // A map path that is not an indexed collection type gives null, whatever the keyword.
        if (!(mapType instanceof QlIndexedCollectionType)) return;

        final QlIndexedCollectionType qlMapType = (QlIndexedCollectionType)mapType;
        if (elementType.equals(QlTypes.QL_KEY)) {
          type.set(qlMapType.getIndexType());
        }
        else if (elementType.equals(QlTypes.QL_VALUE)) {
          type.set(qlMapType.getComponentType());
        }
        else if (elementType.equals(QlTypes.QL_ENTRY)) {
          type.set(qlMapType.getEntryType());
        }
      }

      @Override
      public void visitIsEmptyExpression(@NotNull QlIsEmptyExpression element) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitExistsExpression(@NotNull QlExistsExpression element) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitIsNullExpression(@NotNull QlIsNullExpression element) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitLikeExpression(@NotNull QlLikeExpression element) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitNullExpression(@NotNull QlNullExpression element) {
      }

      @Override
      public void visitExtractExpression(@NotNull QlExtractExpression element) {
        final List<QlExpression> list = element.getExpressionList();
        // Typed by its first expression; when the list is empty the result stays null.
        if (list.size() > 0) {
          type.set(list.get(0).getType());
        }
      }

      @Override
      public void visitInVariableExpression(@NotNull QlInVariableExpression element) {
        type.set(QlType.BOOLEAN);
      }

      @Override
      public void visitNewExpression(@NotNull QlNewExpression element) {
        // Passing null to getChildren returns every direct AST child. A LIST or MAP token among
        // them makes the result COLLECTION, and any other new-expression stays untyped.
        for (ASTNode child : element.getNode().getChildren(null)) {
           if (child.getElementType() == QlTypes.QL_LIST || child.getElementType() == QlTypes.QL_MAP) {
             type.set(QlType.COLLECTION);
             return;
          }
        }
      }

      @Override
      public void visitElementExpression(@NotNull QlElementExpression element) {
        // Explicitly untyped, so callers treat these collection-function results as unknown.
        type.set(null);
      }

      @Override
      public void visitIndicesExpression(@NotNull QlIndicesExpression element) {
        type.set(null);
      }

      @Override
      public void visitHqlTypeExpression(@NotNull QlHqlTypeExpression element) {
        // The type name is matched on its exact text, which is case-sensitive. string and boolean
        // are checked first, then the lexer's datetime and numeric name sets; an unknown name
        // leaves the result null.
        final String text = element.getText();
        if (text.equals("string")) {
          type.set(QlType.STRING);
        }
        else if (text.equals("boolean")) {
          type.set(QlType.BOOLEAN);
        }
        else if (QlLexer.HQL_DATETIME_TYPES.contains(text)) {
          type.set(QlType.DATETIME);
        }
        else if (QlLexer.HQL_NUMERIC_TYPES.contains(text)) {
          type.set(QlType.NUMBER);
        }
      }

      @Override
      public void visitHqlDatetimeTypeExpression(@NotNull QlHqlDatetimeTypeExpression element) {
        type.set(QlType.DATETIME);
      }
    });

    return type.get();
  }

  @Nullable
  public static PsiType getPsiType(@Nullable QlExpression parameter) {
    // References and aggregates return their Java type directly. Other expressions are mapped from
    // their QlType: BOOLEAN to primitive boolean, NUMBER to primitive int, STRING to
    // java.lang.String resolved in the element's scope. Every other QlType, or none, gives null.
    if (parameter == null) return null;

    if (parameter instanceof QlReferenceExpression) {
      return ((QlReferenceExpression)parameter).getPsiType();
    }
    else if (parameter instanceof QlAggregateExpression) {
      return getAggregateExpressionPsiType((QlAggregateExpression)parameter);
    }

    final QlType type = parameter.getType();

    if (type == QlType.BOOLEAN) {
      return PsiType.BOOLEAN;
    }
    else if (type == QlType.NUMBER) {
      return PsiType.INT;
    }
    else if (type == QlType.STRING) {
      return PsiType.getJavaLangString(parameter.getManager(), parameter.getResolveScope());
    }

    return null;
  }

  @Nullable
  private static PsiType getAggregateExpressionPsiType(QlAggregateExpression parameter) {
    // The first token of an aggregate node is its function keyword.
    final IElementType type = getFirstElementType(parameter);
    // COUNT and AVG have fixed result types whatever their argument, so the argument is not
    // inspected.
    if (type == QlTypes.QL_COUNT) {
      return createType(parameter, "java.lang.Long");
    }
    else if (type == QlTypes.QL_AVG) {
      return createType(parameter, "java.lang.Double");
    }

    final QlExpression expression = parameter.getExpression();
    final PsiType psiType = getPsiType(expression);
    // MAX and MIN keep the argument's own Java type; with an untyped argument every remaining
    // aggregate returns null at the next branch.
    if (psiType != null && (type == QlTypes.QL_MAX || type == QlTypes.QL_MIN)) {
      return psiType;
    }
    else if (psiType == null) {
      return null;
    }
    // Remaining aggregates widen their argument. Integral wrappers, and any type long is
    // assignable from such as int, give Long. Float, Double or a type double is assignable from
    // give Double. The integral test runs first, so an int argument becomes Long, not Double. Any
    // other type is returned unchanged.
    if (psiType.equalsToText("java.lang.Byte") ||
        psiType.equalsToText("java.lang.Short") ||
        psiType.equalsToText("java.lang.Character") ||
        psiType.equalsToText("java.lang.Integer") ||
        psiType.equalsToText("java.lang.Long") ||
        PsiType.LONG.isAssignableFrom(psiType)) {
      return createType(parameter, "java.lang.Long");
    }
    else if (psiType.equalsToText("java.lang.Float") ||
             psiType.equalsToText("java.lang.Double") ||
             PsiType.DOUBLE.isAssignableFrom(psiType)) {
      return createType(parameter, "java.lang.Double");
    }
    else {
      return psiType;
    }
  }

  private static PsiType createType(PsiElement psiElement, String className) {
    // The element is passed as context, so the class name is resolved against that element's
    // project and scope.
    return JavaPsiFacade.getInstance(psiElement.getProject()).getElementFactory().createTypeFromText(className, psiElement);
  }


}
