/*
 * Widens where references to some Java elements are searched, so that AspectJ inter-type
 * declarations in other files are included. Type parameters of classes and private members get the
 * files that the inter-type declaration index lists under the class's simple name. Elements
 * injected inside an inter-type declaration get their whole AspectJ host file. The static search
 * method computes the same extra scope and runs a reference search over it alone.
 */
package com.intellij.lang.aspectj.search;

import com.intellij.lang.aspectj.index.file.InterTypeDeclarationIndex;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.lang.aspectj.psi.util.PsiInterTypeTreeUtil;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.IndexNotReadyException;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiTypeParameterListOwner;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.UseScopeEnlarger;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.Processor;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjScopeEnlarger extends UseScopeEnlarger {
	private static final Logger LOG = Logger.getInstance("#com.intellij.lang.aspectj.search.AjScopeEnlarger");

	@Nullable
	@Override
	public SearchScope getAdditionalUseScope(@NotNull PsiElement element) {
		// If indexes are unavailable during indexing, the failure is logged and no extra scope is
		// added, so the enclosing search does not fail.
		try {
			return getScope(element);
		}
		catch (IndexNotReadyException e) {
			LOG.warn(e);
			return null;
		}
	}

	@Nullable
	private static SearchScope getScope(PsiElement element) {
		if (element instanceof PsiTypeParameter) {
			PsiTypeParameterListOwner owner = ((PsiTypeParameter) element).getOwner();
			return owner instanceof PsiClass ? classScope((PsiClass) owner) : null;
		}
		if (element instanceof PsiMember && ((PsiMember) element).hasModifierProperty(PsiModifier.PRIVATE)) {
			// A private member gets the inter-type files of its containing class, or null when
			// there is no containing class.
			return classScope(((PsiMember) element).getContainingClass());
		}
		if (PsiInterTypeTreeUtil.isInjectionInsideInterType(element)) {
			return injectionScope(element);
		}
		return null;
	}

	@Nullable
	private static SearchScope classScope(PsiClass psiClass) {
		if (psiClass != null) {
			String name = psiClass.getName();
			if (name != null) {
				Collection<VirtualFile> files = InterTypeDeclarationIndex.getFilesByKey(name, psiClass.getProject());
				// An empty index result gives null rather than an empty scope, so nothing is
				// added.
				if (!files.isEmpty()) {
					return GlobalSearchScope.filesScope(psiClass.getProject(), files);
				}
			}
		}
		return null;
	}

	@Nullable
	private static SearchScope injectionScope(PsiElement element) {
		InjectedLanguageManager injectionManager = InjectedLanguageManager.getInstance(element.getProject());
		PsiLanguageInjectionHost host = injectionManager.getInjectionHost(element);
		if (host != null) {
			PsiFile file = host.getContainingFile();
			// Only a host inside an AspectJ file widens the scope, and then only to that one file.
			if (file instanceof PsiAspectJFile) return new LocalSearchScope(file);
		}
		return null;
	}

	public static void search(@NotNull PsiMember element, @NotNull final Processor<PsiReference> consumer) {
		// The read lock is held only while the scope is computed, and the finally block releases
		// it even if that computation throws.
		AccessToken token = ApplicationManager.getApplication().acquireReadActionLock();
		SearchScope scope;
		try {
			scope = getScope(element);
		}
		finally {
			token.finish();
		}
		if (scope != null) {
			// The true flag ignores the element's access scope, so the search covers the added
			// files even where normal visibility would exclude them.
			ReferencesSearch.SearchParameters newParams = new ReferencesSearch.SearchParameters(element, scope, true);
			ReferencesSearch.search(newParams).forEach(consumer);
		}
	}
}
