/*
 * Tests that orm.xml mapping elements, built from the implementation classes the registered
 * mapping file description supplies, link to Java code the way JPA tooling needs. An attribute's
 * name must resolve to a field or getter chosen by the entity's access type. A unit's entities
 * must get roles and mapped-by must resolve to the other side's attribute. An id-class must give
 * the primary key, and the listener and attribute-type inspections must flag the right members.
 * The static helpers fetch registered extensions (orm, inspection) or build fixtures (entity,
 * type, annotated). Each test builds its own project, classes and roles, so no state is shared
 * between tests and they can run in any order.
 */
package com.intellij.jpa.model.xml;

import com.intellij.codeInspection.InspectionToolProvider;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.javaee.model.xml.persistence.mapping.AccessType;
import com.intellij.javaee.model.xml.persistence.mapping.AttributeBase;
import com.intellij.javaee.model.xml.persistence.mapping.Attributes;
import com.intellij.javaee.model.xml.persistence.mapping.ElementCollection;
import com.intellij.javaee.model.xml.persistence.mapping.Embeddable;
import com.intellij.javaee.model.xml.persistence.mapping.Embedded;
import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.EntityBase;
import com.intellij.javaee.model.xml.persistence.mapping.EntityListener;
import com.intellij.javaee.model.xml.persistence.mapping.EntityListeners;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.mapping.IdClass;
import com.intellij.javaee.model.xml.persistence.mapping.MapKey;
import com.intellij.javaee.model.xml.persistence.mapping.MapKeyClass;
import com.intellij.javaee.model.xml.persistence.mapping.MappedSuperclass;
import com.intellij.javaee.model.xml.persistence.mapping.NamedQuery;
import com.intellij.javaee.model.xml.persistence.mapping.OneToMany;
import com.intellij.javaee.model.xml.persistence.mapping.PersistenceUnitDefaults;
import com.intellij.javaee.model.xml.persistence.mapping.PersistenceUnitMetadata;
import com.intellij.javaee.model.xml.persistence.mapping.PersistentObjectBase;
import com.intellij.javaee.model.xml.persistence.mapping.RelationAttributeBase;
import com.intellij.javaee.module.Dom;
import com.intellij.jpa.JpaInspectionToolProvider;
import com.intellij.jpa.MappingDomFileDescription;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.jpa.inspections.JpaAttributeTypeInspection;
import com.intellij.jpa.inspections.JpaEntityListenerInspection;
import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.roles.PersistenceClassRoleImpl;
import com.intellij.persistence.roles.PersistenceRoleHolder;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.persistence.util.PersistenceModelBrowserImpl;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.util.messages.MessageBusImpl;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.GenericAttributeValue;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

/** An orm.xml attribute's name resolves to its member in the entity's class, by the entity's access type; a mapped-by to the other side's attribute; an annotated entity's attributes are its annotated members. */
class OrmAttributeMemberTest {
  /**
   * Scans the DOM file description extension point and returns the last MappingDomFileDescription
   * it finds, or null when none is registered. Every test calls getImplementations on the result,
   * so a missing registration surfaces there as a NullPointerException.
   */
  static MappingDomFileDescription orm() {
    MappingDomFileDescription orm = null;
    for (Object description : ExtensionPointName.create("com.intellij.dom.fileDescription").getExtensions()) {
      // A later match overwrites an earlier one, so if several were registered the last one in
      // extension order wins.
      if (description instanceof MappingDomFileDescription) orm = (MappingDomFileDescription)description;
    }
    return orm;
  }

  /** The inspection of the class the registered JPA inspection provider lists. */
  static <T> T inspection(Class<T> inspectionClass) throws Exception {
    // Stays null when no JPA provider lists the class; the caller would then fail on its first
    // checkClass call.
    T inspection = null;
    for (Object provider : ExtensionPointName.create("com.intellij.inspectionToolProvider").getExtensions()) {
      // Only providers that are JpaInspectionToolProvider contribute; any other provider iterates
      // an empty array, so same-named inspections from other providers are never picked up.
      for (Class<?> aClass : provider instanceof JpaInspectionToolProvider ? ((InspectionToolProvider)provider).getInspectionClasses() : new Class[0]) {
        // Classes are compared by identity and instantiated through their no-argument constructor,
        // so each call yields a fresh inspection. If a class were listed twice, the last instance
        // would be kept.
        if (aClass == inspectionClass) inspection = inspectionClass.cast(aClass.getDeclaredConstructor().newInstance());
      }
    }
    return inspection;
  }

