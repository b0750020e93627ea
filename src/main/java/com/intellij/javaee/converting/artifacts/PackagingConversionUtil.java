package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ModuleSettings;
import com.intellij.openapi.util.MultiValuesMap;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds artifact layouts in their stored form and reads the old packaging entries.
 * <p>
 * Artifact elements: the root is {@code <root id="root">}; below it {@code <element id="...">}
 * with id "directory"/"archive" (attribute name), "module-output" (name), "library" (level, name),
 * "file-copy" (path, optional output-file-name), "dir-copy" (path) or "artifact" (artifact-name).
 * <p>
 * Old packaging entries: {@code <containerElement type="module|library|facet" name="..." level="..."
 * facetId="module/type/name">} with {@code <attribute name="method" value="..."/>} (a PackagingMethod
 * id) and {@code <attribute name="URI" value="/path"/>}; a module-level library lists its roots as
 * {@code <url>} children. A URI starting with "../" places the item next to the archive instead of
 * inside it.
 */
public class PackagingConversionUtil {
  @NonNls public static final String ELEMENT = "element";
  @NonNls public static final String ID = "id";
  @NonNls public static final String NAME = "name";
  /**
   * Output paths starting with this are placed next to the archive instead of inside it.
   */
  @NonNls private static final String EXTERNAL_PREFIX = "../";

  private PackagingConversionUtil() {
  }

  public static Element createArtifactRoot() {
    return new Element("root").setAttribute(ID, "root");
  }

  public static Element createDirectoryOrArchive(@NotNull String name, boolean archive) {
    return new Element(ELEMENT).setAttribute(ID, archive ? "archive" : "directory").setAttribute(NAME, name);
  }

  /** The directory (or archive) child of parent with this name, created when missing. */
  public static Element getOrCreateChild(@NotNull Element parent, @NotNull String name, boolean archive) {
    String id = archive ? "archive" : "directory";
    // A child matches only on both id and name, so a directory and an archive of the same name
    // stay separate.
    for (Object child : parent.getChildren(ELEMENT)) {
      Element element = (Element)child;
      if (id.equals(element.getAttributeValue(ID)) && name.equals(element.getAttributeValue(NAME))) {
        return element;
      }
    }
    Element element = createDirectoryOrArchive(name, archive);
    parent.addContent(element);
    return element;
  }

  /** Follows (and creates) nested directories for a '/'-separated path; "" or "/" gives parent itself. */
  public static Element getOrCreateDirectory(@NotNull Element parent, @NotNull String relativePath) {
    Element current = parent;
    for (String name : StringUtil.split(relativePath, "/", true, true)) {
      // Empty parts from "//" or a leading "/" are skipped, so "/a//b/" gives directory a, then b
      // inside it.
      if (name.length() > 0) {
        current = getOrCreateChild(current, name, false);
      }
    }
    return current;
  }

  /**
   * The element an item with this output path goes into. A "../" path is placed under external,
   * others under root. For the jar methods the last path part names the jar, which is created as an
   * archive; otherwise the whole path is a directory.
   */
  public static Element getOrCreateParent(@NotNull Element root, @NotNull Element external, @NotNull String outputPath,
                                          @NotNull PackagingMethod method) {
    Element base = root;
    String path = outputPath;
    // "../lib/a.jar" with a jar method gives archive a.jar in directory lib under external.
    if (path.startsWith(EXTERNAL_PREFIX)) {
      base = external;
      path = path.substring(EXTERNAL_PREFIX.length());
    }
    if (method.isJar()) {
      String jarName = PathUtil.getFileName(path);
      Element directory = getOrCreateDirectory(base, PathUtil.getParentPath(path));
      // When the path names no file, items go into the directory itself instead of an archive.
      return jarName.length() == 0 ? directory : getOrCreateChild(directory, jarName, true);
    }
    return getOrCreateDirectory(base, path);
  }

  /**
   * The manifest Class-Path entry for an output path: leading "../" and "/" removed; a directory
   * (not a jar method) ends with "/" and the root itself is "./".
   */
  public static String getClasspathEntry(@NotNull String outputPath, @NotNull PackagingMethod method) {
    String path = outputPath;
    // Examples: "../lib" with a directory method gives "lib/"; "/" gives "./"; "/lib/a.jar" with a
    // jar method gives "lib/a.jar".
    if (path.startsWith(EXTERNAL_PREFIX)) path = path.substring(EXTERNAL_PREFIX.length());
    path = StringUtil.trimStart(path, "/");
    if (method.isJar()) return path;
    if (path.length() == 0) return "./";
    return path.endsWith("/") ? path : path + "/";
  }

  public static void addModuleOutput(@NotNull Element parent, @NotNull String moduleName) {
    parent.addContent(new Element(ELEMENT).setAttribute(ID, "module-output").setAttribute(NAME, moduleName));
  }

  public static void addLibrary(@NotNull Element parent, @NotNull String level, @NotNull String libraryName) {
    parent.addContent(new Element(ELEMENT).setAttribute(ID, "library").setAttribute("level", level).setAttribute(NAME, libraryName));
  }

  public static void addFileCopy(@NotNull Element parent, @NotNull String path, @Nullable String outputFileName) {
    Element element = new Element(ELEMENT).setAttribute(ID, "file-copy").setAttribute("path", path);
    if (outputFileName != null) {
      element.setAttribute("output-file-name", outputFileName);
    }
    parent.addContent(element);
  }

