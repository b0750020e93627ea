package com.intellij.jpa;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.util.Consumer;
import com.intellij.util.NullableFunction;
import com.intellij.util.xml.DomElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds, for an ORM descriptor value, the table it refers to. Extensions register functions that
 * give an entity, a class or a table info provider for the values they know.
 */
public class ORMHelperRegistry {
  public static final ExtensionPointName<Consumer<ORMHelperRegistry>> EP_NAME = ExtensionPointName.create("com.intellij.javaee.ormHelperRegistry");

  private static ORMHelperRegistry ourRegistry;

  private final List<NullableFunction<DomElement, Object>> myTableInfoProviders = new ArrayList<NullableFunction<DomElement, Object>>();

  /**
   * Built on first use, and every extension then registers its functions. Synchronized so that
   * concurrent first calls build one registry. Extensions added after the first call are never
   * consulted.
   */
  public static synchronized ORMHelperRegistry getRegistry() {
    if (ourRegistry == null) {
      ourRegistry = new ORMHelperRegistry();
      for (Consumer<ORMHelperRegistry> consumer : Extensions.getExtensions(EP_NAME)) {
        consumer.consume(ourRegistry);
      }
    }
    return ourRegistry;
  }

  public void registerTableInfoProvider(NullableFunction<DomElement, Object> provider) {
    myTableInfoProviders.add(provider);
  }

  /**
   * @return what the first function knowing the element gives for it, or null
   */
  public Object getTableInfoProvider(DomElement element) {
    // Registration order decides which function wins when more than one knows the element.
    for (NullableFunction<DomElement, Object> provider : myTableInfoProviders) {
      final Object result = provider.fun(element);
      if (result != null) return result;
    }
    return null;
  }
}
