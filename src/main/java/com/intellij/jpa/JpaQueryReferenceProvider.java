/*
 * Gives references from a query-name string to named queries declared in the persistence facets of
 * the element's module and of the modules it depends on. QueryReference searches the merged
 * queries of each facet in order and resolves to the first query whose name matches. It also lists
 * every named query as a completion variant, and keeps the query's prefix when the query is
 * renamed. QueryRelatedReference is the shared base: a non-soft reference with an unresolved
 * message and no quick fixes.
 */
package com.intellij.jpa;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixProvider;
import com.intellij.javaee.model.common.persistence.mapping.NamedQuery;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.persistence.roles.PersistenceRoleHolder;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.CommonProcessors;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ProcessingContext;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaQueryReferenceProvider extends PsiReferenceProvider {

  @Override
  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull final ProcessingContext context) {
    // Facets are found through the module, so an element outside any module gets no reference.
    final Module module = ModuleUtil.findModuleForPsiElement(element);
    if (module != null) {
      String queryName = String.valueOf(JamCommonUtil.computeMemberValue(element));
      List<PersistenceFacet> facets = PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module);
      return new PsiReference[]{new QueryReference(element, queryName, facets)};
    }
    return PsiReference.EMPTY_ARRAY;
  }

  @Override
  public boolean acceptsTarget(@NotNull PsiElement target) {
    final Object jam = JamCommonUtil.getModelObject(target);
    return jam instanceof NamedQuery;
  }

  public static class QueryReference extends QueryRelatedReference {
    private final String myQueryName;
    private final List<PersistenceFacet> myFacets;
    /**
     * This is the matched query's own name, set by the most recent resolveQuery call and reset to
     * null when that call finds nothing; handleElementRename reads it.
     */
    private String myLocalName;

    public QueryReference(PsiElement element, String queryName,
                          List<PersistenceFacet> facets) {
      super(element);
      myQueryName = queryName;
      myFacets = facets;
    }

    @Nullable
    public PersistenceQuery resolveQuery() {
      if (StringUtil.isEmpty(myQueryName)) {
        return null;
      }

      myLocalName = null;

      final CommonProcessors.FindFirstProcessor<PersistenceQuery> processor = new CommonProcessors.FindFirstProcessor<PersistenceQuery>() {
        @Override
        public boolean process(PersistenceQuery persistenceQuery) {
          // A name that does not match returns true and the search goes on; on a match,
          // super.process records the query and returns false, which stops the search.
          return !Comparing.equal(myQueryName, persistenceQuery.getName().getValue(), true) || super.process(persistenceQuery);
        }
      };
      for (PersistenceFacet facet : myFacets) {
        // Once the processor stops, ContainerUtil.process returns false, so later facets are not
        // searched and the first facet in list order wins.
        if (!ContainerUtil.process(PersistenceRoleHolder.getInstance(myElement.getProject()).getAllMergedQueries(facet), processor)) {
          break;
        }
      }

      final PersistenceQuery result = processor.isFound() ? processor.getFoundValue() : null;

      if (result != null) {
        myLocalName = result.getName().getStringValue();
      }

      return result;
    }

    @Override
    public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
      final String text = getRangeInElement().substring(myElement.getText());
      String realNewName;
      // A prefix before the local name is kept. For example, text "Order.findAll" with local name
      // "findAll", renamed to "findAny", becomes "Order.findAny". Text equal to the local name is
      // replaced whole.
      if (text.endsWith(myLocalName) && text.length() > myLocalName.length()) {
        realNewName = text.substring(0, text.length() - myLocalName.length()) + newElementName;
      }
      else {
        realNewName = newElementName;
      }
      return super.handleElementRename(realNewName);
    }

    @Override
    public PsiElement resolve() {
      final PersistenceQuery persistenceQuery = resolveQuery();
      // The reference targets the query's identifying element, not the PersistenceQuery model
      // object.
      return persistenceQuery == null ? null : persistenceQuery.getIdentifyingPsiElement();
    }

    @Override
    @NotNull
    public Object[] getVariants() {
      final ArrayList<LookupElement> result = new ArrayList<LookupElement>();

      final Processor<PersistenceQuery> processor = new Processor<PersistenceQuery>() {
        @Override
        public boolean process(PersistenceQuery persistenceQuery) {
          // Queries with an empty name are not offered.
          final String name = persistenceQuery.getName().getValue();
          if (StringUtil.isNotEmpty(name)) {
            final String query = persistenceQuery.getQuery().getValue();
            LookupElementBuilder lookupItem = LookupElementBuilder.create(name);
            if (StringUtil.isNotEmpty(query)) {
              // A query shorter than 30 characters is shown whole. A longer one, or one of exactly
              // 30, shows its first 30 characters followed by "...": a 45-character query is shown
              // as 30 characters plus "...".
              int maxDisplayChars = 30;
              final String text = query.length() < maxDisplayChars ? query : query.substring(0, maxDisplayChars) + "...";
              lookupItem = lookupItem.setTypeText(text);
            }
            result.add(lookupItem);
          }
          // Returning true every time means all queries of all facets are listed.
          return true;
        }
      };

      for (PersistenceFacet facet : myFacets) {
        if (!ContainerUtil.process(PersistenceRoleHolder.getInstance(myElement.getProject()).getAllMergedQueries(facet), processor)) {
          break;
        }
      }

      return result.toArray();
    }

    @Override
    public String getUnresolvedMessagePattern() {
      return JpaMessages.message("cannot.resolve.query.0");
    }

  }

  public static abstract class QueryRelatedReference extends PsiReferenceBase<PsiElement> implements EmptyResolveMessageProvider,
                                                                                                     LocalQuickFixProvider {
    public QueryRelatedReference(PsiElement element) {
      // The false argument makes the reference non-soft, so a failed resolve is reported with
      // getUnresolvedMessagePattern.
      super(element, false);
    }

    @Override
    public LocalQuickFix[] getQuickFixes() {
      return LocalQuickFix.EMPTY_ARRAY;
    }
  }
}
