/*
 * Registers three reference providers that tie EJB names in XML and Java annotations to beans.
 * Abstract-schema-name tags that pass the schema filter get a self reference. The name attribute
 * of Stateless, Stateful and MessageDriven annotations refers to the beans whose roles the
 * enclosing class plays. The beanName attribute of an EJB annotation resolves to the bean found by
 * link and offers all beans in scope for completion.
 */
package com.intellij.openapi.module;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.javaee.JavaeeAnnoNameReference;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbNodeDescriptor;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.impl.source.resolve.reference.PsiReferenceProviderBase;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.XmlUtil;

import org.jetbrains.annotations.NotNull;

public class EjbReferenceContributor extends PsiReferenceContributor {

  public void registerReferenceProviders(PsiReferenceRegistrar registrar) {
    // A self reference resolves to the tag itself, which marks its text as a declared name rather
    // than a use of one.
    XmlUtil.registerXmlTagReferenceProvider(registrar, new String[]{"abstract-schema-name"}, EjbMetaDataContributor.ABSTRACT_SCHEMA_FILTER, true,
                                            new PsiReferenceProviderBase() {
      @NotNull
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        return new PsiReference[]{PsiReferenceBase.createSelfReference(element, element)};
      }
    });

    registrar.registerReferenceProvider(PsiJavaPatterns.literalExpression().annotationParam(
      PsiJavaPatterns.string().oneOf("javax.ejb.Stateless", "javax.ejb.Stateful",
                                     "javax.ejb.MessageDriven"), "name"), new PsiReferenceProvider() {

      @NotNull
      public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
        // Targets come from the enclosing class, not the annotation's value: one reference per EJB
        // role of that class, each aimed at that role's bean; without an enclosing class the
        // result is empty.
        final PsiClass beanClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
        if (beanClass != null) {
          final PsiReference[] references = ContainerUtil.map2Array(OldEjbRolesUtil.getEjbRoles(beanClass), PsiReference.class, new Function<EjbClassRole, PsiReference>() {
            public PsiReference fun(EjbClassRole ejbClassRole) {
              return new JavaeeAnnoNameReference(element, ejbClassRole.getEnterpriseBean());
            }
          });
          if (references != null) {
            return references;
          }
        }
        return PsiReference.EMPTY_ARRAY;
      }
    });

    registrar.registerReferenceProvider(PsiJavaPatterns.literalExpression().annotationParam("javax.ejb.EJB", "beanName"),
                                        new PsiReferenceProviderBase() {
      @NotNull
      public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
        // Both an enclosing class and an enclosing annotation are needed; if either is missing no
        // reference is made.
        final PsiClass ownerClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
        if (ownerClass == null) {
          return PsiReference.EMPTY_ARRAY;
        }
        final PsiAnnotation annotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
        if (annotation == null) {
          return PsiReference.EMPTY_ARRAY;
        }
        // The beanInterface attribute and the literal's computed value make up the link passed to
        // findEjbByLink.
        final PsiClass beanInterface = AnnotationModelUtil.getPsiClass(annotation.findAttributeValue("beanInterface"));
        final String beanName = String.valueOf(JamCommonUtil.computeMemberValue(element));
        final JavaeeFacet facet = JavaeeFacetUtil.getInstance().getJavaeeFacet(element);
        final EnterpriseBean ejb = EjbUtil.findEjbByLink(facet, beanInterface, beanName);
        // Without a facet both the module and the EJB facet are null, and these nulls go on to
        // getAllEjbs for completion.
        final Module module = facet != null ? facet.getModule() : null;
        final EjbFacet ejbFacet = facet instanceof EjbFacet ? (EjbFacet)facet : null;
        // A reference is returned even when no bean matched and ejb is null, so completion still
        // offers names for an unresolved value.
        return new PsiReference[]{new JavaeeAnnoNameReference(element, ejb) {
          @NotNull
          public Object[] getVariants() {
            // Variants are built only when completion asks, listing each bean found for the
            // project, module and facet by its ejb-name with the bean's icon.
            return ContainerUtil.map2Array(EjbCommonModelUtil.getAllEjbs(element.getProject(), module, ejbFacet), LookupElement.class, new Function<EnterpriseBean, LookupElement>() {
              @Override
              public LookupElement fun(final EnterpriseBean bean) {
                return LookupElementBuilder.create(bean.getEjbName().getValue()).setIcon(EjbNodeDescriptor.getEjbIcon(bean));
              }
            });
          }
        }};
      }
    });
  }
}
