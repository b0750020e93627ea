// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomFileDescription.
package com.intellij.util.xml;

import com.intellij.openapi.module.Module;
import com.intellij.psi.xml.XmlFile;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Says which XML files a DOM model describes (by root tag) and which classes implement its
 * element interfaces.
 */
public class DomFileDescription<T> {
  private final Class<T> myRootElementClass;
  private final String myRootTagName;
  private final Map<Class<?>, Class<?>> myImplementations = new HashMap<Class<?>, Class<?>>();
  private final Map<String, String[]> myNamespacePolicies = new LinkedHashMap<String, String[]>();
  private boolean myInitialized;

  public DomFileDescription(Class<T> rootElementClass, String rootTagName) {
    myRootElementClass = rootElementClass;
    myRootTagName = rootTagName;
  }

  public final Class<T> getRootElementClass() {
    return myRootElementClass;
  }

  public final String getRootTagName() {
    return myRootTagName;
  }

  /** Registers the implementations and namespace policies; run once, on first use. */
  protected void initializeFileDescription() {
  }

  private void ensureInitialized() {
    if (!myInitialized) {
      myInitialized = true;
      initializeFileDescription();
    }
  }

  public final <E extends DomElement> void registerImplementation(Class<E> domElementClass, Class<? extends E> implementationClass) {
    myImplementations.put(domElementClass, implementationClass);
  }

  public final void registerNamespacePolicy(String namespaceKey, String... namespaces) {
    myNamespacePolicies.put(namespaceKey, namespaces);
  }

  public final Map<Class<?>, Class<?>> getImplementations() {
    ensureInitialized();
    return myImplementations;
  }

  public final Map<String, String[]> getNamespacePolicies() {
    ensureInitialized();
    return myNamespacePolicies;
  }

  /** A file is described when its root tag has the root tag name. */
  public boolean isMyFile(XmlFile file, Module module) {
    final com.intellij.psi.xml.XmlDocument document = file.getDocument();
    final com.intellij.psi.xml.XmlTag rootTag = document != null ? document.getRootTag() : null;
    return rootTag != null && myRootTagName.equals(rootTag.getName());
  }

  public javax.swing.Icon getFileIcon(int flags) {
    return null;
  }

  public boolean isAutomaticHighlightingEnabled() {
    return true;
  }

  public com.intellij.util.xml.highlighting.DomElementsAnnotator createAnnotator() {
    return null;
  }
  private final Map<java.lang.reflect.Type, TypeChooser> myTypeChoosers = new HashMap<java.lang.reflect.Type, TypeChooser>();

  /** The chooser deciding, per tag, which subinterface of the type an element of that type has. */
  protected final void registerTypeChooser(java.lang.reflect.Type aClass, TypeChooser typeChooser) {
    myTypeChoosers.put(aClass, typeChooser);
  }

  public final TypeChooser getTypeChooser(java.lang.reflect.Type type) {
    ensureInitialized();
    return myTypeChoosers.get(type);
  }
  /** What the file's DOM depends on besides the file itself; nothing more by default. */
  public java.util.Set<? extends Object> getDependencyItems(com.intellij.psi.xml.XmlFile file) { return java.util.Collections.emptySet(); }
}
