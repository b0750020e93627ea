/*
 * Finds the JDBC connection settings declared in the persistence units of a project's JPA facets
 * and pairs each result with the source element of its unit. The constructor fills a list of four
 * parser functions, one per property naming scheme. getDataSources walks every module, JPA facet
 * and persistence unit, builds a (unit name, properties) pair and hands that pair to each parser
 * in list order. Every non-null result becomes an entry, so a unit that sets keys for several
 * schemes yields several entries. The parser list is built once per instance and is only read
 * afterwards.
 */
package com.intellij.jpa;

import com.intellij.facet.FacetManager;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.persistence.DataSourceInfoProvider;
import com.intellij.persistence.JdbcPropertiesDataSourceInfoProvider;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.PsiElement;
import com.intellij.util.NullableFunction;
import com.intellij.util.xml.DomElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

import org.jetbrains.annotations.NonNls;

public class JpaDataSourceInfoProvider extends DataSourceInfoProvider {
  @NonNls public static final String GLASSFISH_DRIVER = "jdbc.driver";
  @NonNls public static final String GLASSFISH_URL = "jdbc.connection.string";
  @NonNls public static final String GLASSFISH_USER = "jdbc.user";
  @NonNls public static final String GLASSFISH_PASSWORD = "jdbc.password";

  /**
   * Optional prefix for the Hibernate keys below; the Hibernate parser tries the prefixed form of
   * each key before the bare one.
   */
  @NonNls public static final String HIBERNATE_PREFIX = "hibernate.";

  @NonNls public static final String HIBERNATE_DRIVER = "connection.driver_class";
  @NonNls public static final String HIBERNATE_URL = "connection.url";
  @NonNls public static final String HIBERNATE_USER = "connection.username";
  @NonNls public static final String HIBERNATE_PASS = "connection.password";

  @NonNls public static final String TOPLINK_DRIVER = "toplink.jdbc.driver";
  @NonNls public static final String TOPLINK_URL = "toplink.jdbc.url";
  @NonNls public static final String TOPLINK_USER = "toplink.jdbc.user";
  @NonNls public static final String TOPLINK_PASSWORD = "toplink.jdbc.password";

  @NonNls public static final String OPENJPA_DRIVER = "openjpa.ConnectionDriverName";
  @NonNls public static final String OPENJPA_URL = "openjpa.ConnectionURL";
  @NonNls public static final String OPENJPA_USER = "openjpa.ConnectionUserName";
  @NonNls public static final String OPENJPA_PASSWORD = "openjpa.ConnectionPassword";

  /**
   * Parsers tried in insertion order for every persistence unit; each takes the unit name and its
   * properties and may return null, which getDataSources skips.
   */
  private final Collection<NullableFunction<Pair<String, Properties>, DataSourceInfo>> myProviders =
    new ArrayList<NullableFunction<Pair<String, Properties>, DataSourceInfo>>();

  public JpaDataSourceInfoProvider() {
    myProviders.add(new NullableFunction<Pair<String, Properties>, DataSourceInfo>() {
      // The prefixed key wins over the bare one: with both hibernate.connection.url=A and
      // connection.url=B set the URL is A, with only connection.url=B it is B, and with neither it
      // is null.
      private String getProperty(Properties properties, @NonNls String name) {
        String value = properties.getProperty(HIBERNATE_PREFIX + name);
        if (value != null) return value;
        return properties.getProperty(name);
      }

      public DataSourceInfo fun(Pair<String, Properties> pair) {
        String driverClass = getProperty(pair.getSecond(), HIBERNATE_DRIVER);
        String url = getProperty(pair.getSecond(), HIBERNATE_URL);
        String user = getProperty(pair.getSecond(), HIBERNATE_USER);
        String password = getProperty(pair.getSecond(), HIBERNATE_PASS);
        // The four values may each be null here; whether that still yields a data source is
        // decided by getInfo, and a null result is dropped by the caller.
        return JdbcPropertiesDataSourceInfoProvider.getInfo("hibernate", pair.getFirst(), driverClass, url, user, password);
      }
    });
    // The other three schemes read exact keys through createProvider, with no prefix fallback;
    // their order in the list is the order of entries per unit.
    myProviders.add(createProvider("glassfish", GLASSFISH_DRIVER, GLASSFISH_URL, GLASSFISH_USER, GLASSFISH_PASSWORD));
    myProviders.add(createProvider("openjpa", OPENJPA_DRIVER, OPENJPA_URL, OPENJPA_USER, OPENJPA_PASSWORD));
    myProviders.add(createProvider("toplink", TOPLINK_DRIVER, TOPLINK_URL, TOPLINK_USER, TOPLINK_PASSWORD));
  }

  /**
   * Builds a parser that reads the four values under the exact keys given and tags the result with
   * the provider name passed in.
   */
  private static NullableFunction<Pair<String, Properties>, DataSourceInfo> createProvider(@NonNls String provider,
                                                                                           final String driverProp,
                                                                                           final String urlProp,
                                                                                           final String userProp,
                                                                                           final String passwordProp) {
    return new NullableFunction<Pair<String, Properties>, DataSourceInfo>() {
      public DataSourceInfo fun(Pair<String, Properties> pair) {
        // Properties.getProperty returns null for an absent key, so missing settings reach getInfo
        // as nulls rather than failing.
        String driverClass = pair.getSecond().getProperty(driverProp);
        String url = pair.getSecond().getProperty(urlProp);
        String user = pair.getSecond().getProperty(userProp);
        String password = pair.getSecond().getProperty(passwordProp);
        return JdbcPropertiesDataSourceInfoProvider.getInfo(provider, pair.getFirst(), driverClass, url, user, password);
      }
    };
  }

  public Collection<Pair<PsiElement, DataSourceInfo>> getDataSources(Project project) {
    final ArrayList<Pair<PsiElement, DataSourceInfo>> result = new ArrayList<Pair<PsiElement, DataSourceInfo>>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      final Collection<JpaFacet> jpaFacets = FacetManager.getInstance(module).getFacetsByType(JpaFacet.ID);
      for (JpaFacet facet : jpaFacets) {
        for (PersistencePackage unit : facet.getPersistenceUnits()) {
          final Properties properties = unit.getModelHelper().getPersistenceUnitProperties();
          // The unit name and its properties travel together, because each parser needs both to
          // build its result.
          final Pair<String, Properties> parameter = Pair.create(unit.getName().getValue(), properties);
          for (NullableFunction<Pair<String, Properties>, DataSourceInfo> provider : myProviders) {
            // Every parser sees the same pair and there is no early exit after a match, so one
            // unit can produce up to four entries.
            final DataSourceInfo info = provider.fun(parameter);
            if (info != null) {
              // DOM-backed units are located by their XML element, other units by their
              // identifying PSI element.
              final PsiElement element = unit instanceof DomElement ? ((DomElement)unit).getXmlElement() : unit.getIdentifyingPsiElement();
              result.add(Pair.create(element, info));
            }
          }
        }
      }
    }
    return result;
  }
}
