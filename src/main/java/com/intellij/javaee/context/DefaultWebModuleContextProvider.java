package com.intellij.javaee.context;

import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.javaee.model.xml.application.JavaeeModule;
import com.intellij.javaee.model.xml.application.Web;
import org.jetbrains.annotations.Nullable;

/**
 * Context roots of web modules as application.xml declares them: the context-root of the web
 * module whose web-uri matches.
 */
public class DefaultWebModuleContextProvider {
  /**
   * The provider keeps no state, so this one shared instance serves every caller.
   */
  public static final DefaultWebModuleContextProvider INSTANCE = new DefaultWebModuleContextProvider();

  /** The declared context root of the module with that web-uri; null if no module has it or the application is null. */
  @Nullable
  public static String getContext(@Nullable JavaeeApplication application, @Nullable String moduleWebUri) {
    if (application == null || moduleWebUri == null) return null;
    for (JavaeeModule module : application.getModules()) {
      final Web web = module.getWeb();
      // The web-uri must match exactly, case included; the first matching module wins.
      if (web != null && moduleWebUri.equals(web.getWebUri().getStringValue())) {
        return web.getContextRoot().getStringValue();
      }
    }
    return null;
  }

  @Nullable
  public String getContextRoot(@Nullable JavaeeApplication application, @Nullable String moduleWebUri) {
    // Instance form of getContext, for callers that hold the provider object.
    return getContext(application, moduleWebUri);
  }
}
