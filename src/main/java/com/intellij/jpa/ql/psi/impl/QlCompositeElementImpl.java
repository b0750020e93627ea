/*
 * Base PSI element for query-language tree nodes, which does two jobs: it supplies the names
 * visible at a place during reference resolution, and it maps Java PSI types onto QlType
 * categories. processDeclarations picks its strategy from the concrete node kind: query
 * expressions, update/delete/insert statements, insert clauses, or any other node. The leaf work
 * goes through processClauseTypeVariables and QlReferenceImpl.processQualifierExpression.
 * getQlTypeByPsiType first looks up exact canonical type names in four static, read-only sets,
 * then handles arrays, enums, List, Collection and Map, and otherwise falls back to a class type,
 * recursing for element, key and value types.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlCompositeElement;
import com.intellij.jpa.ql.psi.QlDeleteStatement;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlFromClause;
import com.intellij.jpa.ql.psi.QlInsertClause;
import com.intellij.jpa.ql.psi.QlInsertStatement;
import com.intellij.jpa.ql.psi.QlJoinExpression;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.jpa.ql.psi.QlUpdateStatement;
import com.intellij.jpa.ql.types.QlClassType;
import com.intellij.jpa.ql.types.QlIndexedCollectionType;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.TypeConversionUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generated node classes extend this class, so every node shares this resolution walk and these
 * type helpers unless a subclass overrides them.
 */
public class QlCompositeElementImpl extends ASTWrapperPsiElement implements QlCompositeElement {
  /**
   * Canonical type names (as returned by PsiType.getCanonicalText) that map to QlType.STRING. This
   * check runs before the class-type handling, so java.lang.String becomes STRING rather than a
   * QlClassType.
   */
  @NonNls private static final Set<String> STRING_DATATYPES = new HashSet<String>(Arrays.asList(
    "java.lang.String"
  ));

  /**
   * Both boxed and primitive names are listed because their canonical texts differ, e.g. "int"
   * versus "java.lang.Integer", and either form must map to NUMBER.
   */
  @NonNls private static final Set<String> NUMBER_DATATYPES = new HashSet<String>(Arrays.asList(
    "java.lang.Long", "long",
    "java.lang.Integer", "int",
    "java.math.BigInteger",
    "java.math.BigDecimal",
    "java.lang.Short", "short",
    "java.lang.Byte", "byte",
    "java.lang.Float", "float",
    "java.lang.Double", "double"
  ));

  @NonNls private static final Set<String> BOOLEAN_DATATYPES = new HashSet<String>(Arrays.asList(
    "java.lang.Boolean", "boolean"
  ));

  /**
   * Matching is by exact name, so a subclass of java.util.Date that is not listed falls through to
   * the class handling and becomes a QlClassType.
   */
  @NonNls private static final Set<String> DATETIME_DATATYPES = new HashSet<String>(Arrays.asList(
    "java.util.Date",
    "java.util.Calendar",
    "java.sql.Date",
    "java.sql.Timestamp",
    "java.sql.Time",
    "org.joda.time.DateTime"
  ));

