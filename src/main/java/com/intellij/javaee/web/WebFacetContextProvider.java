package com.intellij.javaee.web;

import com.intellij.javaee.context.DefaultWebModuleContextProvider;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.packaging.artifacts.Artifact;
import org.jetbrains.annotations.Nullable;

/**
 * The context root a web facet gets inside an EAR artifact.
 */
public class WebFacetContextProvider {
  /**
   * Static helpers only; never instantiated.
   */
  private WebFacetContextProvider() {
  }

  /**
   * The context root for the facet's module web-uri in the EAR. No application.xml of the EAR is
   * read here, so the default applies: "/" plus the web-uri without its ".war" extension. Null when
   * the facet is not in the EAR.
   */
  @Nullable
  public static String getModuleContext(DefaultWebModuleContextProvider provider, Artifact earArtifact, WebFacet webFacet) {
    final String webUri = WebArtifactUtil.getInstance().getModuleWebUri(earArtifact, webFacet);
    return getDefaultContext(webUri);
  }

  /** "/" plus the web-uri without a trailing ".war"; null for a null uri. */
  @Nullable
  public static String getDefaultContext(@Nullable String webUri) {
    if (webUri == null) return null;
    // The leading slash is dropped first so the result has exactly one: "/shop.war" and "shop.war"
    // both give "/shop".
    String name = webUri.startsWith("/") ? webUri.substring(1) : webUri;
    // Only a lowercase ".war" is stripped: "shop.WAR" gives "/shop.WAR".
    if (name.endsWith(".war")) name = name.substring(0, name.length() - ".war".length());
    return "/" + name;
  }
}
