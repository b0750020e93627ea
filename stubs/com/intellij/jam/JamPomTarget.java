// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamPomTarget.
package com.intellij.jam;

/** A POM target named by a JAM element's string attribute. */
public class JamPomTarget implements com.intellij.psi.PsiTarget {
  private final JamElement myElement;
  private final com.intellij.jam.JamStringAttributeElement<?> myName;

  public JamPomTarget(JamElement element, com.intellij.jam.JamStringAttributeElement<?> name) {
    myElement = element;
    myName = name;
  }

  public JamElement getJamElement() { return myElement; }

  public String getName() { return myName == null ? null : myName.getStringValue(); }
}