  public static void addDirectoryCopy(@NotNull Element parent, @NotNull String path) {
    parent.addContent(new Element(ELEMENT).setAttribute(ID, "dir-copy").setAttribute("path", path));
  }

  public static void addArtifact(@NotNull Element parent, @NotNull String artifactName) {
    parent.addContent(new Element(ELEMENT).setAttribute(ID, "artifact").setAttribute("artifact-name", artifactName));
  }

  /**
   * Adds copies of element's children to parent. Elements included in element (per included) are
   * first resolved into element itself; each parent's entry is removed from the map once resolved,
   * so an element is resolved only once and cycles end.
   */
  public static void addChildElements(@NotNull Element parent, @NotNull Element element,
                                      @NotNull MultiValuesMap<Element, Element> included) {
    Collection<Element> inner = included.removeAll(element);
    if (inner != null) {
      for (Element child : inner) {
        addChildElements(element, child, included);
      }
    }
    for (Object child : element.getChildren()) {
      // Children are cloned because a JDOM element can have only one parent; the originals stay in
      // element.
      parent.addContent((Element)((Element)child).clone());
    }
  }

  /**
   * Writes dir/META-INF/MANIFEST.MF: an existing manifest is kept and updated. Class-Path is set to
   * the classpath entries joined by spaces (when classpath is not null), Main-Class to mainClass
   * (when not null).
   */
  public static void updateManifestFile(@NotNull File dir, @Nullable List<String> classpath, @Nullable String mainClass)
    throws CannotConvertException {
    File file = new File(dir, "META-INF/MANIFEST.MF");
    Manifest manifest = new Manifest();
    try {
      if (file.isFile()) {
        InputStream in = new FileInputStream(file);
        try {
          manifest.read(in);
        }
        finally {
          in.close();
        }
      }
      Attributes attributes = manifest.getMainAttributes();
      // An existing Manifest-Version is kept; "1.0" is set only when none is present.
      if (attributes.getValue(Attributes.Name.MANIFEST_VERSION) == null) {
        attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
      }
      if (classpath != null) {
        // An empty list still sets Class-Path, to an empty value; a null list leaves any existing
        // value untouched.
        attributes.put(Attributes.Name.CLASS_PATH, StringUtil.join(classpath, " "));
      }
      if (mainClass != null) {
        attributes.put(Attributes.Name.MAIN_CLASS, mainClass);
      }
      // Creates META-INF when dir does not have one yet.
      file.getParentFile().mkdirs();
      OutputStream out = new FileOutputStream(file);
      try {
        manifest.write(out);
      }
      finally {
        out.close();
      }
    }
    catch (IOException e) {
      // Any read or write failure becomes a conversion failure that names the file and keeps the
      // cause.
      throw new CannotConvertException("Cannot update " + file.getPath() + ": " + e.getMessage(), e);
    }
  }

  /**
   * Hands each containerElement child of packaging to the processor. Entries with method
   * DO_NOT_PACKAGE are skipped; an unknown method or type throws CannotConvertException. A missing
   * URI means "/".
   */
  public static void processPackagingElements(@NotNull Element packaging, @NotNull ModuleSettings moduleSettings,
                                              @NotNull ConversionContext context,
                                              @NotNull ContainerElementProcessorBase<?> processor) throws CannotConvertException {
    for (Object child : packaging.getChildren("containerElement")) {
      Element element = (Element)child;
      String methodId = getAttribute(element, "method");
      PackagingMethod method = PackagingMethod.getById(methodId);
      if (method == null) {
        throw new CannotConvertException("Unknown packaging method '" + methodId + "' in module " + moduleSettings.getModuleName());
      }
      if (method == PackagingMethod.DO_NOT_PACKAGE) continue;
      String outputPath = getAttribute(element, "URI");
      if (outputPath == null) outputPath = "/";
      String type = element.getAttributeValue("type");
      String name = element.getAttributeValue(NAME);
      if ("module".equals(type)) {
        processor.processModuleLink(name, outputPath, method);
      }
      else if ("library".equals(type)) {
        List<String> urls = new ArrayList<String>();
        for (Object url : element.getChildren("url")) {
          urls.add(((Element)url).getTextTrim());
        }
        String level = element.getAttributeValue("level");
        // A library entry without a level is taken as a module library, whose roots are its url
        // children.
        processor.processLibraryLink(level == null ? "module" : level, name, outputPath, method, urls);
      }
      else if ("facet".equals(type)) {
        processor.processFacetLink(element.getAttributeValue("facetId"), outputPath, method);
      }
      else {
        throw new CannotConvertException("Unknown packaging element type '" + type + "' in module " + moduleSettings.getModuleName());
      }
    }
  }

  /** The value of the {@code <attribute name="...">} child, or null. */
  @Nullable
  private static String getAttribute(Element element, String name) {
    for (Object child : element.getChildren("attribute")) {
      Element attribute = (Element)child;
      // The first attribute child with a matching name wins; later ones are ignored.
      if (name.equals(attribute.getAttributeValue(NAME))) {
        return attribute.getAttributeValue("value");
      }
    }
    return null;
  }
}
