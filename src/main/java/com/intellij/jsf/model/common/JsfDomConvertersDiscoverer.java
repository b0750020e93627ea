/*
 * Collects converters declared in configuration files: for every faces model that JsfCommonUtils
 * returns for the module, it copies all converters of that model's faces-config into the caller's
 * set.
 */
package com.intellij.jsf.model.common;

import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.Module;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JsfDomConvertersDiscoverer implements JsfConvertersDiscoverer {
  @Override
  public void addJsfConverters(@NotNull Module module, @NotNull Set<JsfCommonConverter> result) {
    for (FacesDomModel model : JsfCommonUtils.getAllFacesModels(module)) {
      result.addAll(model.getFacesConfig().getConverters());
    }
  }
}
