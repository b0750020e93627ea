/*
 * Finds definitions of methods in terms of AspectJ inter-type declarations. An interface method
 * maps to inter-type methods declared onto that interface or a subinterface. These are found
 * through the method-name index over project AspectJ sources and wrapped as light methods bound to
 * their target interface. An abstract inter-type method on an interface is reported as its own
 * definition.
 */
package com.intellij.lang.aspectj.search;

import com.intellij.lang.aspectj.augment.LightInterTypeMethod;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.lang.aspectj.psi.util.PseudoImplLightClass;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.impl.java.stubs.index.JavaMethodNameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.MethodSignature;
import com.intellij.psi.util.MethodSignatureUtil;
import com.intellij.util.Processor;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class AjDefinitionSearcher extends QueryExecutorBase<PsiElement, PsiElement> {

	public AjDefinitionSearcher() {
		// Passing true makes each query run inside a read action, which the index and PSI calls
		// below need.
		super(true);
	}

	@Override
	public void processQuery(@NotNull PsiElement element, @NotNull Processor<PsiElement> consumer) {
		// The inter-type wrapper is itself a PsiMethod, so it must be tested first or it would
		// fall into the general method branch.
		if (element instanceof LightInterTypeMethod) {
			processInterTypeMethod(((LightInterTypeMethod) element), consumer);
		}
		else if (element instanceof PsiMethod) {
			processMethod((PsiMethod) element, consumer);
		}
	}

	private static void processMethod(PsiMethod method, Processor<PsiElement> consumer) {
		PsiClass aClass = method.getContainingClass();
		// Only methods declared in an interface are searched; any other method yields no results.
		if (aClass == null || !aClass.isInterface()) return;
		Project project = method.getProject();
		AspectJSourceFilterScope scope = new AspectJSourceFilterScope(GlobalSearchScope.projectScope(project), project);
		Collection<PsiMethod> methods = JavaMethodNameIndex.getInstance().get(method.getName(), project, scope);
		if (methods != null && !methods.isEmpty()) {
			MethodSignature signature = method.getHierarchicalMethodSignature();
			for (PsiMethod candidate : methods) {
				if (!(candidate instanceof PsiInterTypeMethod)) continue;
				PsiClass candidateClass = candidate.getContainingClass();
				if (!(candidateClass instanceof PseudoImplLightClass)) continue;
				PsiClass candidateInterface = ((PseudoImplLightClass) candidateClass).getDelegate();
				// A candidate matches when its target interface is the same interface or inherits
				// from it, directly or indirectly (the true flag), and its hierarchical signature
				// equals this method's.
				if (InheritanceUtil.isInheritorOrSelf(candidateInterface, aClass, true)) {
					if (MethodSignatureUtil.areSignaturesEqual(signature, candidate.getHierarchicalMethodSignature())) {
						PsiMethod wrapper = new LightInterTypeMethod((PsiInterTypeMethod) candidate, candidateInterface);
						// The whole search stops as soon as the consumer declines further results.
						if (!consumer.process(wrapper)) return;
					}
				}
			}
		}
	}

	private static void processInterTypeMethod(LightInterTypeMethod method, Processor<PsiElement> consumer) {
		if (method.getModifierList().hasModifierProperty(PsiModifier.ABSTRACT)) {
			PsiClass aClass = method.getContainingClass();
			if (aClass == null || !aClass.isInterface()) return;
			consumer.process(method);
		}
	}
	
}
