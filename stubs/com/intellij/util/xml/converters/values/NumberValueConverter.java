// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.converters.values.NumberValueConverter.
package com.intellij.util.xml.converters.values;

public class NumberValueConverter {
}
