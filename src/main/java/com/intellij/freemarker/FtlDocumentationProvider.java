/*
 * Supplies quick-navigate info and documentation for FreeMarker elements. A fake PSI element whose
 * navigation target is a physical element in a non-FreeMarker file is forwarded to that target's
 * own provider. Template variables get "type name" text. Bean properties are documented through
 * the Java provider using their underlying method, including external Javadoc URLs and fetching.
 * Lookup items that are variables or bean properties serve as their own documentation elements,
 * and links are never resolved.
 */
package com.intellij.freemarker;

import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.lang.documentation.CompositeDocumentationProvider;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.lang.documentation.ExternalDocumentationProvider;
import com.intellij.lang.java.JavaDocumentationProvider;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.impl.beanProperties.BeanPropertyElement;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class FtlDocumentationProvider implements DocumentationProvider, ExternalDocumentationProvider {
    private static final Logger LOG = Logger.getInstance("#com.intellij.freemarker.FtlDocumentationProvider");

    /**
     * Delegation is tried first, so a delegate that returns null still lets variables and bean
     * properties be described below.
     */
    public String getQuickNavigateInfo(PsiElement element, PsiElement originalElement) {
        if (element instanceof FakePsiElement) {
            PsiElement navigationElement = element.getNavigationElement();
            if (navigationElement != null && navigationElement.isPhysical()) {
                // Only targets in other languages are delegated; targets in FreeMarker files fall
                // through to the checks below.
                if (!(navigationElement.getContainingFile() instanceof FtlFile)) {
                    // The fake element itself is passed to the delegate here, while generateDoc
                    // passes the navigation target.
                    String info = findSpecificProvider(navigationElement).getQuickNavigateInfo(element, originalElement);
                    if (info != null) {
                        return info;
                    }
                }
            }
        }

        if (element instanceof FtlVariable) {
            final FtlVariable variable = ((FtlVariable)element);
            String name = variable.getName();
            FtlType type = variable.getType();
            if (type != null) {
                // A variable named user of type String yields "String user"; with no known type
                // the result is just "user".
                return (type.getPresentableText() + " " + name);
            } else {
                return name;
            }
        }
        if (element instanceof BeanPropertyElement) {
            // PsiSubstitutor.EMPTY shows the method signature with no generic substitution
            // applied.
            return JavaDocumentationProvider.generateMethodInfo(((BeanPropertyElement)element).getMethod(), PsiSubstitutor.EMPTY);
        }
        return null;
    }

    /**
     * Looks up the provider registered for the element's language. If the element is a fake
     * element that navigates to itself and the composite provider includes this class, it throws
     * AssertionError labelled SOE instead of recursing. In every other case the provider is
     * returned as found.
     */
    private static DocumentationProvider findSpecificProvider(PsiElement element) {
        DocumentationProvider provider = DocumentationManager.getProviderFromElement(element);
        if (element instanceof FakePsiElement && element.getNavigationElement() == element) {
            if (provider instanceof CompositeDocumentationProvider) {
                for(DocumentationProvider _provider : ((CompositeDocumentationProvider)provider).getProviders()) {
                    if (_provider instanceof FtlDocumentationProvider) {
                        throw new AssertionError(
                                "SOE on element " + element + " of class " + element.getClass()
                        );
                    }
                }
            }
            return provider;
        }
        return provider;
    }

    /**
     * Only bean properties have external URLs, taken from the Javadoc of their accessor method.
     */
    public List<String> getUrlFor(PsiElement element, PsiElement originalElement) {
        if (element instanceof BeanPropertyElement) {
            return JavaDocumentationProvider.getExternalJavaDocUrl(((BeanPropertyElement)element).getMethod());
        }
        return null;
    }

    public String generateDoc(PsiElement element, PsiElement originalElement) {
        if (element instanceof FakePsiElement) {
            PsiElement navigationElement = element.getNavigationElement();
            if (navigationElement != null && navigationElement.isPhysical()) {
                if (!(navigationElement.getContainingFile() instanceof FtlFile)) {
                    // Here the navigation target itself is documented.
                    String info = findSpecificProvider(navigationElement).generateDoc(navigationElement, originalElement);
                    if (info != null) return info;
                }
            }
        }

        if (element instanceof BeanPropertyElement) {
            // A bean property that was not delegated is documented by its method's external
            // Javadoc.
            return JavaDocumentationProvider.generateExternalJavadoc(((BeanPropertyElement)element).getMethod());
        }
        return null;
    }

    @Nullable
    public String fetchExternalDocumentation(Project project, PsiElement element, List<String> docUrls) {
        if (element instanceof BeanPropertyElement) {
            return JavaDocumentationProvider.fetchExternalJavadoc(((BeanPropertyElement)element).getMethod(), project, docUrls);
        }
        return null;
    }

    public boolean hasDocumentationFor(PsiElement element, PsiElement originalElement) {
        // Delegates to the composite helper, which consults this provider's URLs, so only bean
        // properties report documentation.
        return CompositeDocumentationProvider.hasUrlsFor(this, element, originalElement);
    }

    @Override
    public boolean canPromptToConfigureDocumentation(PsiElement element) {
        return false;
    }

    @Override
    public void promptToConfigureDocumentation(PsiElement element) {
    }

    public PsiElement getDocumentationElementForLookupItem(final PsiManager psiManager, final Object object, final PsiElement element) {
        if (object instanceof FtlVariable || object instanceof BeanPropertyElement) {
            // The lookup object itself is the documented element for variables and bean
            // properties; other lookup items get none.
            return (PsiElement) object;
        }
        return null;
    }

    public PsiElement getDocumentationElementForLink(final PsiManager psiManager, final String link, final PsiElement context) {
        return null;
    }
}
