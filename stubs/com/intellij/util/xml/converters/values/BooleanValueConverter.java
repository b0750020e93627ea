// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.converters.values.BooleanValueConverter.
package com.intellij.util.xml.converters.values;

public class BooleanValueConverter {
}
