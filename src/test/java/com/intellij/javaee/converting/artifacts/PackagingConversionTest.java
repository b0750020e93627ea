/*
 * Runs the packaging converters on module, facet and run-configuration settings built from JDOM
 * elements. It then checks the artifact elements they save and what remains of the old settings. A
 * ConversionContext backed by a temporary directory collects every saved artifact in mySaved, and
 * the Module class supplies module m with its component and facets. Each test follows the
 * converter's order: check that conversion is needed, pre-process where there is that phase,
 * process, then postProcessingFinished. The artifacts are read from mySaved after that last step.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ModuleSettings;
import com.intellij.conversion.RunManagerSettings;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Old packaging and run-configuration settings in, artifact elements and new settings out. */
class PackagingConversionTest {
  /**
   * JUnit fills myDir before each test. The context reads the field only inside its methods, so
   * the anonymous class can be created while the fields are initialized.
   */
  @TempDir File myDir;
  /**
   * Holds every artifact element passed to saveArtifacts, in the order it was saved.
   */
  private final List<Element> mySaved = new ArrayList<Element>();

  private final ConversionContext myContext = new ConversionContext() {
    public File getProjectBaseDir() { return myDir; }
    public String expandPath(String path) { return path.replace("$PROJECT_DIR$", myDir.getPath()); }
    public String collapsePath(String path) { return path; }
    // No module other than the one passed in can be looked up by name; every such lookup gets
    // null.
    public ModuleSettings getModuleSettings(String moduleName) { return null; }
    public Collection<Element> getProjectLibrariesElements() { return Collections.emptyList(); }
    public void saveArtifacts(Collection<? extends Element> artifactElements) { mySaved.addAll(artifactElements); }
  };

  /** A module "m" in myDir/m with one content root (myDir/m) whose FacetManager holds the facets. */
  private class Module implements ModuleSettings {
    final Element component;
    final List<Element> facets = new ArrayList<Element>();

    Module(Element component) { this.component = component; }
    public String getModuleName() { return "m"; }
    public File getModuleFile() { return new File(myDir, "m/m.iml"); }
    /**
     * Returns the one component only when its name attribute matches. A null component makes every
     * lookup return null.
     */
    public Element getComponentElement(String name) { return component != null && name.equals(component.getAttributeValue("name")) ? component : null; }
    /**
     * Facets are filtered by their type attribute, so a converter sees only the facets of the type
     * it asks for.
     */
    public Collection<? extends Element> getFacetElements(String type) {
      List<Element> result = new ArrayList<Element>();
      for (Element facet : facets) if (type.equals(facet.getAttributeValue("type"))) result.add(facet);
      return result;
    }
    public String expandPath(String path) { return path; }
    public Collection<File> getContentRoots() { return Collections.singletonList(new File(myDir, "m")); }
    public Collection<File> getSourceRoots(boolean tests) { return Collections.singletonList(new File(myDir, "m/src")); }
  }

  private static Element setting(String name, String value) {
    return new Element("setting").setAttribute("name", name).setAttribute("value", value);
  }

  /**
   * Builds one packaging entry. Facet entries carry the name as facetId and other types carry it
   * as name. Every entry gets method and URI attribute children.
   */
  private static Element entry(String type, String name, String method, String uri) {
    Element element = new Element("containerElement").setAttribute("type", type);
    // A null name leaves the identifying attribute off.
    if (name != null) element.setAttribute(type.equals("facet") ? "facetId" : "name", name);
    element.addContent(new Element("attribute").setAttribute("name", "method").setAttribute("value", method));
    element.addContent(new Element("attribute").setAttribute("name", "URI").setAttribute("value", uri));
    return element;
  }

  private static String xml(Element element) {
    return new XMLOutputter().outputString(element);
  }

