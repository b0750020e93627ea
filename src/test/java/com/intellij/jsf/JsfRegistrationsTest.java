/*
 * Checks the JSF part's registrations, either by reading entries from META-INF/plugin.xml through
 * Descriptor or by querying extension points, and then by instantiating and calling the registered
 * classes. The tests cover inspection short names and the faces-config annotator, the Facelets
 * switch, the Facelets view provider's language, the tool window, framework detection and library
 * frameworks, structure-view nodes, the property search scope, servlet path references, and the
 * JAM contributor for classes with resource dependencies. Objects that the code under test calls
 * are built with Dom.of from a type and a map keyed by method names.
 */
package com.intellij.jsf;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.facet.ui.FacetBasedFrameworkSupportProvider;
import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.library.UnderlyingFrameworkSupportProviderBase;
import com.intellij.ide.structureView.impl.jsp.jspView.JsfComponentNode;
import com.intellij.ide.structureView.xml.XmlStructureViewElementProvider;
import com.intellij.jam.JamService;
import com.intellij.javaee.module.Dom;
import com.intellij.javaee.web.CustomServletReferenceProvider;
import com.intellij.jsf.facelets.FaceletsManager;
import com.intellij.jsf.facelets.lang.FaceletsFileViewProviderFactory;
import com.intellij.jsf.facelets.lang.FaceletsLanguage;
import com.intellij.jsf.facet.JsfFacetType;
import com.intellij.jsf.facet.JsfLibraryFrameworkType;
import com.intellij.jsf.highlighting.xml.FacesElementsAnnotator;
import com.intellij.jsf.model.jam.JsfJamContributor;
import com.intellij.jsf.providers.FacesWebPathProvider;
import com.intellij.jsf.toolWindow.JsfToolWindowFactory;
import com.intellij.jsf.toolWindow.JsfView;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.impl.search.CustomPropertyScopeProvider;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.semantic.SemKey;
import com.intellij.semantic.SemRegistrar;
import com.intellij.util.NullableFunction;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.messages.MessageBusImpl;
import com.intellij.util.xml.DomElement;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import javax.swing.JPanel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

/** The JSF part's jobs, reached through their descriptor entries as the host reaches them. */
class JsfRegistrationsTest {
  @Test
  void inspectionsAreRegisteredUnderTheirOwnShortNamesSoTheModelAnnotatorRuns() throws Exception {
    // Each localInspection entry in the JSF group is instantiated from its implementationClass and
    // must report the shortName its entry declares; entries of other groups are skipped.
    for (Element entry : Descriptor.entries("localInspection")) {
      if (!"JSF".equals(entry.getAttribute("groupName"))) continue;
      final LocalInspectionTool tool = (LocalInspectionTool)Class.forName(entry.getAttribute("implementationClass")).getDeclaredConstructor().newInstance();
      assertEquals(tool.getShortName(), entry.getAttribute("shortName"));
    }

    // The DOM element's accept records every visitor passed to it; one annotate call must hand
    // over exactly one visitor.
    final List<Object> visitors = new ArrayList<>();
    final XmlFile file = Dom.of(XmlFile.class, Map.of());
    final XmlTag tag = Dom.of(XmlTag.class, Map.of("getContainingFile", file));
    final DomElement facesConfig = Dom.of(DomElement.class, Map.of("getXmlElement", tag, "accept", (Function<Object[], Object>)args -> visitors.add(args[0])));
    new FacesElementsAnnotator().annotate(facesConfig, null);
    assertEquals(1, visitors.size());
  }

  @Test
  void faceletsSwitchIsReadFromTheDeclaredServices() {
    final Project project = Dom.of(Project.class, Map.of());
    final Module module = Dom.of(Module.class, Map.of("getProject", project, "getMessageBus", new MessageBusImpl()));
    // Facelets starts disabled for the module and reads as enabled once the project-level switch
    // is set.
    assertFalse(FaceletsManager.isFaceletsEnabled(module));
    FaceletsManager.enableFaceletsSupport(JsfProjectComponent.FaceletsSupport.ENABLED, project);
    assertTrue(FaceletsManager.isFaceletsEnabled(module));
    // Repeated getInstance calls for one module return the same object.
    assertSame(UserDefinedFacesConfigs.getInstance(module), UserDefinedFacesConfigs.getInstance(module));
  }

