/*
 * Checks the JPA pieces that the plugin descriptor joins to the host: action ids, reference
 * providers, extension registrations, the delete provider, the orm.xml DOM description and one
 * class inspection. The proxy helper builds interface instances that answer from a method-name
 * map, and the extensions helper picks registered extensions of one class. The reference provider
 * tests collect providers through a registrar that matches each pattern against small PSI chains.
 * Those chains are built as literal, argument list, call and resolved method, or as literal,
 * name-value pair, annotation, modifier list and class.
 */
package com.intellij.jpa;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInspection.InspectionToolProvider;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.ide.DeleteProvider;
import com.intellij.jam.view.JamDeleteHandler;
import com.intellij.jam.view.tree.JamAbstractTreeBuilder;
import com.intellij.javaee.model.xml.persistence.mapping.Embeddable;
import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.mapping.RelationAttributeBase;
import com.intellij.javaee.module.Dom;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.jpa.actions.GenerateJpaMappingAction;
import com.intellij.jpa.actions.OpenJpaConsoleAction;
import com.intellij.jpa.actions.OpenJpaERDiagramAction;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.jpa.inspections.JpaEntityListenerWarningsInspection;
import com.intellij.jpa.model.xml.impl.mapping.RelationAttributeBaseImpl;
import com.intellij.jpa.view.JpaSelectInTarget;
import com.intellij.jpa.view.JpaToolWindowFactory;
import com.intellij.jsf.Descriptor;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.patterns.ElementPattern;
import com.intellij.persistence.diagram.DefaultDiagramSupport;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.roles.PersistenceRoleHolder;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiExpressionList;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.util.ProcessingContext;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The JPA parts the descriptor joins to the host: the view's actions, reference providers, detector, select-in target, delete handler. */
class JpaRegistrationsTest {
  /**
   * The answer is looked up by method name alone, so every call to that name returns the same
   * object whatever its arguments, and a Function value is returned as is, not called. hashCode
   * and equals use identity, so proxies can serve as map keys. Unlisted boolean methods give false
   * instead of a null that would fail unboxing. Any other method with a primitive result must
   * therefore be in the map.
   */
  @SuppressWarnings("unchecked")
  static <T> T proxy(Class<T> type, Map<String, Object> answers) {
    return (T)Proxy.newProxyInstance(JpaRegistrationsTest.class.getClassLoader(), new Class[]{type}, (p, m, args) ->
      m.getName().equals("hashCode") ? System.identityHashCode(p) : m.getName().equals("equals") ? p == args[0]
      : answers.containsKey(m.getName()) ? answers.get(m.getName()) : m.getReturnType() == boolean.class ? false : null);
  }

  /**
   * The name is prefixed with "com.intellij.", so "psi.referenceContributor" reads the
   * "com.intellij.psi.referenceContributor" point. Matches keep their registration order, and
   * other classes on the same point are skipped.
   */
  static <T> List<T> extensions(String name, Class<T> type) {
    List<T> result = new ArrayList<>();
    for (Object extension : ExtensionPointName.create("com.intellij." + name).getExtensions()) {
      if (type.isInstance(extension)) result.add(type.cast(extension));
    }
    return result;
  }

  @Test
  void theViewsToolbarFindsTheErDiagramAndConsoleActionsByTheIdsItAsks() {
    AnAction diagram = ActionManager.getInstance().getAction("OpenPersistenceERDiagramAction");
    AnAction console = ActionManager.getInstance().getAction("Jpa.OpenConsole");
    assertInstanceOf(OpenJpaERDiagramAction.class, diagram);
    assertInstanceOf(OpenJpaConsoleAction.class, console);
    // The data context answers null for every id, so no project, facet or unit is available, and
    // update must disable the action.
    AnActionEvent event = new AnActionEvent(dataId -> null);
    console.update(event);
    assertFalse(event.getPresentation().isEnabled());
  }

  @Test
  void entityBeansImportIsAnActionEnabledOnlyWithAFacetAndUnit() {
    AnAction action = ActionManager.getInstance().getAction("Jpa.GenerateMappingByEntityBeans");
    assertInstanceOf(GenerateJpaMappingAction.ByEntityBeans.class, action);
    AnActionEvent event = new AnActionEvent(dataId -> null);
    action.update(event);
    assertFalse(event.getPresentation().isEnabled());
  }

  /** A string literal as the first argument of a call of the named method of that class. */
  static PsiLiteralExpression argument(String className, String methodName) {
    // The chain runs from the literal up to the list and the call, and the call resolves to a
    // method of the named class; the patterns walk these parents.
    PsiClass aClass = proxy(PsiClass.class, Map.of("getQualifiedName", className));
    PsiMethod method = proxy(PsiMethod.class, Map.of("getName", methodName, "getContainingClass", aClass));
    PsiMethodCallExpression call = proxy(PsiMethodCallExpression.class, new LinkedHashMap<>(Map.of("resolveMethod", method)));
    PsiExpression[] arguments = new PsiExpression[1];
    PsiExpressionList list = proxy(PsiExpressionList.class, Map.of("getExpressions", arguments, "getParent", call));
    PsiLiteralExpression literal = proxy(PsiLiteralExpression.class, Map.of("getParent", list, "getValue", "name", "getText", "\"name\""));
    // The list's getExpressions returns this same array, and the literal needs the list as its
    // parent, so the array can be filled only after the literal exists.
    arguments[0] = literal;
    return literal;
  }

