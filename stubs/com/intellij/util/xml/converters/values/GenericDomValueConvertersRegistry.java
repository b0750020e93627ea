// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.converters.values.GenericDomValueConvertersRegistry.
package com.intellij.util.xml.converters.values;

public interface GenericDomValueConvertersRegistry {
}