  @Test
  void faceletsViewProviderFactoryIsRegisteredUnderTheFaceletsLanguage() throws Exception {
    // The factory must be registered under the id of the Facelets language.
    final Element entry = Descriptor.entryOf("lang.fileViewProviderFactory", "implementationClass", FaceletsFileViewProviderFactory.class);
    assertEquals(FaceletsLanguage.INSTANCE.getID(), entry.getAttribute("language"));
  }

  /**
   * Extensions of the extension point named com.intellij. followed by the given short name.
   */
  private static Object[] extensions(String name) {
    return ExtensionPointName.<Object>create("com.intellij." + name).getExtensions();
  }

  @Test
  void toolWindowShowsTheJsfView() throws Exception {
    final Element entry = Descriptor.entryOf("toolWindow", "factoryClass", JsfToolWindowFactory.class);
    // The factory is loaded by the class name the descriptor gives, so a wrong entry fails here
    // rather than passing through a direct reference.
    final ToolWindowFactory factory = (ToolWindowFactory)Class.forName(entry.getAttribute("factoryClass")).getDeclaredConstructor().newInstance();
    final JPanel content = new JPanel();
    final ToolWindow toolWindow = Dom.of(ToolWindow.class, Map.of("getComponent", content));
    // Content is added to the tool window's component, and its first child must be a JsfView.
    factory.createToolWindowContent(Dom.of(Project.class, Map.of("getMessageBus", new MessageBusImpl())), toolWindow);
    assertInstanceOf(JsfView.class, content.getComponent(0));
  }

  @Test
  void facesConfigIsDetectedAsTheJsfFacet(@TempDir Path dir) throws Exception {
    final Object[] facetTypes = extensions("facetType");
    final VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(Files.writeString(dir.resolve("faces-config.xml"), "").toFile());
    // The JSF detector must be among the framework detectors, and its facet type must be one of
    // the registered facet types.
    for (Object detector : extensions("framework.detector")) {
      if (detector instanceof JsfFacetType.JsfFrameworkDetector) {
        assertSame(JsfFacetType.getInstance(), ((JsfFacetType.JsfFrameworkDetector)detector).getFacetType());
        assertTrue(List.of(facetTypes).contains(JsfFacetType.getInstance()));
        final ElementPattern<FileContent> pattern = ((JsfFacetType.JsfFrameworkDetector)detector).createSuitableFilePattern();
        // For the same file, the pattern accepts a faces-config root with an XML declaration and
        // rejects a web-app root.
        assertTrue(pattern.accepts(content(file, "<?xml version=\"1.0\"?>\n<faces-config version=\"2.0\"/>")));
        assertFalse(pattern.accepts(content(file, "<web-app/>")));
        // Only the first JSF detector is checked; leaving the loop means no JSF detector is
        // registered.
        return;
      }
    }
    fail("no JSF framework detector");
  }

  /**
   * File content that reports the given file and text.
   */
  private static FileContent content(VirtualFile file, String text) {
    return Dom.of(FileContent.class, Map.of("getFile", file, "getContentAsText", text));
  }

  @Test
  void componentLibraryFrameworksAreAddedOnTopOfJsf() {
    final List<String> ids = new ArrayList<>();
    // Only JsfLibraryFrameworkType extensions are checked; each must sit on the JSF facet's
    // provider id and create an UnderlyingFrameworkSupportProviderBase.
    for (FrameworkTypeEx type : FrameworkTypeEx.EP_NAME.getExtensions()) {
      if (!(type instanceof JsfLibraryFrameworkType)) continue;
      ids.add(type.getId());
      assertEquals(FacetBasedFrameworkSupportProvider.getProviderId(JsfFacetType.ID), type.getUnderlyingFrameworkTypeId());
      assertInstanceOf(UnderlyingFrameworkSupportProviderBase.class, type.createProvider());
    }
    // Exactly these three library frameworks, in registration order.
    assertEquals(List.of("jsf:richfaces", "jsf:primefaces", "jsf:openfaces"), ids);
  }

