/*
 * Extends Java method-usage search into FreeMarker templates: when a no-argument getter is
 * searched, its property name is looked up as a word in template files. The method's file must
 * have the FreeMarker view provider, and that provider's base PSI must be an implicitly included
 * FtlFile; otherwise the query returns without reporting anything. The word search runs through
 * the query's optimizer, and MethodTextOccurrenceProcessor decides which occurrences refer to this
 * method of the containing class.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.freemarker.psi.files.FtlFileViewProvider;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.search.MethodTextOccurrenceProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.search.searches.MethodReferencesSearch;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

public class FtlMethodUsageSearcher extends QueryExecutorBase<PsiReference, MethodReferencesSearch.SearchParameters> {

    public FtlMethodUsageSearcher() {
        // Passing true makes the base class run processQuery inside a read action, which PSI
        // access needs.
        super(true);
    }

    public void processQuery(@NotNull MethodReferencesSearch.SearchParameters queryParameters, @NotNull Processor<PsiReference> consumer) {
        final PsiMethod method = queryParameters.getMethod();
        final PsiFile methodFile = method.getContainingFile();
        final PsiClass aClass = method.getContainingClass();
        // A method with no containing file or class cannot be searched here.
        if (methodFile == null || aClass == null) return;
        final FileViewProvider viewProvider = methodFile.getViewProvider();
        if (!(viewProvider instanceof FtlFileViewProvider)) return;

        // The view provider's base-language PSI is the template file itself.
        final FtlFile file = (FtlFile)viewProvider.getPsi(viewProvider.getBaseLanguage());
        if (file == null || !file.isImplicitlyIncluded()) return;

        // Only getter-named methods taking no parameters are searched.
        if (!PropertyUtil.hasGetterName(method)) return;
        final PsiParameterList parameters = method.getParameterList();
        if (parameters.getParametersCount() != 0) return;

        SearchScope searchScope = queryParameters.getScope();
        // Only a global scope can be narrowed to FreeMarker file types, so local scopes are not
        // searched.
        if (!(searchScope instanceof GlobalSearchScope)) return;
        GlobalSearchScope scope = GlobalSearchScope.getScopeRestrictedByFileTypes((GlobalSearchScope)searchScope, FtlFileType.INSTANCE);
        // Templates name the property, not the getter, so getUserName is searched as the word
        // userName.
        String propName = PropertyUtil.getPropertyNameByGetter(method);
        // IN_FOREIGN_LANGUAGES matches the word in non-Java contexts, and true makes the match
        // case-sensitive.
        queryParameters.getOptimizer().
                searchWord(propName, scope, UsageSearchContext.IN_FOREIGN_LANGUAGES, true, new MethodTextOccurrenceProcessor(aClass, true, method));
    }
}
