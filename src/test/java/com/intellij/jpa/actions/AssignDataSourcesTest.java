/*
 * Checks the unit-to-data-source mapping component that PersistenceHelper builds for a facet. The
 * facet is a dynamic proxy whose data-source ids live in a plain map, which the proxy reads and
 * writes. The component's JTable is found by walking its Swing tree, and cells are edited there.
 * The test then expects isModified to turn true, and apply to write the edits back into that map.
 * The steps must run in order: create the component, find its table, edit it, then apply.
 */
package com.intellij.jpa.actions;

import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.util.xml.GenericValue;
import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import static org.junit.jupiter.api.Assertions.*;

/** The unit-to-data-source mapping that the assign-data-sources dialog shows and applies. */
class AssignDataSourcesTest {
  /**
   * Proxies answer hashCode and equals by identity, so they can serve as HashMap keys. Otherwise
   * these calls would reach the handler, and a null result cannot be unboxed to int or boolean.
   */
  @SuppressWarnings("unchecked")
  static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler answers) {
    return (T)Proxy.newProxyInstance(AssignDataSourcesTest.class.getClassLoader(), new Class[]{type}, (p, m, args) ->
      m.getName().equals("hashCode") ? System.identityHashCode(p) : m.getName().equals("equals") ? p == args[0] : answers.invoke(p, m, args));
  }

  /**
   * Only getName().getValue() yields the name; every other call on either proxy returns null.
   */
  static PersistencePackage unit(String name) {
    GenericValue<String> value = proxy(GenericValue.class, (p, m, args) -> m.getName().equals("getValue") ? name : null);
    return proxy(PersistencePackage.class, (p, m, args) -> m.getName().equals("getName") ? value : null);
  }

  /**
   * Searches depth first and returns the first JTable found, or null when there is none; a
   * component that is not a Container has no children to visit.
   */
  static JTable table(Component component) {
    if (component instanceof JTable) return (JTable)component;
    for (Component child : component instanceof Container ? ((Container)component).getComponents() : new Component[0]) {
      JTable table = table(child);
      if (table != null) return table;
    }
    return null;
  }

  @Test
  void editedAssignmentsAreAppliedToTheFacetsUnits() throws Exception {
    PersistencePackage orders = unit("orders"), audit = unit("audit");
    // A mutable copy is needed because the facet proxy's setDataSourceId puts and removes entries,
    // and Map.of cannot be changed.
    Map<PersistencePackage, String> ids = new HashMap<>(Map.of(orders, "ds-1", audit, "ds-2"));
    PersistenceFacet facet = proxy(PersistenceFacet.class, (p, m, args) -> switch (m.getName()) {
      case "getPersistenceUnits" -> List.of(orders, audit);
      case "getDataSourceId" -> ids.get(args[0]);
      // A null id removes the unit's entry, which is the only way the proxy can make the map lose
      // the audit key asserted below.
      case "setDataSourceId" -> args[1] == null ? ids.remove(args[0]) : ids.put((PersistencePackage)args[0], (String)args[1]);
      default -> null;
    });

    UnnamedConfigurable mapping = PersistenceHelper.getHelper().createUnitToDataSourceMappingComponent(facet, false);
    JTable table = table(mapping.createComponent());
    // Rows follow getPersistenceUnits order, so orders is row 0; column 0 holds the unit name and
    // column 1 its data-source id.
    assertEquals("orders", table.getValueAt(0, 0));
    assertEquals("ds-1", table.getValueAt(0, 1));
    assertFalse(mapping.isModified());

    table.setValueAt("ds-3", 0, 1);
    // A blank cell for audit is expected to clear its assignment, because after apply the map
    // holds orders alone.
    table.setValueAt(" ", 1, 1);
    assertTrue(mapping.isModified());
    // The edits reach the facet only here; before apply, the ids map still holds ds-1 and ds-2.
    mapping.apply();
    assertEquals(Map.of(orders, "ds-3"), ids);
    // After apply, the applied values become the component's baseline, so it no longer reports a
    // change.
    assertFalse(mapping.isModified());
  }
}
