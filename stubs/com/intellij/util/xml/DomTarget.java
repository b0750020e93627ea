// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomTarget.
package com.intellij.util.xml;

public interface DomTarget extends com.intellij.pom.PomTarget {
  /** The stand-in host makes no POM targets for DOM elements. */
  static DomTarget getTarget(com.intellij.util.xml.DomElement element) { return null; }
}
