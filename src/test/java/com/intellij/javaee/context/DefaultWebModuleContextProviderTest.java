/*
 * Builds application models from maps of getter results and checks DefaultWebModuleContextProvider
 * through both the static getContext and the INSTANCE method. It must return the context root of
 * the web module whose URI matches, and null when no module matches or when the application or URI
 * is null.
 */
package com.intellij.javaee.context;

import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.javaee.model.xml.application.JavaeeModule;
import com.intellij.javaee.model.xml.application.Web;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.module.Dom;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class DefaultWebModuleContextProviderTest {
  /** A model element answering the given getters; any other method returns false/0/null. */
  private static <T> T element(Class<T> type, Object... getterValuePairs) {
    final Map<String, Object> values = new HashMap<String, Object>();
    // Arguments come in pairs: even indexes hold method names and odd indexes their results, so
    // the count must be even.
    for (int i = 0; i < getterValuePairs.length; i += 2) values.put((String)getterValuePairs[i], getterValuePairs[i + 1]);
    return Dom.of(type, values);
  }

  private static GenericDomValue<String> value(String s) {
    // getStringValue and getValue answer the same string, so the provider sees the same value
    // whichever getter it calls.
    return element(GenericDomValue.class, "getStringValue", s, "getValue", s);
  }

  private static JavaeeModule webModule(String uri, String contextRoot) {
    return element(JavaeeModule.class, "getWeb", element(Web.class, "getWebUri", value(uri), "getContextRoot", value(contextRoot)));
  }

  @Test
  void contextRootOfTheModuleWithThatUri() {
    // The first module has no getWeb answer, so it returns null there. It acts as a non-web module
    // that the lookup must pass over before reaching b.war.
    JavaeeApplication app = element(JavaeeApplication.class, "getModules",
                                    Arrays.asList(element(JavaeeModule.class), webModule("a.war", "/alpha"), webModule("b.war", "/beta")));
    assertEquals("/beta", DefaultWebModuleContextProvider.getContext(app, "b.war"));
    assertEquals("/alpha", DefaultWebModuleContextProvider.INSTANCE.getContextRoot(app, "a.war"));
  }

  @Test
  void noModuleWithThatUri() {
    JavaeeApplication app = element(JavaeeApplication.class, "getModules", Collections.singletonList(webModule("a.war", "/alpha")));
    assertNull(DefaultWebModuleContextProvider.getContext(app, "c.war"));
  }

  @Test
  void noApplicationOrUri() {
    assertNull(DefaultWebModuleContextProvider.getContext(null, "a.war"));
    JavaeeApplication app = element(JavaeeApplication.class, "getModules", Collections.singletonList(webModule("a.war", "/alpha")));
    assertNull(DefaultWebModuleContextProvider.getContext(app, null));
  }
}
