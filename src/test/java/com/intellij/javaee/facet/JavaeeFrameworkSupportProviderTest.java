package com.intellij.javaee.facet;

import com.intellij.ide.util.frameworkSupport.FrameworkSupportProvider;
import com.intellij.ide.util.frameworkSupport.FrameworkVersion;
import com.intellij.javaee.application.facet.JavaeeApplicationFrameworkSupportProvider;
import com.intellij.javaee.ejb.facet.EjbFacetFrameworkSupportProvider;
import com.intellij.jpa.facet.JpaFrameworkSupportProvider;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.roots.ModifiableRootModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JavaeeFrameworkSupportProviderTest {
  private static ModifiableRootModel contentRoot(Path dir) {
    return (ModifiableRootModel)Proxy.newProxyInstance(ModifiableRootModel.class.getClassLoader(), new Class<?>[]{ModifiableRootModel.class},
      (p, m, a) -> "getContentRootUrls".equals(m.getName()) ? new String[]{"file://" + dir.toString().replace('\\', '/')} : null);
  }

  private static <T extends FrameworkSupportProvider> T provider(Class<T> type) {
    ExtensionPointName.create("com.intellij.facetType").getExtensions(); // the host creates the facet types first
    final T provider = ExtensionPointName.<FrameworkSupportProvider>create("com.intellij.frameworkSupport").findExtension(type);
    assertNotNull(provider);
    return provider;
  }

  /** Adding the support writes the descriptor of the chosen version from its template. */
  @Test
  void supportWritesTheDescriptorOfTheChosenVersion(@TempDir Path dir) throws Exception {
    provider(EjbFacetFrameworkSupportProvider.class).onFacetCreated(null, contentRoot(dir), new FrameworkVersion("3.0"));
    final String ejbJar = Files.readString(dir.resolve("META-INF/ejb-jar.xml"), StandardCharsets.UTF_8);
    assertTrue(ejbJar.contains("<ejb-jar") && ejbJar.contains("version=\"3.0\""), ejbJar);

    provider(JavaeeApplicationFrameworkSupportProvider.class).onFacetCreated(null, contentRoot(dir), new FrameworkVersion("1.3"));
    final String application = Files.readString(dir.resolve("META-INF/application.xml"), StandardCharsets.UTF_8);
    assertTrue(application.contains("DTD J2EE Application 1.3"), application);
  }

  /** Each version the supports offer carries the libraries that its bundled library list names for it. */
  @Test
  void versionsOfferTheirBundledLibraries() {
    for (FrameworkVersion version : provider(EjbFacetFrameworkSupportProvider.class).getVersions()) {
      assertTrue(version.getLibraries().length > 0, version.getVersionName());
    }
    final List<FrameworkVersion> jpa = provider(JpaFrameworkSupportProvider.class).getVersions();
    assertEquals("[persistence-api-1.0.jar]", Arrays.toString(jpa.get(0).getLibraries()));
    assertEquals("[persistence-api-2.0.jar]", Arrays.toString(jpa.get(1).getLibraries()));
  }
}
