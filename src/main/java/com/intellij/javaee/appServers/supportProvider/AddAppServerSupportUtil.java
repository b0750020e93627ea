/*
 * Orders application servers and their integrations so the one chosen last comes first, and
 * records that choice. markAppServerAsUsed stores the server name and the integration name in the
 * application-wide PropertiesComponent. The comparator factories read those values once, when they
 * are created, so a comparator made before a new mark keeps the old preference.
 */
package com.intellij.javaee.appServers.supportProvider;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

public class AddAppServerSupportUtil {
  private static final String LAST_USED_SERVER_PROPERTY = "javaee.appServer.lastUsedServer";
  private static final String LAST_USED_INTEGRATION_PROPERTY = "javaee.appServer.lastUsedIntegration";

  private AddAppServerSupportUtil() {
  }

  /**
   * The last-used integration sorts before all others, and the rest sort by name ignoring case.
   * With 'B' recorded, [A, B, C] sorts as B, A, C. If nothing was recorded, lastUsed is null,
   * equals never matches, and the order is purely alphabetical.
   */
  public static Comparator<AppServerIntegration> createIntegrationsComparator() {
    final String lastUsed = PropertiesComponent.getInstance().getValue(LAST_USED_INTEGRATION_PROPERTY);
    return new Comparator<AppServerIntegration>() {
      public int compare(final AppServerIntegration o1, final AppServerIntegration o2) {
        // Null integrations sort after every non-null one.
        if (o1 == null) return o2 == null ? 0 : 1;
        if (o2 == null) return -1;
        final String name1 = o1.getPresentableName();
        final String name2 = o2.getPresentableName();
        if (name1.equals(lastUsed)) return -1;
        if (name2.equals(lastUsed)) return 1;
        return name1.compareToIgnoreCase(name2);
      }
    };
  }

  /**
   * Orders servers in three levels: the last-used server by name first, then by source integration
   * using the comparator above (where a null integration sorts last), then by server name ignoring
   * case.
   */
  public static Comparator<ApplicationServer> createAppServerComparator() {
    final Comparator<AppServerIntegration> integrationComparator = createIntegrationsComparator();
    final String lastUsed = PropertiesComponent.getInstance().getValue(LAST_USED_SERVER_PROPERTY);
    return new Comparator<ApplicationServer>() {
      public int compare(final ApplicationServer o1, final ApplicationServer o2) {
        final String name1 = o1.getName();
        final String name2 = o2.getName();
        if (name1.equals(lastUsed)) return -1;
        if (name2.equals(lastUsed)) return 1;
        final int res = integrationComparator.compare(o1.getSourceIntegration(), o2.getSourceIntegration());
        if (res != 0) return res;
        return name1.compareToIgnoreCase(name2);
      }
    };
  }

  public static void markAppServerAsUsed(@NotNull ApplicationServer server) {
    PropertiesComponent properties = PropertiesComponent.getInstance();
    properties.setValue(LAST_USED_SERVER_PROPERTY, server.getName());
    AppServerIntegration integration = server.getSourceIntegration();
    // A server without an integration updates only the server property, so the previous
    // integration preference stays in effect.
    if (integration != null) {
      properties.setValue(LAST_USED_INTEGRATION_PROPERTY, integration.getPresentableName());
    }
  }
}
