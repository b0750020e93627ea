/*
 * Registers the conversion that replaces modules' build-jar settings with artifacts. The id names
 * the step and the description is shown to the user. Each run creates a JarPackagingConverter
 * bound to that conversion context.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConverterProvider;
import com.intellij.conversion.ProjectConverter;

import org.jetbrains.annotations.NotNull;

public class JarPackagingConverterProvider extends ConverterProvider {
  public JarPackagingConverterProvider() {
    super("jar-packaging-to-artifacts");
  }

  @NotNull
  public String getConversionDescription() {
    return "Modules' build jar settings will be replaced by artifacts";
  }

  @NotNull
  public ProjectConverter createConverter(@NotNull ConversionContext context) {
    return new JarPackagingConverter(context);
  }
}
