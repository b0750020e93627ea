/*
 * Copies the converters reported by the module's JAM annotation model, through
 * getConverters(true), into the caller's result set.
 */
package com.intellij.jsf.model.common;

import com.intellij.jsf.model.jam.JsfJamModel;
import com.intellij.openapi.module.Module;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JsfJamConvertersDiscoverer implements JsfConvertersDiscoverer {

  @Override
  public void addJsfConverters(@NotNull Module module, @NotNull Set<JsfCommonConverter> result) {
    result.addAll(JsfJamModel.getModel(module).getConverters(true));
  }
}
