/*
 * Serves one entity manager over RMI, keeping the unit name beside it. createQuery only binds the
 * query text to the shared manager. generateSql reaches Hibernate purely by reflection, so no
 * Hibernate type is needed here. generateSchemaScript runs JPA schema generation for the unit name
 * into a script held in memory. Failures are handed to RemoteJpaServer.transferable before they
 * leave the process.
 */
package com.intellij.jpa.remote.impl;

import com.intellij.jpa.console.RemoteJpaServer;
import com.intellij.jpa.remote.RemoteEntityManager;
import com.intellij.jpa.remote.RemoteQuery;

import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import org.jetbrains.annotations.NonNls;

/** The console process's entity manager: the console's queries of the unit all run in it. */
public class RemoteEntityManagerImpl extends UnicastRemoteObject implements RemoteEntityManager {
  /**
   * Kept as a string and loaded at run time, so that this class does not depend on Hibernate at
   * compile time.
   */
  @NonNls private static final String HIBERNATE_SESSION_FACTORY = "org.hibernate.engine.spi.SessionFactoryImplementor";

  private final String myUnitName;
  /**
   * Every query created here shares this manager and, with it, its persistence context.
   */
  private final EntityManager myManager;

  public RemoteEntityManagerImpl(final String unitName, final EntityManager manager) throws RemoteException {
    myUnitName = unitName;
    myManager = manager;
  }

  public boolean isOpen() {
    return myManager.isOpen();
  }

  public RemoteQuery createQuery(final String query) throws RemoteException {
    // Only binds the text; parsing and running happen later, in RemoteQueryImpl.execute.
    return new RemoteQueryImpl(myManager, query);
  }

  /**
   * javax.persistence does not tell a query's SQL, so it is asked of the provider: Hibernate's
   * session factory translates the query through its query plan cache.
   */
  public String generateSql(final String query) throws RemoteException {
    final Object factory = myManager.getEntityManagerFactory();
    final Class<?> hibernateFactory;
    try {
      // The factory's own class loader is used so that the loaded interface is the one unwrap can
      // match; false skips running static initialisers.
      hibernateFactory = Class.forName(HIBERNATE_SESSION_FACTORY, false, factory.getClass().getClassLoader());
    }
    catch (ClassNotFoundException e) {
      // A provider without this class on its loader ends here, and its factory class is named in
      // the message.
      throw new UnsupportedOperationException("The SQL of a query is known for Hibernate units only, not for " + factory.getClass().getName());
    }
    try {
      // Under the JPA contract, unwrap throws a runtime exception when the factory is not of that
      // type, and the last catch forwards it.
      final Object sessionFactory = myManager.getEntityManagerFactory().unwrap(hibernateFactory);
      final Object planCache = hibernateFactory.getMethod("getQueryPlanCache").invoke(sessionFactory);
      // The boolean and the empty map fill the shallow and enabled-filters parameters of
      // Hibernate's getHQLQueryPlan.
      final Object plan = planCache.getClass().getMethod("getHQLQueryPlan", String.class, boolean.class, Map.class)
        .invoke(planCache, query, false, Collections.emptyMap());
      final String[] sql = (String[])plan.getClass().getMethod("getSqlStrings").invoke(plan);
      // One query can translate to several SQL strings; for example, the strings A and B give
      // "A;\nB".
      return String.join(";\n", sql);
    }
    catch (InvocationTargetException e) {
      // The reflective wrapper is removed so that the caller sees the exception the Hibernate
      // method itself threw.
      throw RemoteJpaServer.transferable(e.getCause());
    }
    catch (ReflectiveOperationException | RuntimeException e) {
      // Also covers methods missing from the loaded Hibernate version and class-cast failures.
      throw RemoteJpaServer.transferable(e);
    }
  }

  /** The create script of the unit's schema, written by the provider's schema generation (JPA 2.1). */
  public String generateSchemaScript() throws RemoteException {
    final StringWriter script = new StringWriter();
    final Map<String, Object> properties = new HashMap<String, Object>();
    // With "none" the database itself is left untouched, and only the create script is produced.
    properties.put("javax.persistence.schema-generation.database.action", "none");
    properties.put("javax.persistence.schema-generation.scripts.action", "create");
    // The target is a Writer, so the script collects in memory and no file is written.
    properties.put("javax.persistence.schema-generation.scripts.create-target", script);
    try {
      // Works from the unit name alone, not from myManager, which is why the constructor keeps the
      // unit name.
      Persistence.generateSchema(myUnitName, properties);
    }
    catch (RuntimeException e) {
      throw RemoteJpaServer.transferable(e);
    }
    return script.toString();
  }
}
