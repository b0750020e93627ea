/*
 * Builds the query-language model for an EJB QL fragment or an element inside a Java EE deployment
 * descriptor. The model is built from the owning EJB facet's merged descriptor root. When the text
 * sits under a query element, the model also gets the parameter count of that query's method.
 * Anything else gets no model.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.ejb.Query;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.model.QlModelProvider;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.module.EjbQlModel;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbQlModelProvider implements QlModelProvider {
  @Override
  @Nullable
  public QlModel getQlModel(@NotNull PsiElement psiElement) {
    final Language lang = psiElement.getLanguage();
    final Project project = psiElement.getProject();
    // Non-null only when psiElement is injected text, for example EJB QL inside an XML tag.
    final PsiLanguageInjectionHost host = InjectedLanguageManager.getInstance(project).getInjectionHost(psiElement);

    // Injected text is resolved to its host. An XML host is widened to its nearest enclosing
    // XmlTag, which may be the host itself because the strict flag is false. Other hosts are used
    // as they are.
    final PsiElement element = host == null ? psiElement : (host instanceof XmlElement) ? PsiTreeUtil.getParentOfType(host, XmlTag.class, false): host;
    // Because && binds tighter than ||, the fragment qualifies either through its EJB QL language
    // or through an XmlTag whose namespace matches this descriptor namespace.
    if (lang == JpqlLanguage.EJBQL || element instanceof XmlTag && "http://java.sun.com/xml/ns/javaee".equals(((XmlTag)element).getNamespace())) {
      final EjbFacet ejbFacet = EjbUtil.getEjbFacet(element);
      if (ejbFacet != null) {
        PsiMethod psiMethod = null;
        if (element instanceof XmlTag) {
          final DomElement domElement = DomManager.getDomManager(project).getDomElement((XmlTag)element);
          // The search for Query also accepts the DOM element itself (not strict). A tag with no
          // DOM mapping gives no query.
          final Query query = domElement == null ? null : DomUtil.getParentOfType(domElement, Query.class, false);
          if (query != null) {
            psiMethod = query.getQueryMethod().getMethodName().getValue();
          }
        }
        // The count is -1 when no query method resolves. A query method taking two parameters
        // gives 2.
        return new EjbQlModel(ejbFacet.getMergedRoot(), psiMethod == null ? -1 : psiMethod.getParameterList().getParametersCount());
      }
    }
    return null;
  }
}