  @Test
  void queryNamesAndParameterNamesOfTheQueryApiGetTheirProviders() {
    Map<ElementPattern<?>, PsiReferenceProvider> providers = new LinkedHashMap<>();
    for (PsiReferenceContributor contributor : extensions("psi.referenceContributor", JpaOrmReferenceContributor.class)) {
      contributor.registerReferenceProviders(new PsiReferenceRegistrar() {
        // Both overloads store the pair and drop the priority; a pattern equal to one already
        // stored replaces its provider.
        public void registerReferenceProvider(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider) { providers.put(pattern, provider); }
        public void registerReferenceProvider(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider, double priority) { providers.put(pattern, provider); }
      });
    }
    assertEquals(List.of(JpaQueryReferenceProvider.class), providersOf(providers, argument("javax.persistence.EntityManager", "createNamedQuery")));
    PsiLiteralExpression parameter = argument("javax.persistence.Query", "setParameter");
    assertEquals(List.of(JpaQueryParameterReferenceProvider.class), providersOf(providers, parameter));
    // A plain createQuery string gets no provider from the JPA contributor; only named queries and
    // parameter names are matched.
    assertEquals(List.of(), providersOf(providers, argument("javax.persistence.EntityManager", "createQuery")));
    // The first parameter provider's references for the setParameter literal start with a
    // reference tied to the query.
    PsiReference[] references = providers.values().stream().filter(p -> p instanceof JpaQueryParameterReferenceProvider).findFirst().get()
      .getReferencesByElement(parameter, new ProcessingContext());
    assertInstanceOf(JpaQueryReferenceProvider.QueryRelatedReference.class, references[0]);
  }

  /** {@code @Table(name = "\"Orders")} on an entity class: the name opens a quotation it never closes. */
  @Test
  void aTableNameWithAnUnclosedQuoteIsReportedAsSuch() {
    PsiModifierList modifiers = proxy(PsiModifierList.class, Map.of("getParent", proxy(PsiClass.class, Map.of())));
    PsiAnnotation table = proxy(PsiAnnotation.class, Map.of("getQualifiedName", "javax.persistence.Table", "getParent", modifiers));
    PsiNameValuePair name = proxy(PsiNameValuePair.class, Map.of("getName", "name", "getParent", table));
    // The value is a quote followed by Orders, and the source text is "\"Orders", with the escaped
    // quote inside.
    PsiLiteralExpression literal = proxy(PsiLiteralExpression.class, Map.of("getParent", name, "getValue", "\"Orders", "getText", "\"\\\"Orders\""));
    List<PsiReference> references = new ArrayList<>();
    for (PsiReferenceContributor contributor : extensions("psi.referenceContributor", JpaOrmReferenceContributor.class)) {
      contributor.registerReferenceProviders(new PsiReferenceRegistrar() {
        public void registerReferenceProvider(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider) {
          // Providers are applied while they are being registered, and only those whose pattern
          // accepts the literal contribute references.
          if (pattern.accepts(literal, new ProcessingContext())) references.addAll(List.of(provider.getReferencesByElement(literal, new ProcessingContext())));
        }
        public void registerReferenceProvider(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider, double priority) { registerReferenceProvider(pattern, provider); }
      });
    }
    assertEquals(1, references.size());
    // In the text "\"Orders" the characters run quote, backslash, quote, then Orders at offsets 3
    // to 8 and the closing quote at 9. The range therefore covers 3 to 9 and leaves both quotes
    // and the escape out.
    assertEquals("Orders", references.get(0).getRangeInElement().substring(literal.getText()));
    // The reference provides its own unresolved message key, which names the unclosed quotation.
    assertEquals("message.invalid.value.quotation", ((EmptyResolveMessageProvider)references.get(0)).getUnresolvedMessagePattern());
  }

  /**
   * Returns the class of each provider whose pattern accepts the element, in registration order;
   * an element that matches nothing gives an empty list.
   */
  static List<Class<?>> providersOf(Map<ElementPattern<?>, PsiReferenceProvider> providers, PsiElement element) {
    List<Class<?>> result = new ArrayList<>();
    providers.forEach((pattern, provider) -> { if (pattern.accepts(element, new ProcessingContext())) result.add(provider.getClass()); });
    return result;
  }

  @Test
  void detectorSelectInTargetAndDeleteHandlerAreRegistered() throws Exception {
    // Exactly one detector and one EJB QL substitutor of these classes are registered.
    assertEquals(1, extensions("framework.detector", JpaFacetType.JpaFrameworkDetector.class).size());
    assertEquals(1, extensions("lang.substitutor", JpaQueryLanguageSubstitutor.Ejbql.class).size());
    JpaSelectInTarget target = extensions("selectInTarget", JpaSelectInTarget.class).get(0);
    // The select-in target opens the tool window whose descriptor entry names JpaToolWindowFactory
    // as its factory.
    assertEquals(target.getToolWindowId(), Descriptor.entryOf("toolWindow", "factoryClass", JpaToolWindowFactory.class).getAttribute("id"));

    // The JPA delete handler is the first registered JamDeleteHandler.
    assertInstanceOf(JpaObjectDeleteHandler.class, JamDeleteHandler.EP_NAME.getExtensions()[0]);
  }

