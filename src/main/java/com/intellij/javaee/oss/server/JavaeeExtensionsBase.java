/*
 * Keeps a set of accepted file extensions for each Java EE module kind (app, ejb, web, jar) and
 * saves that table as XML. The constructor maps each packaged and exploded artifact type to a kind
 * id and seeds that id's default extensions. Lookups go from artifact type to id through types,
 * then from id to set through extensions. Subclasses can widen a set with addExtensions, and
 * loadState adds stored entries on top of the defaults.
 */
package com.intellij.javaee.oss.server;

import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.impl.artifacts.JarArtifactType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class JavaeeExtensionsBase implements PersistentStateComponent<Element> {
  @NonNls
  protected static final String EAR_ID = "app";
  @NonNls
  protected static final String EJB_ID = "ejb";
  @NonNls
  protected static final String WAR_ID = "web";
  @NonNls
  protected static final String JAR_ID = "jar";

  /**
   * Packaged and exploded types map to the same id, so they share one extension set.
   */
  private final Map<ArtifactType, String> types = new HashMap<ArtifactType, String>();
  /**
   * The default jar extension sits in both the ejb and jar sets, because the two are separate
   * entries.
   */
  private final Map<String, Set<String>> extensions = new HashMap<String, Set<String>>();
  private final String myElementName;

  protected JavaeeExtensionsBase(@NonNls final String elementName) {
    myElementName = elementName;

    final JavaeeArtifactUtil artifactUtil = JavaeeArtifactUtil.getInstance();
    initialize(EAR_ID, artifactUtil.getEarArtifactType(), artifactUtil.getExplodedEarArtifactType(), "ear");
    initialize(EJB_ID, artifactUtil.getEjbJarArtifactType(), artifactUtil.getExplodedEjbArtifactType(), "jar", "beans", "spring", "ejb3", "par", "rar", "aop", "deployer", "esb");

    final WebArtifactUtil webArtifactUtil = WebArtifactUtil.getInstance();
    initialize(WAR_ID, webArtifactUtil.getWarArtifactType(), webArtifactUtil.getExplodedWarArtifactType(), "war");

    initialize(JAR_ID, JarArtifactType.getInstance(), null, "jar");
  }

  public Element getState() {
    final Element element = new Element(myElementName);
    // Each extension becomes its own entry element, so the ejb id with nine defaults writes nine
    // entries.
    for (Map.Entry<String, Set<String>> entry : extensions.entrySet()) {
      for (String extension : entry.getValue()) {
        final Element child = new Element("entry");
        child.setAttribute("type", entry.getKey());
        child.setAttribute("extension", extension);

        element.addContent(child);
      }
    }
    return element;
  }

  /**
   * Stored entries are merged into the existing sets and nothing is removed, so defaults survive a
   * load.
   */
  public void loadState(@NonNls final Element element) {
    for (Element child : (java.util.List<Element>)element.getChildren("entry")) {
      final String id = child.getAttributeValue("type");
      if (!extensions.containsKey(id)) {
        extensions.put(id, new HashSet<String>());
      }
      extensions.get(id).add(child.getAttributeValue("extension"));
    }
  }

  public boolean isValidExtension(final ArtifactType artifactType, final String extension) {
    // If the type has no id or its id has no set, the method returns false.
    final Set<String> set = extensions.get((types.get(artifactType)));
    return set != null && set.contains(extension);
  }

  public String getDefaultExtension(final ArtifactType artifactType) {
    // The first item of the HashSet is returned, so war gives war. For the multi-extension ejb
    // set, the result follows set iteration order, not declaration order.
    return ContainerUtil.getFirstItem(extensions.get(types.get(artifactType)), null);
  }

  private void initialize(@NonNls final String id, final ArtifactType artifactType, @Nullable final ArtifactType explodedArtifactType, @NonNls final String... extension) {
    types.put(artifactType, id);
    if (explodedArtifactType != null) {
      types.put(explodedArtifactType, id);
    }
    // An id that already has a set keeps it, and the given extensions are not added.
    if (!extensions.containsKey(id)) {
      extensions.put(id, new HashSet<String>(Arrays.asList(extension)));
    }
  }

  /**
   * The id must already have a set from initialize or loadState, because an unknown id gives null
   * here.
   */
  protected final void addExtensions(@NonNls final String id, @NonNls final String... extension) {
    extensions.get(id).addAll(Arrays.asList(extension));
  }
}
