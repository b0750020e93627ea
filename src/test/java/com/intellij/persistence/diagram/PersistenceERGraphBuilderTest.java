/*
 * Builds the persistence ER diagram from a JPA model made of reflection proxies and checks its
 * nodes, names, edges and selection. Each proxy answers from a table of method names, which fixes
 * exactly what the diagram support can read: the entity and embeddable lists, each object's class
 * and name, and each relationship's target class and mappedBy. The first test drives the graph
 * builder directly. The second goes through the unit mapping page and its Graph2D, then moves the
 * selection from an edge to an entity.
 */
package com.intellij.persistence.diagram;

import com.intellij.jpa.JpaDiagramSupport;
import com.intellij.jpa.facet.JpaFacetImpl;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.jpa.view.PersistenceUnitMappingPage;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphDataModel;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.persistence.model.helpers.PersistentObjectModelHelper;
import com.intellij.persistence.model.helpers.PersistentRelationshipAttributeModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.util.messages.MessageBusImpl;
import com.intellij.util.xml.GenericValue;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The ER diagram of a unit, built as the unit editor builds it: Customer 1-* PurchaseOrder, an Address embeddable, an order's link to a class outside the unit. */
class PersistenceERGraphBuilderTest {
  @SuppressWarnings("unchecked")
  static <T> T proxy(Class<T> type, Object... answers) {
    Map<String, Object> map = new HashMap<>();
    for (int i = 0; i < answers.length; i += 2) map.put((String)answers[i], answers[i + 1]);
    // hashCode and equals use identity, so distinct proxies never compare equal and can serve as
    // map keys. A name missing from the table returns an empty list when the method's return type
    // is List, and null otherwise. That null fails on unboxing if the return type is primitive.
    return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, args) ->
      m.getName().equals("hashCode") ? System.identityHashCode(p) : m.getName().equals("equals") ? p == args[0]
      : map.containsKey(m.getName()) ? map.get(m.getName()) : m.getReturnType() == List.class ? List.of() : null);
  }

  static GenericValue<?> value(Object value, String text) {
    // getValue and getStringValue answer separately, so one value can carry a resolved PsiClass
    // alongside its qualified-name text.
    return proxy(GenericValue.class, "getValue", value, "getStringValue", text);
  }

  static PersistentRelationshipAttribute relationship(PsiClass target, String mappedBy) {
    // The target class is given as a resolved value with null text. A non-null mappedBy names the
    // attribute on the target side that maps the relationship, as in JPA.
    return proxy(PersistentRelationshipAttribute.class, "getTargetEntityClass", value(target, null),
                 "getAttributeModelHelper", proxy(PersistentRelationshipAttributeModelHelper.class, "getMappedByAttributeName", mappedBy));
  }

  static <T extends PersistentObject> T object(Class<T> type, PsiClass aClass, String className, String entityName, PersistentAttribute... attributes) {
    // The entity name serves as both value and text. When it is null, the assertions expect the
    // node name to fall back to the simple class name, so shop.PurchaseOrder shows as
    // PurchaseOrder.
    return proxy(type, "getClazz", value(aClass, className), "getName", value(entityName, entityName),
                 "getObjectModelHelper", proxy(PersistentObjectModelHelper.class, "getAttributes", List.of(attributes)));
  }

  @Test
  void unitsObjectsAreNodesAndRelationshipsBetweenThemAreEdges() {
    // Three separate proxies. Because equality is by identity, they tell relationships apart when
    // a target class is matched to a node.
    PsiClass customerClass = proxy(PsiClass.class), orderClass = proxy(PsiClass.class), invoiceClass = proxy(PsiClass.class);
    PersistentRelationshipAttribute orders = relationship(orderClass, "customer");
    PersistentRelationshipAttribute customerOfOrder = relationship(customerClass, null);
    // invoiceClass belongs to no object in the unit, so this relationship has no node to point at
    // and must not appear among the edges.
    PersistentRelationshipAttribute invoice = relationship(invoiceClass, null);
    // The entity name Client differs from the class name, so the node name shows which of the two
    // the diagram uses.
    PersistentEntity customer = object(PersistentEntity.class, customerClass, "shop.Customer", "Client", orders);
    PersistentEntity order = object(PersistentEntity.class, orderClass, "shop.PurchaseOrder", null, customerOfOrder, invoice);
    // An embeddable with no attributes becomes a node with no edges.
    PersistentEmbeddable address = object(PersistentEmbeddable.class, proxy(PsiClass.class), "shop.Address", null);
    PersistencePackage unit = proxy(PersistencePackage.class);
    PersistenceMappings mappings = proxy(PersistenceMappings.class, "getModelHelper",
      proxy(PersistenceMappingsModelHelper.class, "getPersistentEntities", List.of(customer, order), "getPersistentEmbeddables", List.of(address)));
    PersistenceFacet facet = proxy(PersistenceFacet.class, "getEntityMappings", mappings);

    GraphBuilder<PersistentObject, PersistentAttribute> builder =
      PersistenceHelper.getHelper().createGraphBuilder(null, unit, (PersistenceDiagramSupport)new JpaDiagramSupport(facet));
    builder.initialize();
    GraphDataModel<PersistentObject, PersistentAttribute> model = builder.getGraphDataModel();

    // Node order follows the mappings: entities in list order first, then embeddables.
    assertEquals(List.of(customer, order, address), new ArrayList<>(model.getNodes()));
    assertEquals(List.of("Client", "PurchaseOrder", "Address"), List.of(model.getNodeName(customer), model.getNodeName(order), builder.getNodeName(address)));
    // Only relationships whose target class has a node become edges, which leaves invoice out.
    assertEquals(List.of(orders, customerOfOrder), new ArrayList<>(model.getEdges()));
    // An edge runs from the object that declares the attribute to the object of its target class.
    // orders therefore goes from Customer to PurchaseOrder, and customerOfOrder goes from
    // PurchaseOrder back to Customer.
    assertSame(customer, model.getSourceNode(orders));
    assertSame(order, model.getTargetNode(orders));
    assertSame(customer, model.getTargetNode(customerOfOrder));
    assertSame(unit, PersistenceHelper.getHelper().getPersistenceDiagram(builder, JpaDiagramSupport.class).getUnit());
  }

  @Test
  void unitPageShowsTheGraphOfTwoRelatedEntitiesAndItsSelection() {
    PsiClass customerClass = proxy(PsiClass.class), orderClass = proxy(PsiClass.class);
    PersistentRelationshipAttribute customerOfOrder = relationship(customerClass, null);
    PersistentEntity customer = object(PersistentEntity.class, customerClass, "shop.Customer", null);
    PersistentEntity order = object(PersistentEntity.class, orderClass, "shop.PurchaseOrder", null, customerOfOrder);
    PersistenceMappings mappings = proxy(PersistenceMappings.class, "getModelHelper",
      proxy(PersistenceMappingsModelHelper.class, "getPersistentEntities", List.of(customer, order)));
    // Besides these two answers, every Module call follows the proxy defaults.
    Module module = proxy(Module.class, "getProject", proxy(Project.class), "getMessageBus", new MessageBusImpl());
    JpaFacetType type = new JpaFacetType();
    // Overriding getEntityMappings makes the facet return the same mappings for any unit, so the
    // page's unit proxy needs no answers.
    JpaFacetImpl facet = new JpaFacetImpl(type, module, "JPA", type.createDefaultConfiguration(), null) {
      public PersistenceMappings getEntityMappings(PersistencePackage unit) { return mappings; }
    };

    // The page builds its own graph builder and view from the facet. The page's component must be
    // the direct parent of the view's component.
    PersistenceUnitMappingPage page = new PersistenceUnitMappingPage(proxy(PersistencePackage.class), facet);
    GraphBuilder<PersistentObject, PersistentAttribute> builder = page.getBuilder();
    assertSame(page.getComponent(), builder.getView().getJComponent().getParent());
    Graph2D graph = builder.getGraph();
    // Each graph node maps back to its model object, and the nodes keep the order of the mappings.
    assertEquals(List.of(customer, order), Arrays.stream(graph.getNodeArray()).map(builder::getNodeObject).toList());
    Edge edge = graph.getEdgeArray()[0];
    assertEquals(1, graph.getEdgeArray().length);
    assertSame(customerOfOrder, builder.getEdgeObject(edge));
    // The only relationship is declared on the order and targets Customer, so the single edge runs
    // from order to customer.
    assertSame(order, builder.getNodeObject(edge.source()));
    assertSame(customer, builder.getNodeObject(edge.target()));

    PersistenceDiagram<PersistencePackage, PersistentObject, PersistentAttribute> diagram = PersistenceHelper.getHelper().getPersistenceDiagram(builder, JpaDiagramSupport.class);
    // Selecting the edge's realizer is enough for the diagram to report that relationship as the
    // selected attribute.
    graph.getRealizer(edge).setSelected(true);
    assertSame(customerOfOrder, diagram.getSelectedAttribute());
    // Selecting an entity replaces the attribute selection, which is why the selected attribute
    // becomes null.
    diagram.selectEntity(order);
    assertNull(diagram.getSelectedAttribute());
    assertSame(order, diagram.getSelectedEntity());
  }
}
