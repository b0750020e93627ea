package com.intellij.javaee.model.xml.converters;

import com.intellij.openapi.module.Module;
import com.intellij.util.xml.Converter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

/**
 * Context parameters of web.xml that a framework knows: their names, the converter of each one's
 * value and its default value.
 */
public abstract class ContextParamsProvider {
  /**
   * The module may be null. These are the names this provider knows.
   */
  public abstract Set<String> getContextParamNames(@Nullable Module module);

  @Nullable
  public abstract Converter getContextParamValueConverter(@NotNull String paramName, @Nullable Module module);

  @Nullable
  public abstract String getContextParamDefaultValue(@NotNull String paramName, @Nullable Module module);
}
