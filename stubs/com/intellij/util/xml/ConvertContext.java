// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ConvertContext.
package com.intellij.util.xml;

public interface ConvertContext {
}
