/*
 * Checks dependency injection in EJB bean classes, interceptor classes and classes with
 * environment annotations. For each visited class, method and field it collects the Java EE
 * references injected into that member and runs up to three checks. The first looks for several
 * injection settings of one source aimed at the member. The second makes sure each
 * annotation-based EJB reference resolves to exactly one bean with a matching interface and name.
 * The third checks that an injected field or setter has an allowed shape and type. Problems go to
 * the shared ProblemsHolder, some with quick fixes.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.CodeInsightUtilBase;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.ejb.EjbReferenceImpl;
import com.intellij.javaee.model.annotations.ejb.EnvironmentGroupImpl;
import com.intellij.javaee.model.common.EjbReference;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.JavaeeReference;
import com.intellij.javaee.model.common.Resource;
import com.intellij.javaee.model.common.ServiceRef;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.xml.InjectionTarget;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.Function;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbEnvironmentInspection extends AbstractEjbInspection {

  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingMessages.message("inspection.name.environment.problems");
  }

  @NotNull
  public String getShortName() {
    return "EjbEnvironmentInspection";
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  /**
   * A class with an environment-group JAM element is accepted at once. Any other class must carry
   * the EJB-class or interceptor-class role among its EJB roles, or it is not inspected.
   */
  protected boolean acceptClass(PsiClass psiClass) {
    final EnvironmentGroup gr = JamService.getJamService(psiClass.getProject()).getJamElement(EnvironmentGroupImpl.JAVAEE_ENVIRONMENT_KEY, psiClass);
    if (gr != null) {
      return true;
    }
    final EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(OldEjbRolesUtil.getEjbRoles(psiClass));
    return roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) ||
        roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS);
  }

  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new JavaElementVisitor() {
      // Left empty, so nothing is reported for reference expressions.
      public void visitReferenceExpression(PsiReferenceExpression expression) {
      }

      @Override
      public void visitClass(PsiClass aClass) {
        checkDependencyInjection(holder, aClass);
      }

      @Override
      public void visitMethod(PsiMethod method) {
        checkDependencyInjection(holder, method);
      }

      @Override
      public void visitField(PsiField field) {
        checkDependencyInjection(holder, field);
      }
    };
  }

  /**
   * Gathers the references injected into the member and returns at once when there are none. It
   * then maps each target setting that points at exactly this member to its reference and passes
   * that map to the duplicate check. Annotation-based EJB references are checked against the beans
   * they name. For fields and methods, the kinds of references present are also collected for the
   * signature check.
   */
  private void checkDependencyInjection(final ProblemsHolder holder, final PsiMember psiMember) {
    final JavaeeReference[] javaeeReferences = OldEjbRolesUtil.getInjectedReferences(psiMember);
    if (javaeeReferences.length == 0) return;
    // Keyed by target setting rather than by reference, so one reference that names this member
    // twice adds two entries.
    final Map<GenericValue<PsiMember>, JavaeeReference> map = new HashMap<GenericValue<PsiMember>, JavaeeReference>(javaeeReferences.length);
    for (final JavaeeReference reference : javaeeReferences) {
      ContainerUtil.process(reference.getTargetMembers(), ModelMergerUtil.createFilteringProcessor(new Processor<GenericValue<PsiMember>>() {
        public boolean process(final GenericValue<PsiMember> value) {
          // Identity comparison: only a target whose resolved value is this very PSI member is
          // recorded; targets of other members are ignored.
          if (value.getValue() == psiMember) {
            map.put(value, reference);
          }
          return true;
        }
      }));
    }
    checkMoreThanOneInjectionIsConfigured(holder, psiMember, map);
    for (final JavaeeReference reference : javaeeReferences) {
      // Only the annotation side of a possibly merged reference is checked here; XML-only
      // references yield no EjbReferenceImpl and are skipped.
      for (final EjbReferenceImpl annoRef : ModelMergerUtil.getImplementations(reference, EjbReferenceImpl.class)) {
        checkEjbAnnotation(holder, psiMember, annoRef);
      }
    }
    // A class has no field type or setter signature to check, so only fields and methods reach the
    // signature check.
    if (!(psiMember instanceof PsiClass)) {
      boolean hasEjb = false;
      boolean hasResource = false;
      boolean hasWeb = false;
      // Of these three flags, only hasResource changes what the signature check does.
      for (final JavaeeReference javaeeReference : javaeeReferences) {
        if (javaeeReference instanceof EjbReference) {
          hasEjb = true;
        }
        else if (javaeeReference instanceof Resource) {
          hasResource = true;
        }
        else if (javaeeReference instanceof ServiceRef) {
          hasWeb = true;
        }
      }
      checkDependencyInjectionSignature(holder, psiMember, hasEjb, hasResource, hasWeb);
    }
  }

  /**
   * Groups the target settings by source and reports the member once when a group holds two or
   * more. XML settings are grouped by their enclosing bean element, and all annotation settings
   * share one group. For example, two injection targets under the same bean give one group of two
   * and a problem; one XML target plus one annotation give two groups of one and no problem.
   */
  private static void checkMoreThanOneInjectionIsConfigured(final ProblemsHolder holder,
                                                            final PsiMember psiMember,
                                                            final Map<GenericValue<PsiMember>, JavaeeReference> map) {
    // injection settings are grouped per owning bean descriptor (XML) or all together (annotations)
    final Map<Object, Set<GenericValue<PsiMember>>> valueMap = new THashMap<Object, Set<GenericValue<PsiMember>>>(1);
    boolean hasMoreThanOne = false;
    for (GenericValue<PsiMember> genericValue : map.keySet()) {
      final Object key;
      if (genericValue instanceof DomElement) {
        // With strict lookup this is the enclosing bean element; a DOM value outside any bean
        // gives null and is skipped below.
        key = ((DomElement)genericValue).getParentOfType(EjbBase.class, true);
      }
      else if (genericValue instanceof JamElement) {
        // One shared key puts every annotation-based setting in a single group.
        key = Boolean.TRUE;
      }
      else {
        key = null;
      }
      // Values that are neither DOM nor JAM elements are left out of every group.
      if (key == null) {
        continue;
      }
      Set<GenericValue<PsiMember>> set = valueMap.get(key);
      if (set == null) {
        valueMap.put(key, set = new THashSet<GenericValue<PsiMember>>(1));
      }
      else if (!hasMoreThanOne) {
        hasMoreThanOne = true;
      }
      set.add(genericValue);
    }
    final boolean method = psiMember instanceof PsiMethod;
    // The grouping runs for classes too, but a class is never reported.
    if (psiMember instanceof PsiClass || !hasMoreThanOne) return;
    // Widens a DOM value to its enclosing injection-target element, when there is one, so the fix
    // label and the removal cover the whole target entry.
    final Function<DomElement, DomElement> function = new Function<DomElement, DomElement>() {
      public DomElement fun(final DomElement element) {
        final InjectionTarget injectionTarget = element.getParentOfType(InjectionTarget.class, true);
        return injectionTarget != null ? injectionTarget : element;
      }
    };
    final ArrayList<LocalQuickFix> quickFixes = new ArrayList<LocalQuickFix>();
    // Creates one removal fix per conflicting setting, letting the user choose which one to keep.
    final Processor<GenericValue<PsiMember>> processor = new Processor<GenericValue<PsiMember>>() {
      public boolean process(final GenericValue<PsiMember> value) {
        final String name = EjbHighlightingMessages.message("text.remove.0", JavaeeUtil.getJavaeeObjectDescription(value, function));
        quickFixes.add(new LocalQuickFix() {
          @NotNull
          public String getName() {
            return name;
          }

          @NotNull
          public String getFamilyName() {
            return EjbHighlightingMessages.message("intention.family.remove.dependency.injection.settings");
          }
          
          public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
            // An annotation setting is removed by deleting its identifying annotation, when that
            // annotation is found. An XML setting is removed by undefining its widened DOM
            // element.
            if (value instanceof AnnotationGenericValue) {
              final PsiAnnotation psiAnnotation = ((AnnotationGenericValue)value).getIdentifyingAnnotation();
              if (psiAnnotation != null) {
                psiAnnotation.delete();
              }
            }
            else if (value instanceof GenericDomValue) {
              final DomElement domValue = function.fun((GenericDomValue)value);
              domValue.undefine();
            }
          }
        });
        return true;
      }
    };
    for (final Object key : valueMap.keySet()) {
      final Set<GenericValue<PsiMember>> set = valueMap.get(key);
      // Only groups with more than one setting contribute fixes, so settings that do not clash are
      // never offered for removal.
      if (set.size() > 1) {
        ContainerUtil.process(set, processor);
      }
    }
    // Classes returned earlier; any member that is not a method is cast and reported as a field,
    // on its name identifier.
    holder.registerProblem(method ? ((PsiMethod)psiMember).getNameIdentifier() : ((PsiField)psiMember).getNameIdentifier(),
                           EjbHighlightingMessages.message(method
                                                           ? "more.than.one.dependency.injection.configured.for.method"
                                                           : "more.than.one.dependency.injection.configured.for.field", 
                                                           psiMember.getName()),
                           quickFixes.toArray(new LocalQuickFix[quickFixes.size()]));
  }

  /**
   * A field must be neither final nor static. A method must not be final and must be a simple
   * property setter. The type checked is the field's declared type or the setter's first parameter
   * type. It is compared with the allowed resource types only when a resource reference is
   * present.
   */
  private static void checkDependencyInjectionSignature(final ProblemsHolder holder,
                                                        final PsiMember psiMember,
                                                        final boolean hasEjb,
                                                        final boolean hasResource,
                                                        final boolean hasWeb) {
    final PsiTypeElement typeElement;
    if (psiMember instanceof PsiField) {
      final PsiField psiField = (PsiField)psiMember;
      typeElement = psiField.getTypeElement();
      EjbHighlightUtil.checkFieldModifier(holder, psiField, PsiModifier.FINAL, false);
      EjbHighlightUtil.checkFieldModifier(holder, psiField, PsiModifier.STATIC, false);
    }
    else if (psiMember instanceof PsiMethod) {
      final PsiMethod method = (PsiMethod)psiMember;
      final PsiIdentifier psiIdentifier = method.getNameIdentifier();
      EjbHighlightUtil.checkMethodModifier(holder, method, PsiModifier.FINAL, false);
      if (!PropertyUtil.isSimplePropertySetter(method)) {
        holder.registerProblem(psiIdentifier, EjbHighlightingMessages.message("injected.property.method.should.be.setter", method.getName()));
      }
      final PsiParameter[] parameters = method.getParameterList().getParameters();
      // A method with no parameters has no type to check; its setter problem has already been
      // reported above.
      typeElement = parameters.length > 0 ? parameters[0].getTypeElement() : null;
    }
    else {
      // Only fields and methods reach here; with assertions disabled an unexpected member is
      // silently ignored.
      assert false : psiMember;
      return;
    }
    if (typeElement != null && hasResource) {
      final Set<String> allowedTypes = EjbUtil.getAllowedResourceTypeNames(psiMember.getContainingClass());
      // The canonical text is fully qualified, so the type must match one of the allowed names as
      // written in that form.
      final String typeName = typeElement.getType().getCanonicalText();
      if (!allowedTypes.contains(typeName)) {
        holder.registerProblem(typeElement, EjbHighlightingMessages.message("injected.property.invalid.type", typeName));
      }
    }
  }

  /**
   * Resolves an annotation-based EJB reference through its bean-link name and bean interface, then
   * acts on the number of beans found. No match is reported as not found. One match has its
   * interface and name checked. Several matches mean the bean interface should be given.
   */
  private static void checkEjbAnnotation(final ProblemsHolder holder, final PsiMember psiMember, final EjbReferenceImpl ref) {
    final PsiFile containingFile = psiMember.getContainingFile();
    final PsiAnnotation psiAnnotation = ref.getAnnotationRef().getPsiElement();
    // Annotations declared in another file are skipped.
    if (psiAnnotation == null || psiAnnotation.getContainingFile() != containingFile) return;
    final JamStringAttributeElement<EnterpriseBean> beanNameValue = ref.getEjbLink();
    final JamClassAttributeElement beanInterfaceValue = ref.getBeanInterface();
    final PsiClass beanInterface = beanInterfaceValue.getValue();
    final String beanName = beanNameValue.getStringValue();
    final List<EnterpriseBean> list = EjbUtil.findEjbsByLink(JavaeeFacetUtil.getInstance().getJavaeeFacet(psiMember), beanInterface, beanName);
    // Highlights the parameter list when it has text. A bare annotation with an empty list is
    // highlighted as a whole.
    final PsiElement problemElement = psiAnnotation.getParameterList().getTextLength() > 0 ? psiAnnotation.getParameterList() : psiAnnotation;
    if (list.isEmpty()) {
        holder.registerProblem(problemElement, EjbHighlightingMessages.message("ejb.reference.not.found",
                              beanName == null ? "" : beanName, 
                              beanInterface == null ? "" : beanInterface.getName()));
    }
    else if (list.size() == 1) {
      final EnterpriseBean ejb = list.get(0);
      final String ejbName = ejb.getEjbName().getValue();
      final List<PsiClass> ejbHomeInterfaces = EjbCommonModelUtil.getEjbClasses(ejb, false, true, false);
      final List<PsiClass> ejbInterfaces = EjbCommonModelUtil.getEjbClasses(ejb, false, false, true);
      if (beanInterface != null) {
        // Problems go on the bean-interface attribute when it lies in this file, and on the
        // annotation otherwise.
        final PsiElement interfaceElement = beanInterfaceValue.getPsiElement() != null &&
                                            beanInterfaceValue.getPsiElement().getContainingFile() == containingFile ? beanInterfaceValue.getPsiElement() : problemElement;
        final ArrayList<LocalQuickFix> quickFixes = new ArrayList<LocalQuickFix>();
        final PsiElementFactory factory = JavaPsiFacade.getInstance(psiMember.getProject()).getElementFactory();
        EjbDescriptorVersion ejbVersion = ejb.getEjbVersion();
        // A comparison result of zero or less means the bean's version is 3.0 or later. Only then
        // are the interfaces from the second lookup offered as replacements; those from the first
        // lookup are offered for every version.
        if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(ejbVersion) <= 0) {
          for (PsiClass anInterface : ejbInterfaces) {
            quickFixes.add(createEJBReferenceTypeFix(interfaceElement, factory.createTypeElement(factory.createType(anInterface))));
          }
        }
        for (PsiClass homeInterface : ejbHomeInterfaces) {
          quickFixes.add(createEJBReferenceTypeFix(interfaceElement, factory.createTypeElement(factory.createType(homeInterface))));
        }
        // Referencing the bean class itself needs version 3.0 or later, where it is accepted only
        // for session beans. Before 3.0 the problem offers the interface fixes; the
        // wrong-bean-type problem offers none.
        if (beanInterface == ejb.getEjbClass().getValue()) {
          if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(ejbVersion) > 0) {
            holder.registerProblem(interfaceElement, EjbHighlightingMessages.message("ejb.reference.no.interface.view.wrong.version", 
                                                                                     ejbVersion.getValue()),
                                   quickFixes.toArray(new LocalQuickFix[quickFixes.size()]));
          }
          else if (!(ejb instanceof SessionBean)) {
            holder.registerProblem(interfaceElement, EjbHighlightingMessages.message("ejb.reference.no.interface.view.wrong.type", 
                                                                                     ejbVersion.getValue()));
          }
        }
        else if (!ejbHomeInterfaces.contains(beanInterface) && !ejbInterfaces.contains(beanInterface)) {
          holder.registerProblem(interfaceElement,
                                 EjbHighlightingMessages.message("ejb.reference.ejb.interface.not.found",
                                                                 ejbName, beanInterface.getName()),
                                 quickFixes.toArray(new LocalQuickFix[quickFixes.size()]));
        }
      }
      // A null or empty bean name is not compared; a name that differs from the single bean's name
      // is reported on that attribute.
      if (beanName != null && beanName.length() > 0 && !beanName.equals(ejbName)) {
        holder.registerProblem(beanNameValue.getPsiElement(), EjbHighlightingMessages.message("ejb.reference.bad.beanname",
                                                                                              ejbName, beanName));
      }
    }
    else {
      holder.registerProblem(problemElement, EjbHighlightingMessages.message("ejb.reference.beaninterface.parameter.should.be.specified"));
    }
  }

  /**
   * Returns a fix that replaces the given element with a prebuilt type element, whose text shows
   * in the fix name. Both elements are captured when the fix is built, and the replacement is
   * skipped when the target cannot be prepared for writing.
   */
  private static LocalQuickFix createEJBReferenceTypeFix(final PsiElement psiElement, final PsiElement replaceElement) {
    final String name = EjbHighlightingMessages.message("intention.family.ejb.reference.type.fix.0", replaceElement.getText());
    return new LocalQuickFix() {
      @NotNull
      public String getName() {
        return name;
      }

      @NotNull
      public String getFamilyName() {
        return EjbHighlightingMessages.message("intention.family.ejb.reference.type.fix");
      }

      public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
        if (!CodeInsightUtilBase.preparePsiElementForWrite(psiElement)) return;
        psiElement.replace(replaceElement);
      }
    };
  }

}
