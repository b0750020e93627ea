// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.TypeChooser.
package com.intellij.util.xml;

import com.intellij.psi.xml.XmlTag;

import java.lang.reflect.Type;

/**
 * Chooses, per XML tag, which of several DOM interfaces an element is of.
 */
public abstract class TypeChooser {
  public abstract Type chooseType(XmlTag tag);

  public abstract void distinguishTag(XmlTag tag, Type aClass);

  public abstract Type[] getChooserTypes();
}
