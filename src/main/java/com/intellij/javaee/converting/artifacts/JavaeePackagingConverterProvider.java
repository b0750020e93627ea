/*
 * Registers the "javaee-packaging-to-artifacts" conversion. It is declared to follow
 * "javaee-module-to-facets", and it creates a new JavaeePackagingConverter for each conversion
 * context.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConverterProvider;
import com.intellij.conversion.ProjectConverter;

import org.jetbrains.annotations.NotNull;

public class JavaeePackagingConverterProvider extends ConverterProvider {
  public JavaeePackagingConverterProvider() {
    super("javaee-packaging-to-artifacts");
  }

  @NotNull
  public String getConversionDescription() {
    return "JavaEE packaging configurations will replaced by artifacts";
  }

  public String[] getPrecedingConverterIds() {
    return new String[]{"javaee-module-to-facets"};
  }

  @NotNull
  public ProjectConverter createConverter(@NotNull ConversionContext context) {
    return new JavaeePackagingConverter(context);
  }
}
