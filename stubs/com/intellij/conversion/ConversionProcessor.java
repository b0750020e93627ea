// Stand-in for the host IDE (not rebuilt): com.intellij.conversion.ConversionProcessor.
package com.intellij.conversion;

public abstract class ConversionProcessor<Settings> {
  public abstract boolean isConversionNeeded(Settings settings);
  public void preProcess(Settings settings) throws CannotConvertException { }
  public abstract void process(Settings settings) throws CannotConvertException;
}
