/*
 * Tests JpaFacetImpl.UnitDataSourceMap, which reads and rewrites a facet's configuration map from
 * unit names to data sources. The first test expects construction to replace a data-source name
 * found among the project's DbPsiFacade data sources with that source's unique id, and to leave
 * unknown names as they are. The second expects a unit renamed after a bump of the facet's
 * modification count to keep its id, with the configuration entry moved to the new name. The
 * facet, module, project and unit are proxies that answer by method name alone.
 */
package com.intellij.jpa.facet;

import com.intellij.javaee.dataSource.DataSource;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.persistence.database.psi.DbDataSourceElement;
import com.intellij.persistence.database.psi.DbPsiFacade;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.util.xml.GenericValue;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

class UnitDataSourceMapTest {
  /**
   * Answers depend only on the method name, so arguments are ignored; hashCode and equals use
   * identity.
   */
  @SuppressWarnings("unchecked")
  private static <T> T proxy(Class<T> type, Function<String, Object> answer) {
    return (T)Proxy.newProxyInstance(UnitDataSourceMapTest.class.getClassLoader(), new Class[]{type}, (p, method, args) ->
      method.getName().equals("hashCode") ? System.identityHashCode(p) : method.getName().equals("equals") ? p == args[0]
                                                                       : answer.apply(method.getName()));
  }

  @Test
  void facetConfigurationNamesTheHostsDataSourcesByTheirIds() {
    // A project whose methods all return null, used only to look up its DbPsiFacade.
    final Project project = proxy(Project.class, name -> null);
    final DataSource orders = new DataSource() {
      public String getName() {
        return "orders";
      }

      public String getUniqueId() {
        return "id-1";
      }
    };
    // Registers a data-source element whose delegate is "orders" (id-1), so the name in the
    // configuration can be resolved.
    DbPsiFacade.getInstance(project).getDataSources()
      .add(proxy(DbDataSourceElement.class, name -> name.equals("getDelegate") ? orders : name.equals("getName") ? "orders" : null));
    final Module module = proxy(Module.class, name -> name.equals("getProject") ? project : null);
    final PersistenceFacet facet = proxy(PersistenceFacet.class, name -> name.equals("getModule") ? module : null);

    final Map<String, String> configuration = new HashMap<String, String>();
    configuration.put("OrdersUnit", "orders");
    configuration.put("OtherUnit", "unknown");
    // The map object itself is discarded; only the changes it made to the configuration map are
    // checked.
    new JpaFacetImpl.UnitDataSourceMap(configuration, facet);
    assertEquals("id-1", configuration.get("OrdersUnit"));
    // A name with no matching data source is kept unchanged.
    assertEquals("unknown", configuration.get("OtherUnit"));
  }

  @Test
  void aRenamedUnitKeepsItsDataSourceUnderItsNewName() {
    // One-element arrays let the proxy lambdas read a value that the test changes later.
    final String[] unitName = {"Orders"};
    final long[] modificationCount = {0};
    // Casting true to Object lets the conditional mix Boolean with the GenericValue proxy; that
    // proxy returns the current unit name for every call.
    final PersistencePackage unit = proxy(PersistencePackage.class, name -> name.equals("isValid") ? (Object)true
                                                                           : name.equals("getName") ? proxy(GenericValue.class, value -> unitName[0]) : null);
    final Module module = proxy(Module.class, name -> name.equals("getProject") ? proxy(Project.class, n -> null) : null);
    final PersistenceFacet facet = proxy(PersistenceFacet.class, name -> name.equals("getModule") ? module : name.equals("getPersistenceUnits") ? List.of(unit)
      : name.equals("getModificationTracker") ? (ModificationTracker)() -> modificationCount[0] : null);
    final Map<String, String> configuration = new HashMap<String, String>(Map.of("Orders", "id-1"));
    final JpaFacetImpl.UnitDataSourceMap map = new JpaFacetImpl.UnitDataSourceMap(configuration, facet);
    assertEquals("id-1", map.getDataSourceID(unit));

    // The unit is renamed and the count is bumped together; the count change is what the map sees.
    unitName[0] = "Sales";
    modificationCount[0]++;
    assertEquals("id-1", map.getDataSourceID(unit));
    // The configuration entry moves from "Orders" to "Sales", and no entry remains under the old
    // name.
    assertEquals(Map.of("Sales", "id-1"), configuration);
  }
}
