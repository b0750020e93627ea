// Stand-in for the host IDE (not rebuilt): com.intellij.pom.xml.XmlAspect.
package com.intellij.pom.xml;

public interface XmlAspect extends com.intellij.pom.PomModelAspect {
}
