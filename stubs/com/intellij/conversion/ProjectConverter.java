// Stand-in for the host IDE (not rebuilt): com.intellij.conversion.ProjectConverter.
package com.intellij.conversion;

public abstract class ProjectConverter {
  public ConversionProcessor<ModuleSettings> createModuleFileConverter() { return null; }
  public ConversionProcessor<RunManagerSettings> createRunConfigurationsConverter() { return null; }
  public void preProcessingFinished() throws CannotConvertException { }
  public void postProcessingFinished() throws CannotConvertException { }
}
