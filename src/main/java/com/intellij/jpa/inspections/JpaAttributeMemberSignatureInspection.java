/*
 * Flags class members whose JPA attribute mappings are inconsistent. For each role that has a
 * persistent object, every field and method of the class is examined, and the attributes that the
 * facet and unit model map onto that member are looked up. Duplicate mappings from one source are
 * reported with remove fixes. Mapped members must be a field, or a getter with a setter of the
 * same type. Under JPA 1.0 without a Hibernate provider, embeddables accept only basic or
 * transient attributes.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jam.JamElement;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.common.persistence.mapping.Basic;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.JpaVersion;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.jpa.highlighting.RemoveQuickFix;
import com.intellij.jpa.model.annotations.mapping.AttributeBaseImpl;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.ModelMergerUtil;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JpaAttributeMemberSignatureInspection extends AbstractJpaInspection {
  @Nls
  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.jpa.attribute.member.signature");
  }

  @NotNull
  public String getShortName() {
    return "JpaAttributeMemberSignatureInspection";
  }


  protected void checkClass(final PsiClass aClass, final PersistenceClassRole role, final ProblemsHolder holder, final boolean isOnTheFly) {
    if (role.getPersistentObject() != null) {
      checkObjectMembers(aClass, role.getPersistentObject(), role, holder);
    }
  }

  private static void checkObjectMembers(final PsiClass aClass, final PersistentObject object, final PersistenceClassRole role, final ProblemsHolder holder) {
    final Processor<PsiMember> processor = new Processor<PsiMember>() {
      public boolean process(final PsiMember psiMember) {
        checkObjectMember(psiMember, object, role, holder);
        return true;
      }
    };
    // The processor always returns true, so every field and then every method is visited, and each
    // member is checked independently.
    ContainerUtil.process(Arrays.asList(aClass.getFields()), processor);
    ContainerUtil.process(Arrays.asList(aClass.getMethods()), processor);
  }

  private static void checkObjectMember(final PsiMember member, final PersistentObject object, final PersistenceClassRole role, final ProblemsHolder holder) {
    final PersistenceModelBrowser browser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(role.getFacet(), role.getPersistenceUnit(), null);

    final boolean isMethod = member instanceof PsiMethod;
    // Duplicate-mapping problems are highlighted on the member's name identifier.
    final PsiIdentifier anchor = isMethod ? ((PsiMethod)member).getNameIdentifier() : ((PsiField)member).getNameIdentifier();
    // Attributes are found through a browser built from this role's facet and persistence unit.
    final List<PersistentAttribute> attributes = browser.getPersistenceAttributes(object, member);
    // A non-empty result means duplicates exist, and its entries become the problem's quick fixes.
    final Collection<LocalQuickFix> quickFixes = checkMoreThanOneAttributeConfigured(attributes);
    if (!quickFixes.isEmpty()) {
      holder.registerProblem(anchor, isMethod ? JpaHighlightingMessages.message("more.than.one.attribute.configured.for.method", member.getName()) : JpaHighlightingMessages.message("more.than.one.attribute.configured.for.field", member.getName()),
                             quickFixes.toArray(new LocalQuickFix[quickFixes.size()]));
    }

    // Shape checks run only for members carrying at least one mapping, so unmapped helper methods
    // are not reported.
    if (!attributes.isEmpty()) {
      checkAttributeMembers(member, holder);
    }
    role.getFacet().getModelValidator(role.getPersistenceUnit());
    // Each mapped attribute is checked separately, so one member may get several type reports.
    for (final PersistentAttribute attribute : attributes) {
      checkAttributeType(member, holder, role, attribute);
    }
  }

  /**
   * Groups attributes by mapping source and returns a remove fix for every attribute in a group of
   * two or more, or an empty list if no group has duplicates. Example: two annotations map one
   * field, both get key TRUE, the second sets problemFound, the group size is 2, and two remove
   * fixes result. One annotation plus one XML mapping fall into different groups and give none.
   */
  private static Collection<LocalQuickFix> checkMoreThanOneAttributeConfigured(List<PersistentAttribute> attributes) {
    final Map<Object, Set<PersistentAttribute>> valueMap = new THashMap<Object, Set<PersistentAttribute>>(1);
    final boolean[] problemFound = new boolean[]{false};

    ContainerUtil.process(attributes, ModelMergerUtil.createFilteringProcessor(new Processor<PersistentAttribute>() {
        public boolean process(final PersistentAttribute attribute) {
          final Object key;
          // XML mappings are keyed by their enclosing persistent object, so they count as
          // duplicates only within the same XML entity element.
          if (attribute instanceof DomElement) {
            key = DomUtil.getParentOfType(((DomElement)attribute), PersistentObject.class, true);
          }
          else if (attribute instanceof JamElement) {
            // All annotation mappings share one key, which groups them together.
            key = Boolean.TRUE;
          }
          else {
            key = null;
          }
          // Attributes of neither kind have no key and are left out of duplicate detection.
          if (key != null) {
            Set<PersistentAttribute> set = valueMap.get(key);
            if (set == null) {
              valueMap.put(key, set = new THashSet<PersistentAttribute>(1));
            }
            else if (!problemFound[0]) {
              problemFound[0] = true;
            }
            set.add(attribute);
          }

          return true;
        }
      }));
    if (problemFound[0]) {
      final ArrayList<LocalQuickFix> quickFixes = new ArrayList<LocalQuickFix>();
      final Processor<PersistentAttribute> processor = new Processor<PersistentAttribute>() {
        public boolean process(final PersistentAttribute attributeBase) {
          // Annotation attributes target their annotation's PSI element and XML attributes their
          // XML element; anything else gets no fix.
          final PsiElement targetElement = attributeBase instanceof AttributeBaseImpl ? ((AttributeBaseImpl)attributeBase).getAnnoRef().getPsiElement() :
                                           (attributeBase instanceof DomElement ? ((DomElement)attributeBase).getXmlElement() : null);
          if (targetElement != null) {
            quickFixes.add(new RemoveQuickFix(targetElement));
          }
          return true;
        }
      };
      for (final Object key : valueMap.keySet()) {
        final Set<PersistentAttribute> set = valueMap.get(key);
        // Single-attribute groups get no fixes.
        if (set.size() > 1) {
          ContainerUtil.process(set, processor);
        }
      }
      return quickFixes;
    }
    return Collections.emptyList();
  }

  /**
   * A method must be a simple property getter with a setter of the same property type, and a field
   * passes. Any other member kind is reported on the member itself.
   */
  private static void checkAttributeMembers(final PsiMember psiMember, final ProblemsHolder holder) {
    if (psiMember instanceof PsiMethod) {
      final PsiMethod method = (PsiMethod)psiMember;
      if (!PropertyUtil.isSimplePropertyGetter(method)) {
        holder.registerProblem(method.getNameIdentifier(), JpaHighlightingMessages.message("attribute.member.should.be.field.or.getter"));
      }
      else {
        // The setter is sought by the property name derived from the getter, e.g. getName gives
        // name, so setName is looked for. A missing setter, or one whose property type differs
        // from the getter's, is reported.
        final PsiMethod propertySetter = PropertyUtil.findPropertySetter(psiMember.getContainingClass(), PropertyUtil.getPropertyNameByGetter(method), false, true);
        if (propertySetter == null || !Comparing.equal(PropertyUtil.getPropertyType(propertySetter), PropertyUtil.getPropertyType(method))) {
          holder.registerProblem(method.getNameIdentifier(), JpaHighlightingMessages.message("attribute.definition.lacks.setter"));
        }
      }
    }
    else {
      if(!(psiMember instanceof PsiField)) {
        holder.registerProblem(psiMember, JpaHighlightingMessages.message("attribute.member.should.be.field.or.getter"));
      }
    }
  }

  private static void checkAttributeType(final PsiMember psiMember, final ProblemsHolder holder, PersistenceClassRole role, PersistentAttribute attribute) {
    final PersistenceFacet facet = role.getFacet();
    // Reports only when all of these hold: the provider is not Hibernate, the facet is a JpaFacet
    // at JPA 1.0, the class is an embeddable, and the attribute is neither basic nor transient.
    if (!JpaUtil.isHibernateProvider(role) && facet instanceof JpaFacet && JpaUtil.getJpaVersion(((JpaFacet) facet)) == JpaVersion.JPA_1_0 &&
        role.getType() == PersistenceClassRoleEnum.EMBEDDABLE && !(attribute instanceof Basic) && !(attribute instanceof PersistentTransientAttribute)) {

      final String attributeTypeName = AttributeType.getAttributeType(attribute).getTypeName();
      final String attributeName = attribute.getName().getValue();
      // The problem is anchored on the member's property name identifier, and its message names
      // the attribute's type and name.
      final PsiIdentifier propertyIdentifier = PropertyUtil.getPropertyNameIdentifier(psiMember);
      holder.registerProblem(propertyIdentifier, JpaHighlightingMessages.message("attribute.type.not.valid.for.embeddable", attributeTypeName, attributeName));
    }
  }
}