  @Test
  void buildJarSettingsBecomePlainArtifactAndManifest() throws Exception {
    Element component = new Element("component").setAttribute("name", "BuildJarSettings");
    Element info = new Element("containerInfo");
    info.addContent(entry("module", "m", "1", "/"));
    info.addContent(entry("library", "junit", "4", "../lib"));
    ((Element)info.getChildren().get(1)).setAttribute("level", "project");
    component.addContent(info);
    component.addContent(setting("jarUrl", "file://$MODULE_DIR$/out/m.jar"));
    component.addContent(setting("mainClass", "a.Main"));
    Module module = new Module(component);
    // Giving the component a parent lets the test see afterwards that processing detached it.
    Element root = new Element("module").addContent(component);

    JarPackagingConverter converter = (JarPackagingConverter)new JarPackagingConverterProvider().createConverter(myContext);
    ModuleJarSettingsConversionProcessor processor = (ModuleJarSettingsConversionProcessor)converter.createModuleFileConverter();
    assertTrue(processor.isConversionNeeded(module));
    processor.process(module);
    converter.postProcessingFinished();

    assertNull(root.getChild("component"), "old settings removed");
    assertEquals(1, mySaved.size());
    Element artifact = mySaved.get(0);
    assertEquals("m:jar", artifact.getAttributeValue("name"));
    assertEquals("plain", artifact.getAttributeValue("type"));
    // $MODULE_DIR$ resolves to myDir/m and the jar's own file name is dropped. The expected path
    // uses forward slashes on every platform.
    assertEquals(myDir.getPath().replace('\\', '/') + "/m/out", artifact.getChildText("output-path"));
    // The method 1 entries are copied into the tree. The module with URI / becomes module output
    // inside the jar archive. The library with URI ../lib lands in a lib directory beside the
    // archive.
    assertEquals("<root id=\"root\"><element id=\"archive\" name=\"m.jar\"><element id=\"module-output\" name=\"m\" /></element>"
                 + "<element id=\"directory\" name=\"lib\"><element id=\"library\" level=\"project\" name=\"junit\" /></element></root>",
                 xml(artifact.getChild("root")));
    // The module's own output at the jar root: the manifest lives in its first source root.
    String manifest = new String(Files.readAllBytes(new File(myDir, "m/src/META-INF/MANIFEST.MF").toPath()), "UTF-8");
    // The Class-Path entry points at lib/, where the library was placed relative to the jar.
    assertTrue(manifest.contains("Class-Path: lib/"), manifest);
    assertTrue(manifest.contains("Main-Class: a.Main"), manifest);
  }

  @Test
  void unknownPackagingMethodCannotBeConverted() {
    Element component = new Element("component").setAttribute("name", "BuildJarSettings");
    // The converter does not know 9 as a packaging method, so process throws and the message
    // quotes the value.
    component.addContent(new Element("containerInfo").addContent(entry("module", "m", "9", "/")));
    component.addContent(setting("jarUrl", "file:///out/m.jar"));
    // Here the processor is built straight on a converter, without the provider used in the first
    // test.
    ModuleJarSettingsConversionProcessor processor = new ModuleJarSettingsConversionProcessor(new JarPackagingConverter(myContext));
    CannotConvertException e = assertThrows(CannotConvertException.class, () -> processor.process(new Module(component)));
    assertTrue(e.getMessage().contains("'9'"), e.getMessage());
  }

