package com.intellij.persistence.util;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Condition;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.roles.PersistenceRoleHolder;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.ArrayQuery;
import com.intellij.util.Function;
import com.intellij.util.Query;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Helpers over the persistence model shared by the persistence frameworks.
 */
public class PersistenceCommonUtil {
  private PersistenceCommonUtil() {
  }

  /**
   * A null class has no roles, and no role holder is looked up.
   */
  public static PersistenceClassRole[] getPersistenceRoles(PsiClass psiClass) {
    if (psiClass == null) return PersistenceClassRole.EMPTY_ARRAY;
    return PersistenceRoleHolder.getInstance(psiClass.getProject()).getMergedRoles(psiClass);
  }

  /**
   * Maps every role of the facet's unit (all units for a null unit) and adds the non-null results.
   */
  public static <T, C extends Collection<T>> C mapPersistenceRoles(C result, Project project, PersistenceFacet facet, PersistencePackage unit,
                                                                 Function<PersistenceClassRole, T> mapper) {
    // A null facet or unit means that filter is not applied.
    for (PersistenceClassRole role : PersistenceRoleHolder.getInstance(project).getAllMergedRoles()) {
      if (facet != null && !facet.equals(role.getFacet())) continue;
      if (unit != null && !unit.equals(role.getPersistenceUnit())) continue;
      final T value = mapper.fun(role);
      // A null result from the mapper drops the role, so the mapper can filter as well as convert;
      // duplicates are kept or merged as the collection type C decides.
      if (value != null) result.add(value);
    }
    return result;
  }

  public static List<PersistenceFacet> getAllPersistenceFacets(Module module) {
    final List<PersistenceFacet> result = new ArrayList<PersistenceFacet>();
    // A null module gives an empty, modifiable list.
    if (module == null) return result;
    for (Facet facet : FacetManager.getInstance(module).getAllFacets()) {
      if (facet instanceof PersistenceFacet) result.add((PersistenceFacet)facet);
    }
    return result;
  }

