/*
 * Checks that JpaUtil.findJpaProvider picks the registered provider whose class name matches the
 * provider the unit's model helper reports. It also checks that HibernateProvider still treats a
 * unit as configured when one of its properties has a null value. The units for the lookup are
 * java.lang.reflect.Proxy objects that answer one method each.
 */
package com.intellij.jpa.util;

import com.intellij.javaee.model.xml.persistence.Properties;
import com.intellij.javaee.model.xml.persistence.Property;
import com.intellij.javaee.module.Dom;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.model.xml.impl.PersistenceUnitImpl;
import com.intellij.jpa.providers.HibernateProvider;
import com.intellij.jpa.providers.ToplinkProvider;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.helpers.PersistenceUnitModelHelper;
import com.intellij.util.xml.GenericAttributeValue;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A persistence unit's JPA provider is found among the providers the descriptor registers, by the provider class the unit names.
 */
class JpaProviderLookupTest {
  /**
   * Two nested proxies: the package answers getModelHelper with the helper, and the helper answers
   * getPersistenceProviderName with providerClass; every other method returns null.
   */
  private static PersistencePackage unitNaming(String providerClass) {
    final PersistenceUnitModelHelper helper = (PersistenceUnitModelHelper)Proxy.newProxyInstance(
      PersistenceUnitModelHelper.class.getClassLoader(), new Class<?>[]{PersistenceUnitModelHelper.class},
      (proxy, m, args) -> m.getName().equals("getPersistenceProviderName") ? providerClass : null);
    return (PersistencePackage)Proxy.newProxyInstance(PersistencePackage.class.getClassLoader(), new Class<?>[]{PersistencePackage.class},
      (proxy, m, args) -> m.getName().equals("getModelHelper") ? helper : null);
  }

  @Test
  void providerIsFoundByTheClassTheUnitNames() {
    // The class names come from the providers themselves, so the lookup is checked against
    // whatever each one reports.
    final String hibernate = new HibernateProvider().getProviderClassName();
    final String toplink = new ToplinkProvider().getProviderClassName();
    assertInstanceOf(HibernateProvider.class, JpaUtil.findJpaProvider(null, unitNaming(hibernate)));
    assertInstanceOf(ToplinkProvider.class, JpaUtil.findJpaProvider(null, unitNaming(toplink)));
    // With both project and unit null, the lookup returns null.
    assertNull(JpaUtil.findJpaProvider(null, null));
  }

  /**
   * Name and value are built through Dom.value from the strings; value may be null.
   */
  private static Property property(String name, String value) {
    return Dom.of(Property.class, Map.of("getName", Dom.value(GenericAttributeValue.class, name), "getValue", Dom.value(GenericAttributeValue.class, value)));
  }

  @Test
  void aUnitOfPersistenceXmlWithAPropertyWithoutValueIsStillReadForTheProvidersUrl() {
    // The first property has a null value and the url property comes after it, so reading must get
    // past the null to reach the url.
    final Properties properties = Dom.of(Properties.class, Map.of("getProperties",
      List.of(property("hibernate.dialect", null), property("hibernate.connection.url", "jdbc:h2:mem:shop"))));
    final PersistenceUnitImpl unit = Dom.impl(PersistenceUnitImpl.class, Map.of("getProperties", properties));
    // The unit counts as configured for Hibernate despite the earlier property's null value.
    assertTrue(new HibernateProvider().isConfiguredFor(unit));
  }
}
