/*
 * Runs the JPA console end to end. createCustomers fills an H2 database, and unitFile fakes a
 * persistence unit file for module "app" whose class roots are this JVM's class path and whose
 * model helper names the Hibernate provider. JpaEngine is built on that file and a console run
 * configuration, and run executes each statement and waits on its future. After each statement the
 * recorded rows, printed text and errors can be asserted. The engine is disposed in a finally
 * block and the generated data roots are deleted, so the process is stopped even when an assertion
 * fails.
 */
package com.intellij.jpa.engine;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFile;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.openapi.roots.OrderRootsEnumerator;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.helpers.PersistenceUnitModelHelper;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.providers.HibernateProvider;
import com.intellij.persistence.run.ConsoleRunConfiguration;
import com.intellij.util.PathsList;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The JPA console as the host starts it: the connection manager starts the console process from the
 * console provider's run context, and the engine runs the statements of the unit of
 * META-INF/persistence.xml (Hibernate over an H2 database the test fills) in it.
 */
class JpaConsoleProcessTest {
  /**
   * Methods returning boolean answer false, because a missing map entry would be null and cannot
   * be unboxed; other methods are looked up by name, and an absent name gives null.
   */
  @SuppressWarnings("unchecked")
  static <T> T proxy(Class<T> type, Map<String, Object> answers) {
    return (T)Proxy.newProxyInstance(JpaConsoleProcessTest.class.getClassLoader(), new Class[]{type}, (p, m, args) ->
      m.getName().equals("hashCode") ? System.identityHashCode(p) : m.getName().equals("equals") ? p == args[0]
      : m.getReturnType() == boolean.class ? false : answers.get(m.getName()));
  }