  /**
   * Person's field "name" is an int and its getter getName returns long, so the asserted types
   * show which member was picked under each access type.
   */
  @Test
  void aBasicAttributesNameResolvesToTheFieldOrGetterByAccess() {
    MappingDomFileDescription orm = orm();
    // <entity class="Person" access="FIELD"><attributes><basic name="name"/></attributes></entity>; Person has a field and a getter "name"
    PsiField field = Dom.of(PsiField.class, Map.of("getName", "name", "getType", PsiType.INT));
    // The getter's parameter list answers nothing, which gives it no parameters.
    PsiMethod getter = Dom.of(PsiMethod.class, Map.of("getName", "getName", "getReturnType", PsiType.LONG, "getParameterList", Dom.of(PsiParameterList.class, Map.of())));
    PsiClass person = Dom.of(PsiClass.class, Map.of("findFieldByName", field, "getMethods", new PsiMethod[]{getter}));
    // The access value is kept in a variable so the test can switch it to PROPERTY later without
    // rebuilding the entity or the attribute.
    GenericAttributeValue<AccessType> access = Dom.value(GenericAttributeValue.class, AccessType.FIELD);
    // Copied into a HashMap because Map.of is immutable, and getAttributes can only be added once
    // the attributes proxy exists, since that proxy points back to the entity.
    Map<String, Object> entityDom = new HashMap<>(Map.of("getClazz", Dom.value(GenericAttributeValue.class, person), "getAccess", access));
    // The entity and the basic attribute are instances of whatever implementation classes the file
    // description registers for those interfaces, so the test exercises the real resolution logic.
    PersistentObjectBase entity = (PersistentObjectBase)Dom.impl(orm.getImplementations().get(PersistentObjectBase.class), entityDom);
    Map<String, Object> basicDom = new HashMap<>(Map.of("getName", Dom.value(GenericAttributeValue.class, "name")));
    AttributeBase basic = (AttributeBase)Dom.impl(orm.getImplementations().get(AttributeBase.class), basicDom);
    // The proxy answers getParent with the entity and getBasics with the single basic attribute.
    // Any other List-returning method gives an empty list and everything else gives null, so ids,
    // versions and relations all count as absent.
    Attributes attributes = (Attributes)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Attributes.class}, (p, m, args) ->
      m.getName().equals("getParent") ? entity : m.getName().equals("getBasics") ? List.of(basic) : m.getReturnType() == List.class ? List.of() : null);
    // Closes the cycle entity → attributes → entity; without it, the entity would report no
    // attributes and the query below would find nothing.
    entityDom.put("getAttributes", attributes);
    // The basic attribute reaches its entity through its parent, which getPersistentObject is then
    // expected to return.
    basicDom.put("getParent", attributes);

    // The model browser is expected to gather exactly the one basic attribute, because every other
    // attribute list in the proxy is empty.
    List<PersistentAttribute> found = (List<PersistentAttribute>)PersistenceModelBrowserImpl.INSTANCE.queryAttributes(entity).findAll();
    assertEquals(List.of(basic), found);
    assertSame(entity, basic.getPersistentObject());
    assertSame(field, found.get(0).getPsiMember());
    assertTrue(basic.getAttributeModelHelper().isFieldAccess());
    // The fallback function returns null, so the INT result has to come from the field that FIELD
    // access selected.
    assertSame(PsiType.INT, JpaUtil.findType(basic, attribute -> null));

    // Switching the same value to PROPERTY must move resolution to the getter, so the member is
    // expected to follow the current access value rather than one remembered from the first
    // lookup.
    access.setValue(AccessType.PROPERTY);
    assertSame(getter, basic.getPsiMember());
    assertFalse(basic.getAttributeModelHelper().isFieldAccess());
    // "long" comes from the getter's return type, while the field's type would have given "int".
    assertEquals("long", basic.getDefaultTypeName());
  }

  /**
   * A JPA-named facet that is also a PersistenceFacet. It is left abstract, so the unit list and
   * entity mappings it reports are supplied when the test builds one.
   */
  abstract static class UnitFacet extends Facet<Object> implements PersistenceFacet {
    UnitFacet() {
      // Only the name "JPA" is given; the facet type, module, configuration and underlying facet
      // are null, so nothing here may depend on them.
      super(null, null, "JPA", null, null);
    }
  }

  /** An entity of orm.xml made from the registered implementation, with one relationship attribute (one-to-many or many-to-one). */
  static Entity entity(MappingDomFileDescription orm, PsiClass psiClass, EntityListeners listeners, List<NamedQuery> queries, String kind, RelationAttributeBase relation) {
    // A one-element array lets the proxy's lambda return the entity as the parent even though the
    // entity is created after the proxy.
    Entity[] entity = new Entity[1];
    // The relation is returned only from the getter named by kind (for example getOneToManys or
    // getManyToOnes); every other list getter gives an empty list.
    Attributes attributes = (Attributes)Proxy.newProxyInstance(OrmAttributeMemberTest.class.getClassLoader(), new Class[]{Attributes.class}, (p, m, args) ->
      m.getName().equals("getParent") ? entity[0] : m.getName().equals(kind) ? List.of(relation) : m.getReturnType() == List.class ? List.of() : null);
    // Native named queries are an empty list, so only the given named queries count toward the
    // unit's queries.
    entity[0] = (Entity)Dom.impl(orm.getImplementations().get(Entity.class), Map.of("getClazz", Dom.value(GenericAttributeValue.class, psiClass),
      "getAttributes", attributes, "getEntityListeners", listeners, "getNamedQueries", queries, "getNamedNativeQueries", List.of()));
    return entity[0];
  }

  @Test
  void theEntitiesOfAUnitsOrmXmlHaveRolesAndMappedByResolvesToTheOtherSide() throws Exception {
    // orm.xml of the unit of a module's JPA facet:
    // <entity class="Customer"><named-query name="all"/><attributes><one-to-many name="orders" target-entity="Order" mapped-by="customer"/></attributes></entity>
    // <entity class="Order"><attributes><many-to-one name="customer"/></attributes></entity>
    // <mapped-superclass><named-query name="recent"/></mapped-superclass>
    MappingDomFileDescription orm = orm();
    // Backs the project's getUserData and putUserData, so whatever is stored on the project under
    // a key during this test is read back under the same key.
    Map<Object, Object> userData = new HashMap<>();
    // The array lets the module manager hand out the module even though the module is assigned
    // last, after its facet has been built.
    Module[] module = new Module[1];
    // getModules returns the live array, so the manager reports the module once module[0] is set
    // just before the role holder is queried.
    ModuleManager modules = new ModuleManager() {
      public Module[] getModules() {
        return module;
      }
    };
    // getComponent returns the module manager only when asked for ModuleManager; any other
    // component request gives null.
    Project project = Dom.of(Project.class, Map.of("getUserData", (Function<Object[], Object>)args -> userData.get(args[0]),
      "putUserData", (Function<Object[], Object>)args -> userData.put(args[0], args[1]),
      "getComponent", (Function<Object[], Object>)args -> args[0] == ModuleManager.class ? modules : null));
    PsiClass[] classes = new PsiClass[2];
    for (int i = 0; i < 2; i++) {
      // Copies the loop counter so the lambda captures an effectively final index. Each class then
      // reports itself as its own original element.
      int index = i;
      classes[i] = Dom.of(PsiClass.class, Map.of("getProject", project, "getOriginalElement", (Function<Object[], Object>)args -> classes[index]));
    }
    EntityListeners listeners = Dom.of(EntityListeners.class, Map.of("getEntityListeners", List.of()));
    // The one-to-many and the many-to-one are both built from the single implementation class
    // registered for RelationAttributeBase.
    Class<?> relationImpl = orm.getImplementations().get(RelationAttributeBase.class);
    // "orders" targets classes[1], the Order class, which is where mapped-by is looked up later.
    RelationAttributeBase orders = (RelationAttributeBase)Dom.impl(relationImpl, Map.of("getName", Dom.value(GenericAttributeValue.class, "orders"),
      "getTargetEntityClass", Dom.value(GenericAttributeValue.class, classes[1])));
    // The many-to-one "customer" has no target class; it only needs a name, so mapped-by on
    // "orders" can find it.
    RelationAttributeBase customerAttribute = (RelationAttributeBase)Dom.impl(relationImpl, Map.of("getName", Dom.value(GenericAttributeValue.class, "customer")));
    NamedQuery all = Dom.of(NamedQuery.class, Map.of());
    Entity customer = entity(orm, classes[0], listeners, List.of(all), "getOneToManys", orders);
    Entity order = entity(orm, classes[1], listeners, List.of(), "getManyToOnes", customerAttribute);
    NamedQuery recent = Dom.of(NamedQuery.class, Map.of());
    // The mapped superclass is built from the EntityBase implementation with MappedSuperclass as
    // an extra interface. Its class is null, so it can only be reached through the mappings, not
    // by a Java class.
    MappedSuperclass base = (MappedSuperclass)Dom.impl(orm.getImplementations().get(EntityBase.class), Map.of("getClazz", Dom.value(GenericAttributeValue.class, null),
      "getNamedQueries", List.of(recent), "getNamedNativeQueries", List.of(), "getEntityListeners", listeners), MappedSuperclass.class);
    // The unit defaults have empty entity listeners, the same empty listener list every entity
    // here uses.
    PersistenceUnitMetadata metadata = Dom.of(PersistenceUnitMetadata.class, Map.of("getPersistenceUnitDefaults",
      Dom.of(PersistenceUnitDefaults.class, Map.of("getEntityListeners", listeners))));
    // Lists the entities in the order customer, order; the role order asserted below follows this
    // list, with the mapped superclass after them.
    EntityMappings mappings = (EntityMappings)Dom.impl(orm.getImplementations().get(EntityMappings.class), Map.of("getEntities", List.of(customer, order),
      "getMappedSuperclasses", List.of(base), "getEmbeddables", List.of(), "getPersistenceUnitMetadata", metadata, "getNamedQueries", List.of(), "getNamedNativeQueries", List.of()));
    PersistencePackage unit = Dom.of(PersistencePackage.class, Map.of());
    // A facet with a single persistence unit whose entity mappings are the ones above.
    UnitFacet facet = Dom.impl(UnitFacet.class, Map.of("getPersistenceUnits", List.of(unit), "getEntityMappings", mappings));
    FacetManager facets = Dom.of(FacetManager.class, Map.of("getAllFacets", new Facet[]{facet}));
    // Assigned last, once the facet manager exists; asked for FacetManager, the module returns the
    // manager holding the one facet.
    module[0] = Dom.of(Module.class, Map.of("getProject", project, "getComponent", (Function<Object[], Object>)args -> args[0] == FacetManager.class ? facets : null));

    // The holder is obtained from the project alone, so everything it finds comes through the
    // module manager, the module's facets and their entity mappings wired above.
    PersistenceRoleHolder holder = PersistenceRoleHolder.getInstance(project);
    List<Object> objects = new ArrayList<>();
    // Collects the persistent object of each merged role, expected in the order customer, order,
    // then mapped superclass.
    for (PersistenceClassRole role : holder.getAllMergedRoles()) objects.add(role.getPersistentObject());
    assertEquals(List.of(customer, order, base), objects);
    // Order's class maps back to its own entity as the first merged role.
    assertSame(order, holder.getMergedRoles(classes[1])[0].getPersistentObject());
    // "all" comes from the Customer entity and "recent" from the mapped superclass; Order and the
    // mappings themselves hold no named queries.
    assertEquals(List.of(all, recent), List.of(holder.getAllMergedQueries(facet)));

    // Takes the converter class from the @Convert annotation on OneToMany.getMappedBy and creates
    // it through its no-argument constructor, so the test uses whatever converter the model
    // declares.
    Converter<?> mappedBy = OneToMany.class.getMethod("getMappedBy").getAnnotation(Convert.class).value().getDeclaredConstructor().newInstance();
    // The value's parent is the "orders" attribute, whose target class Order is where the name is
    // looked up.
    GenericAttributeValue<?> value = Dom.of(GenericAttributeValue.class, Map.of("getParent", orders, "getStringValue", "customer"));
    ConvertContext context = Dom.of(ConvertContext.class, Map.of("getInvocationElement", value));
    // "customer" resolves to Order's many-to-one attribute object itself.
    assertSame(customerAttribute, mappedBy.fromString("customer", context));
    // Order has no attribute named "orders", so the converter is expected to return null rather
    // than fall back to the owning side.
    assertNull(mappedBy.fromString("orders", context));
  }

  @Test
  void anOrmXmlEntitysPrimaryKeyClassIsItsIdClass() {
    // <entity class="Order"><id-class class="OrderKey"/></entity>
    PsiClass key = Dom.of(PsiClass.class, Map.of("getQualifiedName", "OrderKey"));
    // The id-class element names OrderKey through its class value.
    IdClass idClass = Dom.of(IdClass.class, Map.of("getClazz", Dom.value(GenericAttributeValue.class, key)));
    Entity order = (Entity)Dom.impl(orm().getImplementations().get(Entity.class), Map.of("getIdClass", idClass));
    // The second argument is null; the result is expected to be a class type that resolves back to
    // the OrderKey class itself.
    assertSame(key, ((PsiClassType)PersistenceCommonUtil.getPrimaryKeyClass(order, null)).resolve());
  }

  @Test
  void theCallbackMethodsOfAnOrmXmlEntityAndListenerAreChecked() throws Exception {
    // <entity class="Order"/>, <entity-listener class="Audit"/>; each class: @PrePersist int stamp()
    MappingDomFileDescription orm = orm();
    // Any name looked up gives a new class with that qualified name, so annotation and type
    // classes the inspection asks for are always found.
    JavaPsiFacade facade = new JavaPsiFacade() {
      public PsiClass findClass(String name, GlobalSearchScope scope) {
        return Dom.of(PsiClass.class, Map.of("getQualifiedName", name));
      }
    };
    // One shared slot that each loop pass refills, so the holder reports just the role under test.
    PersistenceClassRole[] roles = new PersistenceClassRole[1];
    // The holder's getMergedRoles returns the same array for any class.
    PersistenceRoleHolder holder = Dom.impl(PersistenceRoleHolder.class, Map.of("getMergedRoles", (Function<Object[], Object>)args -> roles));
    // getUserData returns the holder for any key, and the project provides the Java PSI facade as
    // a component.
    Project project = Dom.of(Project.class, Map.of("getUserData", holder, "getComponent", (Function<Object[], Object>)args -> args[0] == JavaPsiFacade.class ? facade : null));
    JpaEntityListenerInspection inspection = inspection(JpaEntityListenerInspection.class);
    // The same callback check runs once with an entity role and once with an entity-listener role.
    for (PersistenceClassRoleEnum type : new PersistenceClassRoleEnum[]{PersistenceClassRoleEnum.ENTITY, PersistenceClassRoleEnum.ENTITY_LISTENER}) {
      // A holder array lets the method and the file refer to their class before it is created.
      PsiClass[] psiClass = new PsiClass[1];
      PsiAnnotation prePersist = Dom.of(PsiAnnotation.class, Map.of());
      // Only javax.persistence.PrePersist is found on the method; any other annotation lookup
      // gives null.
      PsiModifierList modifiers = Dom.of(PsiModifierList.class, Map.of("findAnnotation", (Function<Object[], Object>)args -> "javax.persistence.PrePersist".equals(args[0]) ? prePersist : null));
      PsiTypeElement returnType = Dom.of(PsiTypeElement.class, Map.of());
      // stamp has no parameters and returns int, so the only expected complaint is its return
      // type.
      PsiMethod stamp = Dom.of(PsiMethod.class, Map.of("getName", "stamp", "getReturnType", PsiType.INT, "getReturnTypeElement", returnType,
        "getModifierList", modifiers, "getContainingClass", (Function<Object[], Object>)args -> psiClass[0], "getManager", Dom.of(PsiManager.class, Map.of("getProject", project)),
        "getParameterList", Dom.of(PsiParameterList.class, Map.of("getParameters", new PsiParameter[0]))));
      // The file's classes are read from the array, so they include the class created below.
      PsiJavaFile file = Dom.of(PsiJavaFile.class, Map.of("getClasses", (Function<Object[], Object>)args -> psiClass));
      psiClass[0] = Dom.of(PsiClass.class, Map.of("getProject", project, "getContainingFile", file, "getMethods", new PsiMethod[]{stamp},
        "getFields", new PsiField[0], "getInnerClasses", new PsiClass[0], "getConstructors", new PsiMethod[0]));
      GenericAttributeValue<PsiClass> clazz = Dom.value(GenericAttributeValue.class, psiClass[0]);
      // An entity role carries an orm.xml entity as its persistent object; a listener role carries
      // an orm.xml entity listener. Both point at the same class.
      roles[0] = type == PersistenceClassRoleEnum.ENTITY
        ? Dom.of(PersistenceClassRole.class, Map.of("getType", type, "getPersistentObject", Dom.impl(orm.getImplementations().get(Entity.class), Map.of("getClazz", clazz))))
        : Dom.of(PersistenceClassRole.class, Map.of("getType", type, "getEntityListener", Dom.impl(orm.getImplementations().get(EntityListener.class), Map.of("getClazz", clazz))));

      // The second argument is null and the third is true.
      ProblemDescriptor[] problems = inspection.checkClass(psiClass[0], null, true);
      // The problem sits on the return type element; the role type's name is the failure message,
      // so a failure shows which pass broke.
      assertSame(returnType, problems[0].getPsiElement(), type.name());
      // The description reports the non-void return type of stamp.
      assertEquals("Method 'stamp' should return 'void'", problems[0].getDescriptionTemplate());
    }
  }

  /** A class type resolving to the class, with the type arguments. */
  static PsiClassType type(PsiClass psiClass, PsiType... parameters) {
    // A minimal class type: it resolves to the given class and exposes the given type arguments,
    // which may be none for a raw type.
    return new PsiClassType() {
      public PsiClass resolve() { return psiClass; }
      // Generic resolution is always empty; only resolve and getParameters carry the class and its
      // arguments.
      public ClassResolveResult resolveGenerics() { return ClassResolveResult.EMPTY; }
      // The short name is the qualified name after its last dot, so "java.util.Map" gives "Map"
      // and "Note" stays "Note".
      public String getClassName() { return StringUtil.getShortName(psiClass.getQualifiedName()); }
      public PsiType[] getParameters() { return parameters; }
      // The canonical text is the full qualified name, for example "java.lang.Long".
      public String getCanonicalText() { return psiClass.getQualifiedName(); }
      public boolean isValid() { return true; }
    };
  }

  @Test
  void theAttributeTypeInspectionChecksAnOrmXmlEntitysMapKeyClassAndElementCollectionTargetClass() throws Exception {
    // <entity class="Customer" access="FIELD"><attributes>
    //   <one-to-many name="orders" target-entity="Order"><map-key-class class="Note"/></one-to-many>
    //   <element-collection name="codes" target-class="Order"/>
    //   <embedded name="address"/>
    // </attributes></entity>, <entity class="Order"/>, <embeddable class="Address"/>
    // class Customer { Map<Long, Order> orders; Collection<Integer> codes; Address address; }
    MappingDomFileDescription orm = orm();
    // Classes without an entry get an empty role array, so Note, Long, Integer, Map and Collection
    // have no persistence role.
    Map<PsiClass, PersistenceClassRole[]> roles = new HashMap<>();
    PersistenceRoleHolder holder = Dom.impl(PersistenceRoleHolder.class, Map.of("getMergedRoles", (Function<Object[], Object>)args -> roles.getOrDefault(args[0], new PersistenceClassRole[0])));
    Project project = Dom.of(Project.class, Map.of("getUserData", holder));
    // Elements count as equivalent only when they are the same object.
    PsiManager psiManager = Dom.of(PsiManager.class, Map.of("areElementsEquivalent", (Function<Object[], Object>)args -> args[0] == args[1]));
    // A LinkedHashMap keeps the fields in the order orders, codes, address, and the asserted order
    // of the problems follows that order.
    Map<String, PsiField> fields = new LinkedHashMap<>();
    Map<String, PsiClass> classes = new HashMap<>();
    // Every class answers findFieldByName and getFields from the same shared map; only Customer's
    // fields take part in the check.
    for (String name : List.of("Customer", "Order", "Note", "Address", "java.lang.Long", "java.lang.Integer", "java.util.Map", "java.util.Collection")) {
      classes.put(name, Dom.of(PsiClass.class, Map.of("getQualifiedName", name, "getProject", project, "getManager", psiManager, "isValid", true, "getSupers", new PsiClass[0],
        "findFieldByName", (Function<Object[], Object>)args -> fields.get(args[0]), "getFields", (Function<Object[], Object>)args -> fields.values().toArray(new PsiField[0]), "getMethods", new PsiMethod[0])));
    }
    // orders is Map<Long, Order>, codes is Collection<Integer> and address is Address, matching
    // the class sketched above.
    Map<String, PsiType> fieldTypes = Map.of("orders", type(classes.get("java.util.Map"), type(classes.get("java.lang.Long")), type(classes.get("Order"))),
      "codes", type(classes.get("java.util.Collection"), type(classes.get("java.lang.Integer"))), "address", type(classes.get("Address")));
    for (String name : List.of("orders", "codes", "address")) {
      // Each field is owned by Customer and has its own type element, which is what the problems
      // are compared against.
      fields.put(name, Dom.of(PsiField.class, Map.of("getName", name, "getType", fieldTypes.get(name), "getTypeElement", Dom.of(PsiTypeElement.class, Map.of()),
        "getNameIdentifier", Dom.of(PsiIdentifier.class, Map.of()), "getContainingClass", classes.get("Customer"), "getProject", project, "isValid", true)));
    }

    // A holder array lets each attribute return the attributes element as its parent before that
    // element exists.
    Attributes[] attributes = new Attributes[1];
    // orders declares Note as its map key class in place of the declared key Long. Its map key
    // names no target attribute.
    Map<String, Object> orders = Map.of("getName", Dom.value(GenericAttributeValue.class, "orders"), "getTargetEntityClass", Dom.value(GenericAttributeValue.class, classes.get("Order")),
      "getMapKeyClass", Dom.of(MapKeyClass.class, Map.of("getClazz", Dom.value(GenericAttributeValue.class, classes.get("Note")))),
      "getMapKey", Dom.of(MapKey.class, Map.of("getTargetAttribute", Dom.value(GenericAttributeValue.class, null))), "getParent", (Function<Object[], Object>)args -> attributes[0]);
    // codes declares Order as its target class, while the field's declared element type is
    // Integer.
    Map<String, Object> codes = Map.of("getName", Dom.value(GenericAttributeValue.class, "codes"), "getTargetClass", Dom.value(GenericAttributeValue.class, classes.get("Order")),
      "getParent", (Function<Object[], Object>)args -> attributes[0]);
    // address has only a name; its embeddable has to be worked out from the member's class.
    Map<String, Object> address = Map.of("getName", Dom.value(GenericAttributeValue.class, "address"), "getParent", (Function<Object[], Object>)args -> attributes[0]);
    // The one-to-many is built from the RelationAttributeBase implementation with OneToMany as an
    // extra interface.
    Map<String, Object> attributesDom = new HashMap<>(Map.of("getOneToManys", List.of(Dom.impl(orm.getImplementations().get(RelationAttributeBase.class), orders, OneToMany.class)),
      "getElementCollections", List.of(Dom.impl(orm.getImplementations().get(ElementCollection.class), codes)),
      "getEmbeddeds", List.of(Dom.impl(orm.getImplementations().get(Embedded.class), address))));
    // Customer uses FIELD access, so names resolve to fields; its id class holds no class.
    Entity customer = (Entity)Dom.impl(orm.getImplementations().get(Entity.class), Map.of("getClazz", Dom.value(GenericAttributeValue.class, classes.get("Customer")),
      "getAccess", Dom.value(GenericAttributeValue.class, AccessType.FIELD), "getIdClass", Dom.of(IdClass.class, Map.of("getClazz", Dom.value(GenericAttributeValue.class, null))),
      "getAttributes", (Function<Object[], Object>)args -> attributes[0]));
    // Created only after the entity, because the attributes element needs the entity as its
    // parent.
    attributes[0] = Dom.of(Attributes.class, attributesDom);
    // Stored in the map after the attributes element was created; the test expects this later
    // entry to be visible.
    attributesDom.put("getParent", customer);
    // The remaining attribute lists are empty, so only orders, codes and address are checked.
    for (String name : List.of("getBasics", "getIds", "getVersions", "getManyToOnes", "getOneToOnes", "getManyToManys", "getTransients")) attributesDom.put(name, List.of());

    JpaFacetType facetType = new JpaFacetType();
    // A real JPA facet is created over a module with its own project and message bus.
    JpaFacet facet = facetType.createFacet(Dom.of(Module.class, Map.of("getProject", Dom.of(Project.class, Map.of()), "getMessageBus", new MessageBusImpl())), "JPA", facetType.createDefaultConfiguration(), null);
    PersistencePackage unit = Dom.of(PersistencePackage.class, Map.of());
    Embeddable addressEmbeddable = Dom.of(Embeddable.class, Map.of());
    // Customer is an entity backed by the orm.xml entity above, while Order's entity is empty.
    roles.put(classes.get("Customer"), new PersistenceClassRole[]{new PersistenceClassRoleImpl(PersistenceClassRoleEnum.ENTITY, facet, unit, customer)});
    roles.put(classes.get("Order"), new PersistenceClassRole[]{new PersistenceClassRoleImpl(PersistenceClassRoleEnum.ENTITY, facet, unit, Dom.of(Entity.class, Map.of()))});
    // Address has the embeddable role; Note has none, which is what makes it a wrong key type.
    roles.put(classes.get("Address"), new PersistenceClassRole[]{new PersistenceClassRoleImpl(PersistenceClassRoleEnum.EMBEDDABLE, facet, unit, addressEmbeddable)});

    ProblemDescriptor[] problems = inspection(JpaAttributeTypeInspection.class).checkClass(classes.get("Customer"), null, true);
    // Two problems are expected: the map key of orders and the element type of codes. The embedded
    // address produces none.
    assertEquals(2, problems.length);
    // the map key class replaces the declared key, the target class the declared element type
    assertSame(fields.get("orders").getTypeElement(), problems[0].getPsiElement());
    // The key problem names Note, the class from map-key-class, not Long, the declared key.
    assertEquals("'OneToMany' attribute key type should not be 'Note'", problems[0].getDescriptionTemplate());
    assertSame(fields.get("codes").getTypeElement(), problems[1].getPsiElement());
    // Only the prefix is checked; the full message is shown if the assertion fails.
    assertTrue(problems[1].getDescriptionTemplate().startsWith("'ElementCollection' attribute value type should not be"), problems[1].getDescriptionTemplate());
    // the embedded attribute's embeddable is its member's class
    PersistenceModelBrowser browser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(facet, unit, null);
    // The embedded attribute's target is expected to be the Address embeddable, found through
    // Address's role.
    assertSame(addressEmbeddable, browser.queryTargetPersistentObjects((Embedded)attributes[0].getEmbeddeds().get(0)).findFirst());
  }

  @Test
  void theAttributeTypeInspectionAcceptsATargetClassOnARawCollection() throws Exception {
    // <entity class="Customer" access="FIELD"><attributes><element-collection name="codes" target-class="java.lang.Integer"/></attributes></entity>
    // class Customer { Collection codes; }
    MappingDomFileDescription orm = orm();
    Map<PsiClass, PersistenceClassRole[]> roles = new HashMap<>();
    PersistenceRoleHolder holder = Dom.impl(PersistenceRoleHolder.class, Map.of("getMergedRoles", (Function<Object[], Object>)args -> roles.getOrDefault(args[0], new PersistenceClassRole[0])));
    Project project = Dom.of(Project.class, Map.of("getUserData", holder));
    // An array lets every class answer with the codes field before the field is created.
    PsiField[] codes = new PsiField[1];
    Map<String, PsiClass> classes = new HashMap<>();
    for (String name : List.of("Customer", "java.lang.Integer", "java.util.Collection")) {
      // Every class hands out the same one-element field array.
      classes.put(name, Dom.of(PsiClass.class, Map.of("getQualifiedName", name, "getProject", project, "isValid", true, "getSupers", new PsiClass[0],
        "findFieldByName", (Function<Object[], Object>)args -> codes[0], "getFields", codes, "getMethods", new PsiMethod[0])));
    }
    // The Collection type has no type arguments, so there is no declared element type to compare.
    codes[0] = Dom.of(PsiField.class, Map.of("getName", "codes", "getType", type(classes.get("java.util.Collection")), "getTypeElement", Dom.of(PsiTypeElement.class, Map.of()),
      "getNameIdentifier", Dom.of(PsiIdentifier.class, Map.of()), "getContainingClass", classes.get("Customer"), "getProject", project, "isValid", true));
    Attributes[] attributes = new Attributes[1];
    // The element collection's target class is Integer.
    Map<String, Object> attributesDom = new HashMap<>(Map.of("getElementCollections", List.of(Dom.impl(orm.getImplementations().get(ElementCollection.class),
      Map.of("getName", Dom.value(GenericAttributeValue.class, "codes"), "getTargetClass", Dom.value(GenericAttributeValue.class, classes.get("java.lang.Integer")),
        "getParent", (Function<Object[], Object>)args -> attributes[0])))));
    // Every other attribute list is empty, so codes is the only attribute checked.
    for (String name : List.of("getBasics", "getIds", "getVersions", "getManyToOnes", "getOneToOnes", "getOneToManys", "getManyToManys", "getEmbeddeds", "getTransients")) attributesDom.put(name, List.of());
    Entity customer = (Entity)Dom.impl(orm.getImplementations().get(Entity.class), Map.of("getClazz", Dom.value(GenericAttributeValue.class, classes.get("Customer")),
      "getAccess", Dom.value(GenericAttributeValue.class, AccessType.FIELD), "getIdClass", Dom.of(IdClass.class, Map.of("getClazz", Dom.value(GenericAttributeValue.class, null))),
      "getAttributes", (Function<Object[], Object>)args -> attributes[0]));
    attributesDom.put("getParent", customer);
    // The attributes element is created after its parent entry was stored.
    attributes[0] = Dom.of(Attributes.class, attributesDom);
    JpaFacetType facetType = new JpaFacetType();
    JpaFacet facet = facetType.createFacet(Dom.of(Module.class, Map.of("getProject", Dom.of(Project.class, Map.of()), "getMessageBus", new MessageBusImpl())), "JPA", facetType.createDefaultConfiguration(), null);
    // Customer's only role is an entity backed by the orm.xml entity above.
    roles.put(classes.get("Customer"), new PersistenceClassRole[]{new PersistenceClassRoleImpl(PersistenceClassRoleEnum.ENTITY, facet, Dom.of(PersistencePackage.class, Map.of()), customer)});

    // the raw collection has no element type to compare the target class with
    assertEquals(0, inspection(JpaAttributeTypeInspection.class).checkClass(classes.get("Customer"), null, true).length);
  }

  /** A member or class whose modifier list holds the annotation. */
  private static PsiModifierList annotated(String annotation) {
    // The single annotation has the given qualified name.
    PsiAnnotation found = Dom.of(PsiAnnotation.class, Map.of("getQualifiedName", annotation));
    // getAnnotations lists just that annotation, and findAnnotation finds it only by that exact
    // name.
    return Dom.of(PsiModifierList.class, Map.of("getAnnotations", new PsiAnnotation[]{found},
      "findAnnotation", (Function<Object[], Object>)args -> annotation.equals(args[0]) ? found : null));
  }

  @Test
  void theAttributeTypeInspectionChecksTheAnnotatedFieldsOfAnEntity() throws Exception {
    // @Entity class Customer { @Id Long id; @ManyToOne String owner; }
    PersistenceClassRole[] roles = new PersistenceClassRole[1];
    Map<String, PsiClass> classes = new HashMap<>();
    // Only Customer has a role; every other class, Long and String included, gets an empty role
    // array.
    PersistenceRoleHolder holder = Dom.impl(PersistenceRoleHolder.class, Map.of("getMergedRoles", (Function<Object[], Object>)args ->
      args[0] == classes.get("Customer") ? roles : new PersistenceClassRole[0]));
    JavaPsiFacade facade = new JavaPsiFacade() {
      // Classes are looked up by name in the test's class map; names not in it give null.
      public PsiClass findClass(String name, GlobalSearchScope scope) { return classes.get(name); }
    };
    // getUserData returns the role holder for any key, and the facade is given as the
    // JavaPsiFacade component.
    Project project = Dom.of(Project.class, Map.of("getUserData", holder, "getComponent", (Function<Object[], Object>)args -> args[0] == JavaPsiFacade.class ? facade : null));
    PsiManager psiManager = Dom.of(PsiManager.class, Map.of("areElementsEquivalent", (Function<Object[], Object>)args -> args[0] == args[1]));
    // All classes share this field array, so each one reports id and owner as its fields.
    PsiField[] fields = new PsiField[2];
    // Every class carries javax.persistence.Entity in its modifier list, but only Customer has a
    // role.
    for (String name : List.of("java.io.Serializable", "java.lang.Long", "java.lang.String", "Customer")) {
      classes.put(name, Dom.of(PsiClass.class, Map.of("getQualifiedName", name, "getName", name, "getProject", project, "getManager", psiManager, "isValid", true,
        "getSupers", new PsiClass[0], "getModifierList", annotated("javax.persistence.Entity"), "getFields", fields, "getMethods", new PsiMethod[0],
        "isInheritor", (Function<Object[], Object>)args -> name.startsWith("java.lang") && args[0] == classes.get("java.io.Serializable"))));
    }
    // Each entry holds the field name, its annotation and its type: id is @Id Long, and owner is
    // @ManyToOne String.
    List<List<String>> members = List.of(List.of("id", "javax.persistence.Id", "java.lang.Long"), List.of("owner", "javax.persistence.ManyToOne", "java.lang.String"));
    for (int i = 0; i < fields.length; i++) {
      List<String> member = members.get(i);
      // Each field's type is a class type over the named class, and its modifier list holds only
      // its own annotation.
      fields[i] = Dom.of(PsiField.class, Map.of("getName", member.get(0), "getType", type(classes.get(member.get(2))), "getTypeElement", Dom.of(PsiTypeElement.class, Map.of()),
        "getNameIdentifier", Dom.of(PsiIdentifier.class, Map.of()), "getModifierList", annotated(member.get(1)), "getContainingClass", classes.get("Customer"),
        "getProject", project, "isValid", true, "getManager", psiManager));
    }
    JpaFacetType facetType = new JpaFacetType();
    JpaFacet facet = facetType.createFacet(Dom.of(Module.class, Map.of("getProject", Dom.of(Project.class, Map.of()), "getMessageBus", new MessageBusImpl())), "JPA", facetType.createDefaultConfiguration(), null);
    // The role's persistent object is the annotation-based entity that ENTITY_META builds for
    // Customer, so attributes come from the annotated fields rather than orm.xml.
    roles[0] = new PersistenceClassRoleImpl(PersistenceClassRoleEnum.ENTITY, facet, Dom.of(PersistencePackage.class, Map.of()), EntityImpl.ENTITY_META.getJamElement(classes.get("Customer")));

    ProblemDescriptor[] problems = inspection(JpaAttributeTypeInspection.class).checkClass(classes.get("Customer"), null, true);
    // Only one problem is expected: the @Id field of type Long draws none.
    assertEquals(1, problems.length);
    // The problem sits on owner's type element.
    assertSame(fields[1].getTypeElement(), problems[0].getPsiElement());
    // The message names the short class name String, as the type helper derives it.
    assertEquals("'ManyToOne' attribute type should not be 'String'", problems[0].getDescriptionTemplate());
  }
}