  public static List<PersistenceFacet> getAllPersistenceFacets(Project project) {
    final List<PersistenceFacet> result = new ArrayList<PersistenceFacet>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      result.addAll(getAllPersistenceFacets(module));
    }
    return result;
  }

  /**
   * @return the facets of the module and of the modules it depends on
   */
  public static List<PersistenceFacet> getAllPersistenceFacetsWithDependencies(Module module) {
    // The module's own facets come first, followed by those of its dependencies.
    final List<PersistenceFacet> result = getAllPersistenceFacets(module);
    if (module == null) return result;
    for (Module dependency : ModuleRootManager.getInstance(module).getDependencies()) {
      for (PersistenceFacet facet : getAllPersistenceFacets(dependency)) {
        // Facets reached through more than one dependency are added only once.
        if (!result.contains(facet)) result.add(facet);
      }
    }
    return result;
  }

  /**
   * A browser limited to the roles of one facet, one unit (any unit when null) and one role type (any when null).
   */
  public static PersistenceModelBrowser createFacetAndUnitModelBrowser(final PersistenceFacet facet, final PersistencePackage unit,
                                                                       final PersistenceClassRoleEnum type) {
    return PersistenceHelper.getHelper().createModelBrowser().setRoleFilter(new Condition<PersistenceClassRole>() {
      public boolean value(PersistenceClassRole role) {
        // A null facet, unit or type accepts every role.
        return (facet == null || facet.equals(role.getFacet()))
               && (unit == null || unit.equals(role.getPersistenceUnit()))
               && (type == null || type == role.getType());
      }
    });
  }

  /**
   * A browser limited to the persistence units the element's class belongs to; unfiltered when the
   * class has no role.
   */
  public static PersistenceModelBrowser createSameUnitsModelBrowser(PsiElement element) {
    // An element that is not inside a class, or a null element, gives a null class and therefore
    // no roles.
    final PsiClass psiClass = element instanceof PsiClass ? (PsiClass)element : PsiTreeUtil.getParentOfType(element, PsiClass.class);
    final Set<PersistencePackage> units = new HashSet<PersistencePackage>();
    for (PersistenceClassRole role : getPersistenceRoles(psiClass)) {
      // Roles that belong to no unit do not narrow the filter.
      if (role.getPersistenceUnit() != null) units.add(role.getPersistenceUnit());
    }
    // No known unit gives the shared, unfiltered browser rather than one that shows nothing.
    if (units.isEmpty()) return PersistenceHelper.getHelper().getSharedModelBrowser();
    return PersistenceHelper.getHelper().createModelBrowser().setRoleFilter(new Condition<PersistenceClassRole>() {
      public boolean value(PersistenceClassRole role) {
        // Reads the set built above; it is not changed after this point.
        return units.contains(role.getPersistenceUnit());
      }
    });
  }

  public static PersistenceModelBrowser createSameUnitsModelBrowser(DomElement element) {
    return createSameUnitsModelBrowser(element == null ? null : element.getXmlElement());
  }

  /**
   * @return the mapping files of the unit whose root is of the given class
   */
  public static <T extends PersistenceMappings> List<T> getDomEntityMappings(Class<T> mappingsClass, PersistencePackage unit, PersistenceFacet facet) {
    final List<T> result = new ArrayList<T>();
    // unit must not be null.
    for (GenericValue<T> value : unit.getModelHelper().getMappingFiles(mappingsClass)) {
      final T mappings = value.getValue();
      // Files that do not resolve are skipped, and a file listed twice is kept once in its first
      // position.
      if (mappings != null && !result.contains(mappings)) result.add(mappings);
    }
    return result;
  }

  /**
   * @return entities, mapped superclasses and embeddables of the mappings
   */
  public static Query<PersistentObject> queryPersistentObjects(PersistenceMappings mappings) {
    final PersistenceMappingsModelHelper helper = mappings.getModelHelper();
    final List<PersistentObject> result = new ArrayList<PersistentObject>();
    // The order is fixed: entities, then mapped superclasses, then embeddables; the query is a
    // snapshot taken now.
    result.addAll(helper.getPersistentEntities());
    result.addAll(helper.getPersistentSuperclasses());
    result.addAll(helper.getPersistentEmbeddables());
    return new ArrayQuery<PersistentObject>(result.toArray(new PersistentObject[result.size()]));
  }

  /**
   * @return the id class, or else the type of the id attribute found in the entity or its superclasses
   */
  public static PsiType getPrimaryKeyClass(PersistentEntityBase entity, PersistenceModelBrowser browser) {
    // A declared id class takes precedence over any id attribute.
    final PsiClass idClass = entity.getIdClassValue().getValue();
    if (idClass != null) {
      return JavaPsiFacade.getInstance(idClass.getProject()).getElementFactory().createType(idClass);
    }
    // Attributes are queried through the browser, so superclasses are searched too; the first id
    // attribute found wins.
    for (PersistentAttribute attribute : browser.queryAttributes(entity).findAll()) {
      if (attribute.getAttributeModelHelper().isIdAttribute()) return attribute.getPsiType();
    }
    // Neither an id class nor an id attribute was found.
    return null;
  }

  public static PsiClass getTargetClass(PersistentRelationshipAttribute attribute) {
    // An explicitly given target entity wins over what the member's type implies.
    final PsiClass target = attribute.getTargetEntityClass().getValue();
    if (target != null) return target;
    final PsiMember member = attribute.getPsiMember();
    // Otherwise the target comes from the member's type, unwrapping containers, e.g. a
    // List&lt;Order&gt; field gives Order.
    return member == null ? null : PsiUtil.resolveClassInType(getTargetEntityType(member));
  }

  public static PsiClass getTargetClass(PersistentEmbeddedAttribute attribute) {
    final PsiClass target = attribute.getTargetEmbeddableClass().getValue();
    if (target != null) return target;
    // The attribute type is resolved directly, with no container unwrapping.
    return PsiUtil.resolveClassInType(attribute.getPsiType());
  }

  /**
   * @return the type the member refers to: the element or value type of a container, the member type otherwise
   */
  public static PsiType getTargetEntityType(PsiMember member) {
    return getTargetEntityType(PropertyUtil.getPropertyType(member));
  }

  /**
   * @return the type a property of the given type refers to: the element or value type of a container, the type otherwise
   */
  public static PsiType getTargetEntityType(PsiType type) {
    // A null type gives null rather than failing.
    return type == null ? null : getTypeInfo(type).getValueType();
  }

  /**
   * Splits a type into container kind and components; a Map&lt;K, V&gt; gives parameters {V, K}.
   */
  public static JavaTypeInfo getTypeInfo(PsiType type) {
    // Arrays keep the whole array type as baseType and the component type as their single
    // parameter.
    if (type instanceof PsiArrayType) {
      final PsiType component = ((PsiArrayType)type).getComponentType();
      return new JavaTypeInfo(JavaContainerType.ARRAY, type, component);
    }
    if (type instanceof PsiClassType) {
      final PsiClass psiClass = ((PsiClassType)type).resolve();
      if (psiClass != null) {
        // Checked before the collection types, because a map implementation may also implement
        // Collection.
        if (InheritanceUtil.isInheritor(psiClass, "java.util.Map")) {
          final PsiType key = PsiUtil.substituteTypeParameter(type, "java.util.Map", 0, false);
          final PsiType value = PsiUtil.substituteTypeParameter(type, "java.util.Map", 1, false);
          // A raw map or an unresolved type argument gives no parameters, so getValueType returns
          // null.
          return new JavaTypeInfo(JavaContainerType.MAP, type, value == null || key == null ? PsiType.EMPTY_ARRAY : new PsiType[]{value, key});
        }
        // Order matters: LIST and SET are tried before COLLECTION, so a class like ArrayList,
        // which is also a Collection, is reported as LIST.
        for (JavaContainerType containerType : new JavaContainerType[]{JavaContainerType.LIST, JavaContainerType.SET, JavaContainerType.COLLECTION}) {
          // The name check also matches the container interface itself, e.g. a declared
          // java.util.Set.
          if (InheritanceUtil.isInheritor(psiClass, containerType.getJavaBaseClassName()) ||
              containerType.getJavaBaseClassName().equals(psiClass.getQualifiedName())) {
            // The element is read from Collection's type parameter, so subclasses that rename or
            // fix it still resolve.
            final PsiType element = PsiUtil.substituteTypeParameter(type, "java.util.Collection", 0, false);
            return new JavaTypeInfo(containerType, type, element == null ? PsiType.EMPTY_ARRAY : new PsiType[]{element});
          }
        }
      }
    }
    // Unresolved classes and types that are not containers end here with no container kind.
    return new JavaTypeInfo(null, type);
  }

  /**
   * Two sides of a relationship match when one's multiplicity mirrors the other's, e.g. ONE_TO_MANY and MANY_TO_ONE.
   */
  public static boolean haveCorrespondingMultiplicity(PersistentRelationshipAttribute source, PersistentRelationshipAttribute target) {
    final RelationshipType sourceType = source.getAttributeModelHelper().getRelationshipType();
    final RelationshipType targetType = target.getAttributeModelHelper().getRelationshipType();
    // A source with no relationship type never matches; the target's type may be null when passed
    // on.
    return sourceType != null && sourceType.corresponds(targetType);
  }

  /**
   * @return a text id of the element stable across sessions: its file path and offset, or null
   */
  public static String getUniqueId(PsiElement element) {
    if (element == null) return null;
    final PsiFile file = element.getContainingFile();
    // Elements not backed by a file on disk have no id.
    if (file == null || file.getVirtualFile() == null) return null;
    // Gives, e.g., "&lt;file url&gt;:120"; the offset shifts when text before the element is
    // edited, and the id changes with it.
    return file.getVirtualFile().getUrl() + ":" + element.getTextOffset();
  }
}
