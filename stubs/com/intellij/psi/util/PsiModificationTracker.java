// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.PsiModificationTracker.
package com.intellij.psi.util;

public interface PsiModificationTracker extends com.intellij.openapi.util.ModificationTracker {
  com.intellij.openapi.util.Key MODIFICATION_COUNT = com.intellij.openapi.util.Key.create("MODIFICATION_COUNT");
  com.intellij.openapi.util.Key OUT_OF_CODE_BLOCK_MODIFICATION_COUNT = com.intellij.openapi.util.Key.create("OUT_OF_CODE_BLOCK_MODIFICATION_COUNT");
  com.intellij.openapi.util.Key JAVA_STRUCTURE_MODIFICATION_COUNT = com.intellij.openapi.util.Key.create("JAVA_STRUCTURE_MODIFICATION_COUNT");
  com.intellij.util.messages.Topic<Listener> TOPIC = new com.intellij.util.messages.Topic<Listener>("modification tracker", Listener.class);
  long getOutOfCodeBlockModificationCount();
  long getJavaStructureModificationCount();
  interface Listener { void modificationCountChanged(); }
}
