package com.intellij.javaee;

import org.jetbrains.annotations.Nullable;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the registered resources: for each resource (and version) the location of the bundled file, looked up next to the class
 * that registers it; a file name without a folder is looked up in the "/resources/" folders for standard schemas and DTDs.
 */
public class ResourceRegistrarImpl implements ResourceRegistrar {
  /**
   * Keyed by resource, then by version (null for none). Both levels keep registration order.
   */
  private final Map<String, Map<String, String>> myResources = new LinkedHashMap<String, Map<String, String>>();
  private final List<String> myIgnored = new ArrayList<String>();

  public void addStdResource(String resource, String fileName) {
    // getClass() is the runtime class, so for a subclass the file is looked up next to the
    // subclass.
    addStdResource(resource, null, fileName, getClass());
  }

  public void addStdResource(String resource, String fileName, Class klass) {
    addStdResource(resource, null, fileName, klass);
  }

  public void addStdResource(String resource, @Nullable String version, String fileName, Class klass) {
    Map<String, String> versions = myResources.get(resource);
    if (versions == null) {
      versions = new LinkedHashMap<String, String>();
      myResources.put(resource, versions);
    }
    // Class.getResource resolves a name without a leading "/" against the class's package. If
    // there is no class or no such file, the bare file name is stored.
    final URL url = klass == null ? null : klass.getResource(fileName);
    // Registering the same resource and version again replaces the earlier location.
    versions.put(version, url != null ? url.toExternalForm() : fileName);
  }

  public void addIgnoredResource(String url) {
    myIgnored.add(url);
  }

  /**
   * A resource whose file is in one of the standard schema folders.
   */
  public void addInternalResource(String resource, String fileName, Class klass) {
    addInternalResource(resource, null, fileName, klass);
  }

  public void addInternalResource(String resource, @Nullable String version, String fileName, Class klass) {
    // A name with a leading "/" is taken as an absolute path and left as it is.
    addStdResource(resource, version, fileName.startsWith("/") ? fileName : getStandardPath(fileName), klass);
  }

  private static String getStandardPath(String fileName) {
    // "x.dtd" gives "/resources/dtds/x.dtd"; any other name goes under "/resources/schemas/".
    return (fileName.endsWith(".dtd") ? "/resources/dtds/" : "/resources/schemas/") + fileName;
  }

  /**
   * The location registered for a resource and version (any version when none is registered for it), or null.
   */
  @Nullable
  public String getResourceLocation(String resource, @Nullable String version) {
    final Map<String, String> versions = myResources.get(resource);
    if (versions == null) return null;
    final String location = versions.get(version);
    // Without an exact version match, the first version registered wins, since the map keeps
    // insertion order.
    return location != null || versions.isEmpty() ? location : versions.values().iterator().next();
  }

  public boolean isIgnored(String url) {
    return myIgnored.contains(url);
  }

  public Map<String, Map<String, String>> getResources() {
    // The live map, not a copy: changes show up here.
    return myResources;
  }
}