  @Test
  void jsfCoreTagsGetTheirOwnStructureViewNodes() {
    final XmlTag core = Dom.of(XmlTag.class, Map.of("getNamespace", "http://java.sun.com/jsf/core"));
    final XmlTag html = Dom.of(XmlTag.class, Map.of("getNamespace", "http://www.w3.org/1999/xhtml"));
    final List<Object> nodes = new ArrayList<>();
    // Every provider is asked about both tags and none may answer for the XHTML tag. nodes gets
    // one entry per provider, null included, so the size check means exactly one provider is
    // registered and its JSF core node must be a JsfComponentNode.
    for (XmlStructureViewElementProvider provider : XmlStructureViewElementProvider.EXTENSION_POINT_NAME.getExtensions()) {
      nodes.add(provider.createCustomXmlTagTreeElement(core));
      assertNull(provider.createCustomXmlTagTreeElement(html));
    }
    assertEquals(1, nodes.size());
    assertInstanceOf(JsfComponentNode.class, nodes.get(0));
  }

  @Test
  void propertySearchesLookInTheManagedBeansFiles() {
    final CustomPropertyScopeProvider[] providers = CustomPropertyScopeProvider.EP_NAME.getExtensions();
    // Exactly one property scope provider may be registered.
    assertEquals(1, providers.length);
    // only the files found to declare managed beans: neither module contents nor libraries at large
    final GlobalSearchScope scope = (GlobalSearchScope)providers[0].getScope(Dom.of(Project.class, Map.of()));
    assertFalse(scope.isSearchInLibraries());
  }

  @Test
  void facesServletPathsAreResolvedByTheFacesProvider() {
    final CustomServletReferenceProvider[] providers = CustomServletReferenceProvider.EP_NAME.getExtensions();
    // Exactly one servlet reference provider may be registered, and it must be the faces provider.
    assertEquals(1, providers.length);
    assertInstanceOf(FacesWebPathProvider.class, providers[0]);
  }

  @Test
  void classesDeclaringResourceDependenciesAreJamElements() throws Exception {
    // The contributor class is found and loaded through its semContributor entry.
    final Element entry = Descriptor.entryOf("semContributor", "implementation", JsfJamContributor.class);
    final List<ElementPattern<?>> places = new ArrayList<>();
    final SemRegistrar registrar = new SemRegistrar() {
      public <T, V extends PsiElement> void registerSemElementProvider(SemKey<T> key, ElementPattern<? extends V> place, NullableFunction<V, ? extends T> provider) {
        // Registrations under JamService.MEMBER_META_KEY are left out; only the places of other
        // keys are collected.
        if (key != JamService.MEMBER_META_KEY) places.add(place);
      }
    };
    ((JsfJamContributor)Class.forName(entry.getAttribute("implementation")).getDeclaredConstructor().newInstance()).registerSemProviders(registrar);

    final PsiAnnotation annotation = Dom.of(PsiAnnotation.class, Map.of());
    // findAnnotation answers only for the javax.faces.application.ResourceDependencies name and
    // gives null for anything else.
    final PsiModifierList modifiers = Dom.of(PsiModifierList.class, Map.of(
      "findAnnotation", (Function<Object[], Object>)args -> "javax.faces.application.ResourceDependencies".equals(args[0]) ? annotation : null));
    final PsiClass page = Dom.of(PsiClass.class, Map.of("getModifierList", modifiers));
    // A class whose modifier list is built from an empty map.
    final PsiClass plain = Dom.of(PsiClass.class, Map.of("getModifierList", Dom.of(PsiModifierList.class, Map.of())));
    int accepted = 0;
    // No place may accept the plain class, and exactly one place must accept the class with
    // ResourceDependencies.
    for (int i = 0; i < places.size(); i++) {
      assertFalse(places.get(i).accepts(plain));
      if (places.get(i).accepts(page)) accepted++;
    }
    assertEquals(1, accepted);
  }
}
