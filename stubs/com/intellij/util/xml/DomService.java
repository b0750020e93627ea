// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomService.
package com.intellij.util.xml;

public interface DomService {
}
