/*
 * Adds gutter navigation markers to EJB bean classes in the Java editor. collectNavigationMarkers
 * starts from identifier leaves and climbs to the field, method or annotation that owns them. The
 * highest EJB descriptor version of the enclosing class decides which markers apply: injected EJB
 * and resource references from 3.0, EJB-QL queries from 2.0, and CMP/CMR field links for methods
 * whenever a version exists. Each marker is built with a navigation gutter icon builder, right
 * aligned, anchored on a name identifier or an annotation, and added to the collection passed in.
 */
package com.intellij.codeInsight.daemon.impl.analysis.annotator;

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider;
import com.intellij.codeInsight.navigation.JamNavigationGutterIconBuilder;
import com.intellij.codeInsight.navigation.NavigationGutterIconBuilder;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.annotations.ejb.JavaeeReferenceImpl;
import com.intellij.javaee.model.common.EjbReference;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.common.JavaeeReference;
import com.intellij.javaee.model.common.Resource;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.Query;
import com.intellij.javaee.model.xml.impl.EjbXmlImplUtil;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.NullableFunction;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ModelMergerUtil;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class EjbClassLineMarkerProvider extends RelatedItemLineMarkerProvider {
  /**
   * Orders beans by their ejb-name value through Comparing.compare. In the TreeSet that uses it,
   * two beans with equal names collapse into one popup entry.
   */
  private static final Comparator<EnterpriseBean> EJB_COMPARATOR = new Comparator<EnterpriseBean>() {
    public int compare(EnterpriseBean o1, EnterpriseBean o2) {
      return Comparing.compare(o1.getEjbName().getValue(), o2.getEjbName().getValue());
    }
  };


  protected void collectNavigationMarkers(@NotNull PsiElement identifier, Collection<? super RelatedItemLineMarkerInfo> result) {
    // Markers hang on identifier leaves; the owning member or annotation is found from the
    // identifier's parent.
    if (!(identifier instanceof PsiIdentifier)) return;
    PsiElement psiElement = identifier.getParent();
    // An annotation's name identifier sits inside a code reference, so the walk climbs one more
    // level to reach the PsiAnnotation itself.
    if (psiElement instanceof PsiJavaCodeReferenceElement && psiElement.getParent() instanceof PsiAnnotation) {
      psiElement = psiElement.getParent();
    }
    if (!(psiElement instanceof PsiField) && !(psiElement instanceof PsiMethod) && !(psiElement instanceof PsiAnnotation)) return;
    final PsiClass aClass = PsiTreeUtil.getParentOfType(psiElement, PsiClass.class, false);
    if (aClass == null) return;
    EjbDescriptorVersion maxVersion = EjbUtil.getMaxEjbVersion(aClass);
    // Without a maximum EJB version, no markers of any kind are added.
    if (maxVersion == null) return;

    // A compareTo result of zero or less means maxVersion is at least 3.0. For example, a 2.1
    // maximum gets query and field markers but no injection markers.
    if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(maxVersion) <= 0) {
      annotateEjbAndResourcesReferences(psiElement, result);
    }
    if (EjbDescriptorVersion.EJB_VERSION_2_0.compareTo(maxVersion) <= 0) {
      annotateQLFindersAndSelectors(psiElement, result);
    }

    annotateFieldAccessors(psiElement, result);
  }

  private static void annotateFieldAccessors(final PsiElement psiElement, Collection<? super RelatedItemLineMarkerInfo> holder) {
    if (psiElement instanceof PsiMethod) {
      final PsiMethod method = (PsiMethod)psiElement;
      // One method can receive both a CMP and a CMR icon; each is added only when its lookup
      // returns a field.
      addJavaeeFieldGutterIcon(holder, method, JavaeeIcons.EJB_CMP_FIELD_ICON, EjbUtil.getCmpField(method));
      addJavaeeFieldGutterIcon(holder, method, JavaeeIcons.EJB_CMR_FIELD_ICON, EjbUtil.getCmrField(method));
    }
  }

  private static void addJavaeeFieldGutterIcon(final Collection<? super RelatedItemLineMarkerInfo> holder,
                                               final PsiMethod method,
                                               final Icon icon,
                                               final JavaeeModelElement element) {
    // The icon sits on the method's name and navigates to the identifying PSI element of the
    // field's model element.
    if (element != null) {
      final RelatedItemLineMarkerInfo info = NavigationGutterIconBuilder.create(icon)
        .setTooltipText(EjbHighlightingMessages.message("ejb.field.popup.tooltip.navigate.to.field.declaration"))
        .setTarget(element.getIdentifyingPsiElement())
        .setAlignment(GutterIconRenderer.Alignment.RIGHT)
        .createLineMarkerInfo(method.getNameIdentifier());
      holder.add(info);
    }
  }

  private static void annotateQLFindersAndSelectors(PsiElement psiElement, Collection<? super RelatedItemLineMarkerInfo> holder) {
    if (!(psiElement instanceof PsiMethod)) return;
    PsiMethod psiMethod = (PsiMethod)psiElement;
    // The first=true lookup only decides whether any query exists, stopping at the first match.
    // The full list is computed again below as the popup targets.
    List<Query> methodQueries = getMethodQueries(psiMethod, true);

    if (methodQueries.size() > 0) {
      NavigationGutterIconBuilder<Query> builder =
        JamNavigationGutterIconBuilder.createJamGutterBuilder(JavaeeIcons.EJBQL_METHOD_GUTTER_ICON, Query.class)
          .setTooltipTitle(EjbHighlightingMessages.message("text.queries"))
          .setNamer(new NullableFunction<Query, String>() {
            public String fun(Query query) {
              // Each popup entry is labelled with the query's EJB-QL text.
              return query.getEjbQl().getValue();
            }
          })
          .setPopupTitle(EjbHighlightingMessages.message("ejb.references.popup.title.choose.query"))
          .setTargets(getMethodQueries(psiMethod, false))
          .setAlignment(GutterIconRenderer.Alignment.RIGHT);

      holder.add(builder.createLineMarkerInfo(psiMethod.getNameIdentifier()));
    }
  }

  private static void annotateEjbAndResourcesReferences(PsiElement psiElement, Collection<? super RelatedItemLineMarkerInfo> holder) {
    if (psiElement instanceof PsiField || psiElement instanceof PsiMethod) {
      PsiMember psiMember = (PsiMember)psiElement;

      PsiElement psiAnchor = psiMember instanceof PsiField
                              ? ((PsiField)psiElement).getNameIdentifier()
                              : ((PsiMethod)psiMember).getNameIdentifier();

      // Injected references of the field or method are split into EJB references and resources.
      // Only references whose merged model has a DomElement implementation are kept.
      JavaeeReference[] javaeeReferences = OldEjbRolesUtil.getInjectedReferences(psiMember);

      if (javaeeReferences.length > 0) {
        ArrayList<Resource> resList = new ArrayList<Resource>();
        ArrayList<EjbReference> ejbList = new ArrayList<EjbReference>();
        for (JavaeeReference reference : javaeeReferences) {
          DomElement element = ModelMergerUtil.getImplementation(reference, DomElement.class);
          if (element != null) {
            if (reference instanceof EjbReference) ejbList.add((EjbReference)reference);
            if (reference instanceof Resource) resList.add((Resource)reference);
          }
        }
        if (ejbList.size() > 0) {
          THashSet<EnterpriseBean> set = new THashSet<EnterpriseBean>();
          for (EjbReference ejbReference : ejbList) {
            // References whose ejb-link does not resolve to a bean add nothing to the target set.
            EnterpriseBean bean = ejbReference.getEjbLink().getValue();
            if (bean != null) {
              set.add(bean);
            }
          }
          createEjbGutterIconRenderer(holder, psiAnchor, set);
        }
        if (resList.size() > 0) {
          createResourceGutterIconRenderer(holder, psiAnchor, resList);
        }
      }
      return;
    }

    if (psiElement instanceof PsiAnnotation) {
      PsiAnnotation psiAnnotation = (PsiAnnotation)psiElement;

      final PsiAnnotation anno = PsiTreeUtil.getParentOfType(psiAnnotation, PsiAnnotation.class);
      PsiMember psiMember = PsiTreeUtil.getParentOfType(psiAnnotation, PsiMember.class);

      // Annotations nested in another annotation, such as an @EJB inside @EJBs, and annotations
      // not on a member are skipped here. The container annotation covers the nested ones.
      if (anno != null || psiMember == null) return; // not a member annotation

      final String annotationName = psiAnnotation.getQualifiedName();

      // Both the single and the container form arrive here; getEnterpriseBeans recurses into the
      // container's value entries.
      if ("javax.ejb.EJB".equals(annotationName) || "javax.ejb.EJBs".equals(annotationName)) {
        final THashSet<EnterpriseBean> set = new THashSet<EnterpriseBean>();
        getEnterpriseBeans(psiAnnotation, psiMember, set);
        createEjbGutterIconRenderer(holder, psiAnnotation, set);
      }
      else if ("javax.annotation.Resource".equals(annotationName) || "javax.annotation.Resources".equals(annotationName)) {
        final JavaeeReference[] javaeeReferences = OldEjbRolesUtil.getInjectedReferences(psiMember);
        HashSet<Resource> set = new HashSet<Resource>();
        // For each @Resource on the member, standalone or inside @Resources, this keeps the
        // injected Resource references whose annotation-backed implementation points at that same
        // annotation element, compared by identity.
        for (PsiAnnotation resAnnotation : AnnotationModelUtil
          .getAnnotationsValueIncludingSingle(psiMember, "javax.annotation.Resources", "javax.annotation.Resource")) {
          for (JavaeeReference javaeeReference : javaeeReferences) {
            if (javaeeReference instanceof Resource) {
              JavaeeReferenceImpl annoElement =
                ModelMergerUtil.getImplementation(javaeeReference, JavaeeReferenceImpl.class);
              if (annoElement != null && annoElement.getAnnotationRef().getPsiElement() == resAnnotation) {
                set.add((Resource)javaeeReference);
              }
            }
          }
        }
        // On this path the marker is anchored on the annotation itself rather than on the member's
        // name.
        createResourceGutterIconRenderer(holder, psiAnnotation, set);
      }
    }
  }

  private static void createResourceGutterIconRenderer(Collection<? super RelatedItemLineMarkerInfo> holder,
                                                       PsiElement psiAnchor,
                                                       Collection<Resource> resList) {
    holder.add(JamNavigationGutterIconBuilder
      .createJamGutterBuilder(JavaeeIcons.EJB_JAR, Resource.class)
      .setTooltipTitle(EjbHighlightingMessages.message("text.references"))
      .setPopupTitle(EjbHighlightingMessages.message("ejb.references.popup.title.choose.resource"))
      .setAlignment(GutterIconRenderer.Alignment.RIGHT)
      .setTargets(resList).createLineMarkerInfo(psiAnchor));
  }

  private static void createEjbGutterIconRenderer(Collection<? super RelatedItemLineMarkerInfo> holder,
                                                  PsiElement psiAnchor,
                                                  final THashSet<EnterpriseBean> set) {
    // Copying into a TreeSet sorted by EJB_COMPARATOR gives the popup its targets in ejb-name
    // order.
    final TreeSet<EnterpriseBean> treeSet = new TreeSet<EnterpriseBean>(EJB_COMPARATOR);
    treeSet.addAll(set);
    holder.add(JamNavigationGutterIconBuilder
      .createJamGutterBuilder(JavaeeIcons.EJB_REFERENCE, EnterpriseBean.class)
      .setTooltipTitle(EjbHighlightingMessages.message("text.references"))
      .setPopupTitle(EjbHighlightingMessages.message("ejb.references.popup.title.choose.ejb.class"))
      .setTargets(treeSet)
      .setAlignment(GutterIconRenderer.Alignment.RIGHT)
      .createLineMarkerInfo(psiAnchor));
  }

  /**
   * Collects queries of CMP 2.x entity beans whose query method resolves to this method. Only
   * roles that are finder declarations or selector implementations are considered. With first=true
   * it returns at the first match, so the list holds at most one entry.
   */
  private static List<Query> getMethodQueries(PsiMethod psiMethod, boolean first) {
    ArrayList<Query> list = new ArrayList<Query>();
    for (EjbMethodRole role : OldEjbRolesUtil.getEjbRoles(psiMethod)) {
      if ((!(role.getType().equals(EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_DECL))) && (!(role.getType().equals(EjbMethodRoleEnum.EJB_METHOD_ROLE_SELECTOR_IMPL))))
        continue;
      // A role is skipped when its bean is not CMP 2.x or has no EntityBean implementation.
      if (!EjbUtil.isCMP(role.getEnterpriseBean(), CmpVersion.CmpVersion_2_X)) continue;
      EntityBean entity = ModelMergerUtil.getImplementation(role.getEnterpriseBean(), EntityBean.class);
      if (entity == null) continue;
      for (Query query : entity.getQueries()) {
        // findMethods maps the query's method declaration to PSI methods of the entity; the query
        // counts when this method is among them.
        if (Arrays.asList(EjbXmlImplUtil.findMethods(entity, query.getQueryMethod())).contains(psiMethod)) {
          list.add(query);
          if (first) return list;
        }
      }
    }
    return list;
  }

  private static Set<EnterpriseBean> getEnterpriseBeans(final PsiAnnotation psiAnnotation, PsiMember psiMember, Set<EnterpriseBean> result) {
    if ("javax.ejb.EJB".equals(psiAnnotation.getQualifiedName())) {
      final AnnotationGenericValue<String> beanNameValue = AnnotationModelUtil.getObjectValue(psiAnnotation, "beanName", String.class);
      final AnnotationGenericValue<PsiClass> beanInterfaceValue = AnnotationModelUtil
        .getPsiClassValue(psiAnnotation, "beanInterface", AnnotationModelUtil.getPsiMemberType(psiMember));
      final PsiClass beanInterface = beanInterfaceValue.getValue();
      final String beanName = beanNameValue.getValue();
      result.addAll(EjbUtil.findEjbsByLink(JavaeeFacetUtil.getInstance().getJavaeeFacet(psiMember), beanInterface, beanName));
    }
    else if ("javax.ejb.EJBs".equals(psiAnnotation.getQualifiedName())) {
      for (PsiAnnotation ejbAnnotation : AnnotationModelUtil.getAnnotationsValue(psiAnnotation, "value", "javax.ejb.EJB")) {
        getEnterpriseBeans(ejbAnnotation, psiMember, result);
      }
    }
    return result;
  }
}
