// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.generation.EncapsulatableClassMember.
package com.intellij.codeInsight.generation;

/** A member the getter/setter generation works on: it makes its own accessors (null when one is there already). */
public interface EncapsulatableClassMember extends ClassMember, MemberChooserObject {
  MemberChooserObject getParentNodeDelegate();

  GenerationInfo generateGetter() throws com.intellij.util.IncorrectOperationException;

  GenerationInfo generateSetter() throws com.intellij.util.IncorrectOperationException;
}