  public QlCompositeElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    if (this instanceof QlQueryExpression) {
      QlSelectClause select = ((QlQueryExpression)this).getSelectClause();
      QlFromClause fromClause = ((QlQueryExpression)this).getFromClause();

      // When the walk comes up from the from clause itself, this node offers nothing; the same
      // happens when there is no from clause. Otherwise the order is: the from clause's own
      // declarations, then the select clause, then the aliases and references directly inside the
      // from clause.
      if (lastParent != fromClause && fromClause != null) {
        if (!fromClause.processDeclarations(processor, state, lastParent, place)) return false;
        if (select != null && !select.processDeclarations(processor, state, lastParent, place)) return false;
        if (!processClauseTypeVariables(fromClause, processor, state, place)) return false;
      }
    } else if (this instanceof QlUpdateStatement || this instanceof QlDeleteStatement || this instanceof QlInsertStatement) {
      // The statement's first child is handled as its leading clause, and its aliases and
      // references become visible to the rest of the statement, unless the walk started inside
      // that clause.
      final PsiElement clause = getFirstChild();
      if (clause != null && clause != lastParent && !processClauseTypeVariables(clause, processor, state, place)) return false;
    } else if (this instanceof QlInsertClause) {
      final QlReferenceExpression expression = ((QlInsertClause)this).getReferenceExpression();

      // Only the qualifier side of the insert target reference is processed, and only when
      // resolution did not start from that reference.
      if (expression != lastParent && !QlReferenceImpl.processQualifierExpression(expression, processor, state, place)) return false;
    } else {
      // A named element offers itself, except when the walk came up from one of its direct
      // children.
      if (lastParent.getParent() != this) {
        if (this instanceof PsiNamedElement && !processor.execute(this, state)) return false;
      }

      // Expressions are not descended into, except join expressions, whose children are walked
      // like those of any non-expression node.
      if (!(this instanceof QlExpression) || this instanceof QlJoinExpression) {  // skip all expressions except join expressions
        for (PsiElement cur = getFirstChild(); cur != null; cur = cur.getNextSibling()) {
          if (cur != lastParent && !cur.processDeclarations(processor, state, lastParent, place)) return false;
        }
      }
    }