  /** The unit "console-test" of a facet in module "app", whose classes are this test's class path. */
  static PersistencePackageAsVirtualFile unitFile(Project project, boolean unitFound) {
    // Only classes() is supplied; its collectPaths adds each entry of java.class.path, split on
    // the platform path separator, as a class root.
    OrderEnumerator classPath = new OrderEnumerator() {
      public OrderRootsEnumerator classes() {
        return new OrderRootsEnumerator() {
          public void collectPaths(PathsList list) {
            // Adds every class-path entry of the test JVM, which includes the compiled
            // ConsoleCustomer entity.
            for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) list.add(path);
          }
        };
      }
    };
    // orderEntries is answered with the enumerator above, whatever its arguments.
    ModuleRootManager roots = proxy(ModuleRootManager.class, Map.of("orderEntries", classPath));
    // getComponent answers with the root manager for any requested component class.
    Module module = proxy(Module.class, Map.of("getName", "app", "getProject", project, "getComponent", roots));
    Facet<?> facet = new Facet<Object>(null, module, "JPA", null, null);
    FacetPointer<?> pointer = proxy(FacetPointer.class, Map.of("getProject", project, "getFacet", facet, "getModuleName", "app"));
    // A HashMap is needed because findElement is added only when the unit is found; without that
    // entry, findElement returns null.
    Map<String, Object> answers = new java.util.HashMap<>(Map.of("getElementName", "console-test", "getFacetPointer", pointer,
                                                                  "getPersistenceFacet", proxy(PersistenceFacet.class, Map.of())));
    // The helper reports Hibernate's provider class name and no unit properties.
    PersistenceUnitModelHelper helper = proxy(PersistenceUnitModelHelper.class, Map.of("getPersistenceProviderName", new HibernateProvider().getProviderClassName(),
                                                                                             "getPersistenceUnitProperties", new java.util.Properties()));
    if (unitFound) answers.put("findElement", proxy(PersistencePackage.class, Map.of("getModelHelper", helper)));
    return proxy(PersistencePackageAsVirtualFile.class, answers);
  }

  /**
   * Waiting on the future makes the output complete before the caller asserts on it; the page size
   * of 10 covers every query here.
   */
  static JpaEngineTest.Output run(JpaEngine engine, String query, String... columns) throws Exception {
    JpaEngineTest.Output out = new JpaEngineTest.Output();
    out.handler = new JpaEngineTest.Handler(10);
    engine.setOutputHandler(out);
    engine.executeQuery(query, Collections.emptyMap(), List.of(columns)).get();
    return out;
  }

  /**
   * Each row becomes its list text, where Handler.convertObject has turned each value into
   * "column=value", as in "[c.name=Ann, c.amount=5]".
   */
  static List<String> rows(JpaEngineTest.Output out) {
    List<String> rows = new ArrayList<>();
    for (com.intellij.persistence.run.TabularDataHandler.Row row : out.handler.rows) rows.add(List.of(row.values).toString());
    return rows;
  }

  /** The customers table of the unit's database (its URL in META-INF/persistence.xml), with three rows. */
  static void createCustomers() throws Exception {
    // This relative H2 path resolves against the working directory, and the URL in the unit's
    // META-INF/persistence.xml must name the same database.
    try (Connection connection = DriverManager.getConnection("jdbc:h2:./target/jpa-console/customers");
         Statement statement = connection.createStatement()) {
      // Dropping and recreating the table means each run starts from the same three rows.
      statement.execute("drop table if exists ConsoleCustomer");
      statement.execute("create table ConsoleCustomer (id bigint primary key, name varchar(255), amount integer not null)");
      PreparedStatement insert = connection.prepareStatement("insert into ConsoleCustomer (id, name, amount) values (?, ?, ?)");
      // Amounts 5, 20 and 30 are chosen so that the later "amount > 10" update matches exactly two
      // rows.
      for (Object[] row : new Object[][]{{1L, "Ann", 5}, {2L, "Bob", 20}, {3L, "Cid", 30}}) {
        for (int i = 0; i < row.length; i++) insert.setObject(i + 1, row[i]);
        insert.executeUpdate();
      }
    }
  }

  @Test
  void consoleProcessRunsSelectsAndUpdatesOfTheUnitAndReportsTheProvidersError() throws Exception {
    createCustomers();
    Project project = proxy(Project.class, Map.of("getName", "console-test-project"));
    JpaEngine engine = new JpaEngine(unitFile(project, true), new ConsoleRunConfiguration(project, "c"));
    try {
      // Ordering by name gives Ann, Bob, Cid, the order asserted next.
      JpaEngineTest.Output select = run(engine, "select c.name, c.amount from ConsoleCustomer c order by c.name", "c.name", "c.amount");
      assertEquals(List.of(), select.errors);
      assertEquals(List.of("[c.name=Ann, c.amount=5]", "[c.name=Bob, c.amount=20]", "[c.name=Cid, c.amount=30]"), rows(select));
      // The int amount column is reported with the Integer class name.
      assertEquals("java.lang.Integer", select.handler.columns[1].clazz);
      assertTrue(engine.isStarted());

      // Bob (20) and Cid (30) match, so 2 rows are affected, and Bob's amount becomes 21, which
      // the next select checks.
      JpaEngineTest.Output update = run(engine, "update ConsoleCustomer c set c.amount = c.amount + 1 where c.amount > 10");
      assertTrue(update.printed.get(0).contains(" 2 row(s) affected in "), String.valueOf(update.printed));
      assertEquals(List.of("[c.amount=21]"), rows(run(engine, "select c.amount from ConsoleCustomer c where c.name = 'Bob'", "c.amount")));

      // A fresh Output with no tabular handler captures the generated SQL in printed[0] and the
      // DDL in printed[1].
      JpaEngineTest.Output generated = new JpaEngineTest.Output();
      engine.setOutputHandler(generated);
      engine.getGeneratedSql("select c.name from ConsoleCustomer c").get();
      engine.getGeneratedDdl().get();
      // Hibernate chooses the alias names, so the regex accepts any word characters for them.
      assertTrue(generated.printed.get(0).matches("select \\w+\\.name as \\w+ from ConsoleCustomer \\w+"), String.valueOf(generated.printed) + generated.errors);
      assertTrue(generated.printed.get(1).contains("create table ConsoleCustomer"), String.valueOf(generated.printed));

      // A query on an unmapped entity is reported as an error whose text contains the provider's
      // "is not mapped" message.
      JpaEngineTest.Output bad = run(engine, "select x from Nothing x");
      assertTrue(String.valueOf(bad.errors.get(0)).contains("Nothing is not mapped"), String.valueOf(bad.errors));
    }
    finally {
      // Disposing first stops the console before the roots it made in the project's generated data
      // directory are removed.
      engine.dispose();
      // the persistence roots the console made for its launches
      File[] roots = com.intellij.openapi.compiler.CompilerPaths.getGeneratedDataDirectory(project).listFiles();
      // listFiles gives null when the directory does not exist, so the null case becomes an empty
      // loop.
      for (File root : roots == null ? new File[0] : roots) root.delete();
    }
    // Disposal leaves the engine not started.
    assertFalse(engine.isStarted());
  }

  @Test
  void aUnitNoLongerFoundIsReportedWithoutStartingAProcess() throws Exception {
    Project project = proxy(Project.class, Map.of("getName", "console-test-project"));
    // findElement answers null here, so the unit cannot be resolved.
    JpaEngine engine = new JpaEngine(unitFile(project, false), new ConsoleRunConfiguration(project, "c"));
    JpaEngineTest.Output out = run(engine, "select c from ConsoleCustomer c");
    engine.dispose();
    // The first recorded error is the Throwable itself, because its message went to
    // OutputHandler.error as the throwable, and its text is the localized not-found message.
    assertEquals(JpaMessages.message("jpa.console.unit.not.found"), ((Throwable)out.errors.get(0)).getMessage());
  }
}
