/*
 * Gives references to named query parameters, such as the argument of a parameter-setting call or
 * a parameter attribute. Each reference resolves to the parameter's declaration inside the query
 * that the surrounding code uses. ResolveHelper walks from the parameter element to candidate
 * query elements, such as the first argument of the enclosing call, a named-query reference, an
 * annotation value or an XML query. For each query file it collects a map from parameter name to
 * declaring element. QueryParameterReference builds these maps lazily, once per reference, and
 * uses them both to resolve and to offer completion variants.
 */
package com.intellij.jpa;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.jam.JamAttributeElement;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.jpa.ql.psi.impl.QlFileImpl;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.jpa.util.QueryParameterResolveHelper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.database.QueryParametersProvider;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class JpaQueryParameterReferenceProvider extends PsiReferenceProvider {
  /**
   * A single helper holds no per-call state, so every reference this provider creates shares it.
   */
  private final ResolveHelper myHelper = new ResolveHelper();

  @Override
  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull final ProcessingContext context) {
    String parameterName = String.valueOf(JamCommonUtil.computeMemberValue(element));
    return new PsiReference[]{new QueryParameterReference(element, parameterName, myHelper)};
  }

  @Override
  public boolean acceptsTarget(@NotNull PsiElement target) {
    return target instanceof QlFileImpl.ParameterDefinition;
  }

  public static class ResolveHelper extends QueryParameterResolveHelper<Map<String, PsiElement>, Void> {
    @Override
    protected boolean addParamMap(@NotNull PsiFile file, List<Map<String, PsiElement>> result) {
      //noinspection unchecked
      QueryParametersProvider<PsiFile> provider = QueryParametersProvider.EXTENSION.forLanguage(file.getLanguage());
      // The result is false only when the file's language has no parameters provider; a provider
      // that returns a null map still counts as handled, but adds nothing.
      if (provider == null) {
        return false;
      }
      ContainerUtil.addIfNotNull(provider.getParameters(file), result);
      return true;
    }

    @Override
    public boolean processPossibleQueryElementsByParameter(PsiElement paramElement,
                                                           List<Map<String, PsiElement>> result,
                                                           Void context) {

      PsiMethodCallExpression expression = PsiTreeUtil.getParentOfType(paramElement, PsiMethodCallExpression.class);
      if (expression == null) return false;

      PsiExpression[] args = expression.getArgumentList().getExpressions();
      // The enclosing call's first argument is tried as the query, unless that argument is the
      // parameter element itself. The visited set starts from the parameter element so the walk
      // does not come back to it. If this fails, the base strategy runs.
      if (args.length > 0 && !args[0].equals(paramElement) && processPossibleQueryElement(args[0], result, initialVisitedElements(paramElement), context)) {
        return true;
      }

      return super.processPossibleQueryElementsByParameter(paramElement, result, context);
    }

    @Override
    protected boolean processPossibleQueryElement(PsiElement element, List<Map<String, PsiElement>> result, Collection<PsiElement> visitedElements, Void context) {
      // XML elements go straight to the lookup by named-query reference and skip the base
      // traversal.
      if (element instanceof XmlElement) {
        return addParamMapsByQueryElement(element, result, context);
      }
      return super.processPossibleQueryElement(element, result, visitedElements, context);
    }

    @Override
    protected boolean addParamMapsByQueryElement(@NotNull PsiElement expression,
                                                 List<Map<String, PsiElement>> result,
                                                 Void context) {
      // The expression's query reference is resolved to a named query, and that query's text value
      // decides which branch below runs.
      JpaQueryReferenceProvider.QueryReference reference =
        JpaUtil.findReferenceOfType(expression.getReferences(), JpaQueryReferenceProvider.QueryReference.class);
      PersistenceQuery query = reference == null ? null : reference.resolveQuery();
      GenericValue<String> queryValue = query == null ? null : query.getQuery();
      // For a query defined in an annotation, a reference such as a constant is followed to its
      // value, and any other expression contributes its first literal. True is returned even when
      // nothing was added.
      if (queryValue instanceof JamAttributeElement) {
        PsiAnnotationMemberValue value = ((JamAttributeElement)queryValue).getPsiElement();
        if (value instanceof PsiReferenceExpression) {
          addParameterMapsByQueryReference((PsiReferenceExpression)value, result, initialVisitedElements(expression), context);
        }
        else if (value instanceof PsiExpression) {
          PsiLiteralExpression literal = getFirstLiteral((PsiExpression)value);
          if (literal != null) {
            addParamMapsByQueryElement(literal, result, context);
          }
        }
        return true;
      }
      // A query defined in XML is searched through its XML element, and true is returned whatever
      // that search gives.
      if (queryValue instanceof DomElement) {
        super.addParamMapsByQueryElement(((DomElement)queryValue).getXmlElement(), result, context);
        return true;
      }
      return super.addParamMapsByQueryElement(expression, result, context);
    }
  }

  public static class QueryParameterReference extends JpaQueryReferenceProvider.QueryRelatedReference {
    private final String myParameterName;
    private final ResolveHelper myHelper;
    /**
     * This is filled on first use by initMapList and then cached for the reference's lifetime; it
     * is never recomputed.
     */
    private List<Map<String, PsiElement>> myMapList;

    public QueryParameterReference(PsiElement element, String parameterName, ResolveHelper helper) {
      super(element);
      myParameterName = parameterName;
      myHelper = helper;
    }

    private void initMapList() {
      if (myMapList == null) {
        myMapList = new ArrayList<Map<String, PsiElement>>(0);
        // During completion the element is a copy, so the search starts from the original element,
        // where the surrounding query code can be found.
        myHelper.processPossibleQueryElementsByParameter(CompletionUtil.getOriginalOrSelf(getElement()), myMapList, null);
      }
    }

    @Override
    public PsiElement resolve() {
      initMapList();
      // When no query maps were found, the reference resolves to its own element, so it is never
      // flagged as unresolved.
      if (myMapList.isEmpty()) {
        return getElement();
      }
      // A query was found, but the name is empty, so there is nothing to resolve.
      if (StringUtil.isEmpty(myParameterName)) {
        return null;
      }

      // The first map, in search order, that declares the name gives the target.
      for (Map<String, PsiElement> map : myMapList) {
        final PsiElement element = map.get(myParameterName);
        if (element != null) {
          return element;
        }
      }
      return null;
    }

    @Override
    @NotNull
    public Object[] getVariants() {
      initMapList();
      if (myMapList.isEmpty()) {
        //noinspection ConstantConditions
        return ArrayUtil.EMPTY_OBJECT_ARRAY;
      }
      // Only names declared in every map are offered: the keys of the first map are intersected
      // with each map in turn. For example, maps with keys {a, b} and {b, c} leave {b}.
      final HashMap<String, PsiElement> result = new HashMap<String, PsiElement>(myMapList.get(0));
      for (Map<String, PsiElement> map : myMapList) {
        result.keySet().retainAll(map.keySet());
      }
      return ContainerUtil.mapNotNull(result.keySet(), new Function<String, LookupElement>() {
        @Override
        public LookupElement fun(String s) {
          // Numeric names are dropped, so "1" is skipped and "id" is kept.
          if (StringUtil.parseInt(s, -1) != -1) {
            return null;
          }
          // The icon comes from the declaring element in the first map, and every name left after
          // the intersection has one there.
          return LookupElementBuilder.create(s).setIcon(result.get(s).getIcon(0));
        }
      }).toArray();
    }

    @Override
    public String getUnresolvedMessagePattern() {
      return JpaMessages.message("cannot.resolve.query.parameter.0");
    }
  }

}
