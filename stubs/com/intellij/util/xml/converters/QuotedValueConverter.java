// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.converters.QuotedValueConverter.
package com.intellij.util.xml.converters;

public interface QuotedValueConverter {
}
