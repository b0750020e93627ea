// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.converters.AbstractMethodParams.
package com.intellij.util.xml.converters;

public interface AbstractMethodParams {
}
