package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ModuleSettings;

/**
 * Converts the modules' "build jar" settings into plain artifacts, one per module
 * (see ModuleJarSettingsConversionProcessor).
 */
public class JarPackagingConverter extends AbstractPackagingConverter {
  public JarPackagingConverter(ConversionContext context) {
    super(context);
  }

  public ConversionProcessor<ModuleSettings> createModuleFileConverter() {
    // Module files are converted by a processor bound to this converter.
    return new ModuleJarSettingsConversionProcessor(this);
  }
}
