/*
 * An extension point through which each source of JSF converters adds the converters it finds for
 * a module into one shared result set.
 */
package com.intellij.jsf.model.common;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface JsfConvertersDiscoverer {

  ExtensionPointName<JsfConvertersDiscoverer> EP_NAME = ExtensionPointName.create("com.intellij.jsf.jsfConvertersDiscoverer");

  void addJsfConverters(@NotNull Module module, @NotNull Set<JsfCommonConverter> result);
}