  @Test
  void deletingAListenerInTheViewDeletesItsClass() {
    List<String> deleted = new ArrayList<>();
    // This proxy is built by hand: delete records a call, and isValid answers true so the class
    // counts as live.
    PsiClass listenerClass = (PsiClass)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{PsiClass.class}, (p, m, args) -> {
      if (m.getName().equals("delete")) deleted.add("deleted");
      return m.getName().equals("isValid") ? true : m.getName().equals("hashCode") ? System.identityHashCode(p) : m.getName().equals("equals") ? p == args[0] : null;
    });
    GenericValue<PsiClass> clazz = proxy(GenericValue.class, Map.of("getValue", listenerClass));
    PersistenceListener listener = proxy(PersistenceListener.class, Map.of("getClazz", clazz));
    // The tree builder's selection is fixed to the listener, so the provider finds its target
    // there and not in the data context, which answers null for every id.
    DeleteProvider provider = JamCommonUtil.createDeleteProvider(new JamAbstractTreeBuilder(null, (Object)null) {
      public java.util.Set<Object> getSelectedElements() { return java.util.Set.of(listener); }
    });
    assertTrue(provider.canDeleteElement(dataId -> null));
    provider.deleteElement(dataId -> null);
    // Deleting the listener deletes its class exactly once.
    assertEquals(List.of("deleted"), deleted);
  }

  @Test
  void ormXmlRootIsItsImplementationAndGivesTheDiagramItsObjects() {
    MappingDomFileDescription orm = extensions("dom.fileDescription", MappingDomFileDescription.class).get(0);
    assertSame(RelationAttributeBaseImpl.class, orm.getImplementations().get(RelationAttributeBase.class));
    // the entity-mappings root as the host's DOM makes it from the registered orm.xml description
    Entity order = proxy(Entity.class, Map.of("getName", ReadOnlyGenericValue.getInstance("Order")));
    // The embeddable has a class value but no name; the diagram lists it as "Address", the short
    // name of that class.
    Embeddable address = proxy(Embeddable.class, Map.of("getClazz", Dom.value(GenericAttributeValue.class, "com.acme.Address")));
    EntityMappings mappings = (EntityMappings)Dom.impl(orm.getImplementations().get(EntityMappings.class),
      Map.of("getEntities", List.of(order), "getMappedSuperclasses", List.of(), "getEmbeddables", List.of(address)));
    DefaultDiagramSupport diagram = new DefaultDiagramSupport(proxy(PersistenceFacet.class, Map.of("getEntityMappings", mappings)));
    // The data model update is started before entities are processed.
    diagram.startDataModelUpdate(null);
    List<String> names = new ArrayList<>();
    diagram.processEntities((object, name) -> names.add(name), true, true);
    // Entities come before embeddables, and the empty mapped superclass list adds nothing.
    assertEquals(List.of("Order", "Address"), names);
  }

  @Test
  void aClassInspectionsProblemsReachTheHost() throws Exception {
    PsiIdentifier name = proxy(PsiIdentifier.class, Map.of());
    PersistenceClassRole role = proxy(PersistenceClassRole.class, Map.of("getType", PersistenceClassRoleEnum.ENTITY_LISTENER,
                                                                         "getEntityListener", proxy(PersistenceListener.class, Map.of())));
    // the project's persistence roles: the class below is an entity listener of a unit
    PersistenceRoleHolder roles = Dom.impl(PersistenceRoleHolder.class, Map.of("getMergedRoles", new PersistenceClassRole[]{role}));
    // getUserData returns the role holder for any key, so the inspection sees the class as an
    // entity listener of a unit.
    PsiClass listenerClass = proxy(PsiClass.class, Map.of("getProject", proxy(Project.class, Map.of("getUserData", roles)),
                                                          "getName", "AuditListener", "getNameIdentifier", name));
    for (InspectionToolProvider provider : extensions("inspectionToolProvider", JpaInspectionToolProvider.class)) {
      for (Class<?> aClass : provider.getInspectionClasses()) {
        if (aClass != JpaEntityListenerWarningsInspection.class) continue;
        // The class is checked with a null manager and on-the-fly set to true.
        ProblemDescriptor[] problems = ((JpaEntityListenerWarningsInspection)aClass.getDeclaredConstructor().newInstance()).checkClass(listenerClass, null, true);
        assertEquals(1, problems.length);
        // The single problem is placed on the class's name identifier.
        assertSame(name, problems[0].getPsiElement());
        assertEquals("Entity listener class 'AuditListener' has no callback methods", problems[0].getDescriptionTemplate());
        // The test ends once the listener inspection has been checked; reaching the fail below
        // means no registered provider lists it.
        return;
      }
    }
    fail("no listener inspection");
  }
}