  @Test
  void earIncludesWebFacetWithoutOwnArtifactAndRunConfigurationDeploysArtifacts() throws Exception {
    Module module = new Module(null);
    Element web = new Element("facet").setAttribute("type", "web").setAttribute("name", "Web");
    // The web facet packages its module into /WEB-INF/classes with method 1 and has no building
    // settings.
    web.addContent(new Element("configuration").addContent(new Element("packaging").addContent(entry("module", "m", "1", "/WEB-INF/classes"))));
    Element ear = new Element("facet").setAttribute("type", "javaeeApplication").setAttribute("name", "App");
    Element building = new Element("building");
    building.addContent(setting("EXPLODED_URL", "file://$PROJECT_DIR$/ear"));
    building.addContent(setting("EXPLODED_ENABLED", "true"));
    ear.addContent(new Element("configuration").addContent(building)
                     .addContent(new Element("packaging").addContent(entry("facet", "m/web/Web", "2", "/web.war"))));
    module.facets.add(web);
    module.facets.add(ear);

    JavaeePackagingConverter converter = new JavaeePackagingConverter(myContext);
    JavaeeFacetConversionProcessor processor = (JavaeeFacetConversionProcessor)converter.createModuleFileConverter();
    assertTrue(processor.isConversionNeeded(module));
    // preProcess and preProcessingFinished run before process. The ear's entry names the web facet
    // only by id, and the inlined web content in the result depends on that facet being known when
    // the ear is converted.
    processor.preProcess(module);
    converter.preProcessingFinished();
    processor.process(module);
    assertFalse(processor.isConversionNeeded(module), "old elements removed");

    Element configuration = new Element("configuration");
    // This run-configuration entry deploys the ear facet's exploded form. The second entry, for
    // the web facet, carries no options.
    Element facetEntry = new Element("JAVAEE_FACET").setAttribute("FACET_ID", "m/javaeeApplication/App").setAttribute("DEPLOYMENT_SOURCE_NAME", "exploded");
    facetEntry.addContent(new Element("option").setAttribute("name", "DEPLOY").setAttribute("value", "true"));
    configuration.addContent(facetEntry);
    Element skipped = new Element("JAVAEE_FACET").setAttribute("FACET_ID", "m/web/Web");
    configuration.addContent(skipped);
    // RunManagerSettings is written as a lambda that returns this one configuration.
    RunManagerSettings runSettings = () -> Collections.singletonList(configuration);
    JavaeeRunConfigurationsConverter runConverter = (JavaeeRunConfigurationsConverter)converter.createRunConfigurationsConverter();
    assertTrue(runConverter.isConversionNeeded(runSettings));
    runConverter.process(runSettings);
    converter.postProcessingFinished();

    // Web has no output and is included once: its content is inlined into the ear's war archive.
    assertEquals(1, mySaved.size());
    Element artifact = mySaved.get(0);
    // The exploded ear artifact is named after the module and facet with " exploded" added. Its
    // output is EXPLODED_URL expanded by the context.
    assertEquals("m:App exploded", artifact.getAttributeValue("name"));
    assertEquals("exploded-ear", artifact.getAttributeValue("type"));
    assertEquals(myDir.getPath() + "/ear", artifact.getChildText("output-path"));
    assertEquals("<root id=\"root\"><element id=\"archive\" name=\"web.war\"><element id=\"directory\" name=\"WEB-INF\">"
                 + "<element id=\"directory\" name=\"classes\"><element id=\"module-output\" name=\"m\" /></element></element></element></root>",
                 xml(artifact.getChild("root")));

    // Both facet entries are removed, and a method element now holds a build-artifacts option
    // naming the ear artifact.
    assertTrue(configuration.getChildren("JAVAEE_FACET").isEmpty());
    String method = xml(configuration.getChild("method"));
    assertEquals("<method><option name=\"BuildArtifacts\" value=\"true\" enabled=\"true\"><artifact name=\"m:App exploded\" /></option></method>", method);
    String all = xml(configuration);
    assertTrue(all.contains("m:App exploded"), all);
    // No web artifact name remains anywhere in the converted configuration.
    assertFalse(all.contains("m:Web"), all);
  }

  @Test
  void jarOnlyFacetArchiveHoldsAnExplodedArtifactWithTheModuleOutput() throws Exception {
    Module module = new Module(null);
    Element ejb = new Element("facet").setAttribute("type", "ejb").setAttribute("name", "Ejb");
    Element building = new Element("building");
    building.addContent(setting("JAR_URL", "file://$PROJECT_DIR$/out/ejb.jar"));
    building.addContent(setting("JAR_ENABLED", "true"));
    ejb.addContent(new Element("configuration").addContent(building)
                     .addContent(new Element("packaging").addContent(entry("module", "m", "1", "/"))));
    module.facets.add(ejb);

    JavaeePackagingConverter converter = (JavaeePackagingConverter)new JavaeePackagingConverterProvider().createConverter(myContext);
    JavaeeFacetConversionProcessor processor = (JavaeeFacetConversionProcessor)converter.createModuleFileConverter();
    processor.preProcess(module);
    converter.preProcessingFinished();
    processor.process(module);
    converter.postProcessingFinished();

    // A facet with only JAR_ENABLED yields two artifacts. The exploded one holds the module output
    // and has no output path. The named archive artifact wraps it in ejb.jar under the jar URL's
    // folder.
    assertEquals(2, mySaved.size());
    Element exploded = mySaved.get(0);
    assertEquals("m:Ejb exploded", exploded.getAttributeValue("name"));
    assertNull(exploded.getChild("output-path"));
    assertEquals("<root id=\"root\"><element id=\"module-output\" name=\"m\" /></root>", xml(exploded.getChild("root")));
    Element archive = mySaved.get(1);
    assertEquals("m:Ejb", archive.getAttributeValue("name"));
    assertEquals(myDir.getPath() + "/out", archive.getChildText("output-path"));
    // The archive refers to the exploded artifact by name instead of copying its content.
    assertEquals("<element id=\"archive\" name=\"ejb.jar\"><element id=\"artifact\" artifact-name=\"m:Ejb exploded\" /></element>",
                 xml(archive.getChild("element")));
  }
}
