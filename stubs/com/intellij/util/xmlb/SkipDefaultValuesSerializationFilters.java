// Stand-in for the host IDE (not rebuilt): com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters.
package com.intellij.util.xmlb;

public class SkipDefaultValuesSerializationFilters {
}
