/*
 * Tests the JSF page generation from persistence entities. Mock entities are built as nested
 * models through Dom.of, each answering only the getters the panel reads. The panel turns the
 * mappings into entity infos holding a name and an attribute list. The generation util turns one
 * info into a page name and a JSP list page.
 */
package com.intellij.jsf.generation;

import com.intellij.jsf.generation.ui.FacesGenerationPanel;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.persistence.model.helpers.PersistentEntityModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import com.intellij.javaee.module.Dom;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FacesGenerationTest {
  /**
   * Answers come in pairs of method name then value: ("getName", x) makes getName return x. An odd
   * count throws ArrayIndexOutOfBoundsException on the missing value.
   */
  private static <T> T model(Class<T> type, Object... answers) {
    final Map<String, Object> map = new HashMap<>();
    for (int i = 0; i < answers.length; i += 2) map.put((String)answers[i], answers[i + 1]);
    return Dom.of(type, map);
  }

  /**
   * The name is read through getName().getStringValue(), the class through getClazz().getValue(),
   * and the attributes through getObjectModelHelper().getAttributes(), each attribute named by its
   * own getStringValue.
   */
  private static PersistentEntity entity(String name, PsiClass psiClass, String... attributes) {
    final List<PersistentAttribute> list = new java.util.ArrayList<>();
    for (String attribute : attributes) list.add(model(PersistentAttribute.class, "getName", model(GenericValue.class, "getStringValue", attribute)));
    return model(PersistentEntity.class, "getName", model(GenericValue.class, "getStringValue", name),
                 "getClazz", model(GenericValue.class, "getValue", psiClass),
                 "getObjectModelHelper", model(PersistentEntityModelHelper.class, "getAttributes", list));
  }

  @Test
  void entitiesAreNamedByEntityNameElseClassNameAndClasslessOnesSkipped() {
    final PsiClass invoice = model(PsiClass.class, "getName", "Invoice");
    final PersistenceMappings mappings = model(PersistenceMappings.class, "getModelHelper", model(PersistenceMappingsModelHelper.class,
        "getPersistentEntities", List.of(entity("Customer", null, "id", "name"), entity(null, invoice, "number"), entity(null, null))));
    final List<FacesGenerationUtil.EntityInfo> infos = FacesGenerationPanel.createEntityInfos(mappings);
    // Customer is kept by its entity name, Invoice falls back to its class's name, and the third
    // entity is dropped, leaving two infos in input order.
    assertEquals(2, infos.size());
    assertEquals("Customer", infos.get(0).getName());
    assertEquals(List.of("id", "name"), infos.get(0).getAttributes());
    assertEquals("Invoice", infos.get(1).getName());
    // Null mappings yield an empty list, not an exception.
    assertTrue(FacesGenerationPanel.createEntityInfos(null).isEmpty());
  }

  @Test
  void listPageHasAColumnPerAttributeReadFromTheEntitysListBean() {
    final FacesGenerationUtil.EntityInfo info = new FacesGenerationUtil.EntityInfo("OrderLine", List.of("id", "amount"));
    // The name is the entity name with a lower-case first letter plus "List.jsp": "OrderLine"
    // gives "orderLineList.jsp".
    assertEquals("orderLineList.jsp", FacesGenerationUtil.getPageName(info));
    final String text = FacesGenerationUtil.createPageText(info);
    assertTrue(text.contains("<h:dataTable value=\"#{orderLineList.items}\" var=\"item\">"), text);
    assertTrue(text.indexOf("#{item.id}") < text.indexOf("#{item.amount}"), text);
    // The limit -1 keeps trailing empty pieces, so pieces minus one equals the count of
    // "<h:column>": 2, one per attribute.
    assertEquals(2, text.split("<h:column>", -1).length - 1);
  }
}
