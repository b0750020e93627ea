// Stand-in for the host IDE (not rebuilt): com.intellij.conversion.ConverterProvider.
package com.intellij.conversion;

public abstract class ConverterProvider {
  private final String myId;

  protected ConverterProvider(String id) { myId = id; }

  public String getId() { return myId; }

  public String[] getPrecedingConverterIds() { return new String[0]; }

  public abstract String getConversionDescription();

  public abstract ProjectConverter createConverter(ConversionContext context);
}
