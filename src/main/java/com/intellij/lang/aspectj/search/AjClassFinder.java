/*
 * Resolves fully qualified names to AspectJ inter-type classes for the platform's class lookup.
 * Both lookups take the simple name after the last dot and fetch candidates from the short-name
 * stub index within the given scope. They keep only candidates whose qualified name matches
 * exactly, so a name without a package part never matches.
 */
package com.intellij.lang.aspectj.search;

import com.google.common.collect.Lists;
import com.intellij.lang.aspectj.index.stub.AjShortClassNameIndex;
import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementFinder;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjClassFinder extends PsiElementFinder {

	@Override
	public PsiClass findClass(@NotNull String qualifiedName, @NotNull GlobalSearchScope scope) {
		String shortName = getShortName(qualifiedName);
		if (shortName != null) {
			Collection<PsiInterTypeClass> classes = AjShortClassNameIndex.getInstance().get(shortName, scope.getProject(), scope);
			for (PsiInterTypeClass aClass : classes) {
				// Several classes can share a short name, so each index hit must be confirmed by
				// the full name; the first match is returned.
				if (qualifiedName.equals(aClass.getQualifiedName())) {
					return aClass;
				}
			}
		}
		return null;
	}

	@NotNull
	@Override
	public PsiClass[] findClasses(@NotNull String qualifiedName, @NotNull GlobalSearchScope scope) {
		String shortName = getShortName(qualifiedName);
		if (shortName != null) {
			Collection<PsiInterTypeClass> classes = AjShortClassNameIndex.getInstance().get(shortName, scope.getProject(), scope);
			if (!classes.isEmpty()) {
				List<PsiClass> result = Lists.newArrayList();
				for (PsiInterTypeClass aClass : classes) {
					if (qualifiedName.equals(aClass.getQualifiedName())) {
						result.add(aClass);
					}
				}
				int count = result.size();
				if (count > 0) return result.toArray(new PsiClass[count]);
			}
		}
		return PsiClass.EMPTY_ARRAY;
	}

	@Nullable
	private static String getShortName(@NotNull String qName) {
		int pos = qName.lastIndexOf('.');
		// Example: "a.b.C" gives "C"; "C" (no dot) and "a.b." (trailing dot) both give null.
		return pos >= 0 && pos < (qName.length() - 1) ? qName.substring(pos + 1) : null;
	}
}