    return true;
  }

  /**
   * Walks the clause's direct children in order: reference children have their qualifiers
   * processed, and alias definitions are handed to the processor. Returns false only when the
   * processor stops.
   */
  private static boolean processClauseTypeVariables(PsiElement clause, PsiScopeProcessor processor, ResolveState state, PsiElement place) {
    // The language is taken from the file holding the place being resolved, not from the clause.
    final Language language = place.getContainingFile().getLanguage();
    for (PsiElement cur = clause.getFirstChild(); cur != null; cur = cur.getNextSibling()) {
      QlReferenceExpression expression = null;

      if (cur instanceof QlReferenceExpression) {
        expression = (QlReferenceExpression)cur;
      } else if (cur instanceof QlAliasDefinition) {
        final QlAliasDefinition aliasDefinition = (QlAliasDefinition)cur;

        if (!processor.execute(aliasDefinition, state)) return false;
        // allows final select expression reference in hql
        // todo: check hql in java
        if (language != JpqlLanguage.HQL) return true;

        final QlExpression aliasedExpression = aliasDefinition.getExpression();

        // In HQL the aliased expression is processed further only when it is a plain reference
        // expression.
        expression = aliasedExpression instanceof QlReferenceExpression ? (QlReferenceExpression)aliasedExpression : null;
      }

      if (expression != null && !QlReferenceImpl.processQualifierExpression(expression, processor, state, place)) {
        return false;
      }
    }

    return true;
  }

  @Override
  public String toString() {
    // Used in debug output and tree dumps: the name of the node's element type.
    return getNode().getElementType().toString();
  }

  /**
   * Precondition: o must have at least one child, because the first child's node is read without a
   * null check.
   */
  public static IElementType getFirstElementType(QlCompositeElement o) {
    return o.getFirstChild().getNode().getElementType();
  }

  @Nullable
  public static QlType getQlTypeByPsiType(@Nullable PsiType type) {
    if (type == null) return null;
    // The package marker type is compared by identity.
    if (type == QlPsiImplUtil.PACKAGE_TYPE) return QlType.PACKAGE;

    // For class types the canonical text includes type arguments, so only non-generic names can
    // match the sets.
    final String text = type.getCanonicalText();

    if (STRING_DATATYPES.contains(text)) return QlType.STRING;
    if (NUMBER_DATATYPES.contains(text)) return QlType.NUMBER;
    if (BOOLEAN_DATATYPES.contains(text)) return QlType.BOOLEAN;
    if (DATETIME_DATATYPES.contains(text)) return QlType.DATETIME;

    // An array whose component has no QlType falls through and ends as null, because an array type
    // is not a class type.
    if (type instanceof PsiArrayType) {
      final QlType componentType = getQlTypeByPsiType(((PsiArrayType)type).getComponentType());

      if (componentType != null) {
        return new QlIndexedCollectionType(QlType.NUMBER, componentType);
      }
    }

    if (type instanceof PsiClassType) {
      final PsiClassType classType = (PsiClassType)type;
      // A class type that cannot be resolved yields null.
      final PsiClass psiClass = classType.resolve();

      if (psiClass != null) {
        PsiManager manager = psiClass.getManager();
        GlobalSearchScope scope = GlobalSearchScope.allScope(manager.getProject());

        final PsiClass enumClass = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.lang.Enum", scope);

        // checkDeep is false, so only a class whose direct supertype is java.lang.Enum matches, as
        // Java enum declarations do. Enums are tested before any collection check.
        if (enumClass != null && psiClass.isInheritor(enumClass, false)) {
          return new QlClassType(psiClass);
        }

        final PsiClass listClass = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.util.List", scope);
        // This is the substitutor of the type as written. getClassSubstitutor below re-expresses
        // it in terms of the supertype's own parameters; for ArrayList<String>, for example,
        // List's E becomes String.
        PsiSubstitutor substitutor = classType.resolveGenerics().getSubstitutor();
        // With checkDeep true this matches List itself and any direct or indirect implementor.
        if (listClass != null && InheritanceUtil.isInheritorOrSelf(psiClass, listClass, true)) {
          final PsiTypeParameter[] typeParameters = listClass.getTypeParameters();

          if (typeParameters.length == 1) {
            substitutor = TypeConversionUtil.getClassSubstitutor(listClass, psiClass, substitutor);

            if (substitutor != null) {
              final QlType componentType = getQlTypeByPsiType(substitutor.substitute(typeParameters[0]));

              // A List whose element type has no QlType falls through to the Collection branch
              // below.
              if (componentType != null) {
                return new QlIndexedCollectionType(QlType.NUMBER, componentType);
              }
            }
          }
        }

        final PsiClass collectionClass = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.util.Collection", scope);
        if (collectionClass != null && InheritanceUtil.isInheritorOrSelf(psiClass, collectionClass, true)) {
          final PsiTypeParameter[] typeParameters = collectionClass.getTypeParameters();

          if (typeParameters.length == 1) {
            substitutor = TypeConversionUtil.getClassSubstitutor(collectionClass, psiClass, substitutor);
            if (substitutor != null) {
              final QlType componentType = getQlTypeByPsiType(substitutor.substitute(typeParameters[0]));

              if (componentType != null) {
                return new QlIndexedCollectionType(QlType.NUMBER, componentType);
              }
            }
          }

          // Any Collection whose element type cannot be mapped, raw ones included, becomes the
          // generic COLLECTION type.
          return QlType.COLLECTION;
        }

        final PsiClass mapClass = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.util.Map", scope);
        // Both key and value must map to a QlType; otherwise the map falls through and becomes a
        // plain QlClassType rather than COLLECTION.
        if (mapClass != null && InheritanceUtil.isInheritorOrSelf(psiClass, mapClass, true)) {
          final PsiTypeParameter[] typeParameters = mapClass.getTypeParameters();

          if (typeParameters.length == 2) {
            substitutor = TypeConversionUtil.getClassSubstitutor(mapClass, psiClass, substitutor);
            if (substitutor != null) {
              final QlType indexType = getQlTypeByPsiType(substitutor.substitute(typeParameters[0]));
              if (indexType != null) {
                final QlType componentType = getQlTypeByPsiType(substitutor.substitute(typeParameters[1]));
                if (componentType != null) {
                  // The key type becomes the index type, so Map<String, Long> is indexed by
                  // STRING.
                  return new QlIndexedCollectionType(indexType, componentType);
                }
              }
            }
          }
        }

        // Any other resolved class, for example an entity or a date class that is not listed,
        // becomes a class type.
        return new QlClassType(psiClass);
      }
    }

    // Reached for unresolved class types, for primitives not in the sets such as char, and for
    // arrays with unmappable components.
    return null;
  }
}
