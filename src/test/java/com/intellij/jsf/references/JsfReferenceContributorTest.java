/*
 * Checks which reference providers JsfReferenceContributor registers and what they yield. Each
 * test lets the contributor register into a Registrations recorder, builds XML elements with
 * Dom.of from method-name and answer pairs, asks the recorder which providers' patterns accept an
 * element, and runs those providers on it. The cases cover facelets template paths, action
 * outcomes with a redirect parameter, outcomes resolved to a sibling JSF 2 page, composite library
 * names, and the attribute providers that component library descriptions name.
 */
package com.intellij.jsf.references;

import com.intellij.javaee.module.Dom;
import com.intellij.jsf.references.libraries.JsfComponentLibraryReferenceProvider;
import com.intellij.jsf.references.libraries.beans.JsfLoadHelper;
import com.intellij.jsf.references.libraries.beans.XmlAttrValueReferenceProviderBeanInfo;
import com.intellij.jsf.references.libraries.beans.XmlTagValueReferenceProviderBeanInfo;
import com.intellij.jsf.references.libraries.providers.DoubleReferenceProvider;
import com.intellij.jsf.references.libraries.providers.FloatReferenceProvider;
import com.intellij.jsf.references.libraries.providers.IntegerReferenceProvider;
import com.intellij.jsf.references.libraries.providers.JsfWrappingPathReferenceProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.WebPathReferenceProvider;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.util.ProcessingContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

class JsfReferenceContributorTest {
  /** Each provider registered, with the pattern of the elements it is for. */
  private static final class Registrations implements PsiReferenceRegistrar {
    /**
     * Kept as parallel lists: the pattern at index i belongs to the provider at index i, in
     * registration order, and duplicates are kept.
     */
    final List<ElementPattern<?>> patterns = new ArrayList<>();
    final List<PsiReferenceProvider> providers = new ArrayList<>();

    public void registerReferenceProvider(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider) {
      patterns.add(pattern);
      providers.add(provider);
    }

    /**
     * The priority is dropped, so providersFor lists providers in registration order whatever
     * priority they were given.
     */
    public void registerReferenceProvider(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider, double priority) {
      registerReferenceProvider(pattern, provider);
    }

    List<PsiReferenceProvider> providersFor(Object element) {
      final List<PsiReferenceProvider> result = new ArrayList<>();
      // Every pattern is tried against the element; the result keeps registration order and is
      // empty when no pattern accepts it.
      for (int i = 0; i < patterns.size(); i++) if (patterns.get(i).accepts(element)) result.add(providers.get(i));
      return result;
    }
  }

  /** The value of the attribute on a tag of the namespace. */
  private static XmlAttributeValue attributeValue(String namespace, String tagName, String attributeName) {
    // Only getParent links the value to the attribute and the attribute to the tag; the attribute
    // answers getLocalName but not getName, and nothing here has text or a containing file.
    final XmlTag tag = Dom.of(XmlTag.class, Map.of("getNamespace", namespace, "getLocalName", tagName));
    final XmlAttribute attribute = Dom.of(XmlAttribute.class, Map.of("getLocalName", attributeName, "getParent", tag));
    return Dom.of(XmlAttributeValue.class, Map.of("getParent", attribute));
  }

  @Test
  void faceletsTemplatePathsGetWebPathReferences() {
    final Registrations registrations = new Registrations();
    new JsfReferenceContributor().registerReferenceProviders(registrations);
    // A null in the list would mean some registration came without a provider.
    assertFalse(registrations.providers.contains(null));
    final List<PsiReferenceProvider> providers = registrations.providersFor(attributeValue("http://java.sun.com/jsf/facelets", "composition", "template"));
    // Exactly one provider accepts the template attribute of a facelets composition tag.
    assertEquals(1, providers.size());
    assertInstanceOf(WebPathReferenceProvider.class, providers.get(0));
  }

  /** {@code <h:commandButton action="home?faces-redirect=true"/>}: the outcome and, after the '?', the redirect parameter. */
  @Test
  void anActionOutcomeIsReferencedInsideItsQuotesAndItsRedirectParameterApart() {
    // Unlike attributeValue, the attribute here also answers getName, and the value answers both
    // its unquoted value and its quoted text, against which the reference ranges below are
    // measured.
    final XmlTag tag = Dom.of(XmlTag.class, Map.of("getNamespace", "http://java.sun.com/jsf/html", "getLocalName", "commandButton"));
    final XmlAttribute attribute = Dom.of(XmlAttribute.class, Map.of("getName", "action", "getLocalName", "action", "getParent", tag));
    final XmlAttributeValue value = Dom.of(XmlAttributeValue.class, Map.of("getParent", attribute, "getValue", "home?faces-redirect=true",
                                                                           "getText", "\"home?faces-redirect=true\""));
    final Registrations registrations = new Registrations();
    new JsfReferenceContributor().registerReferenceProviders(registrations);
    final List<PsiReference> references = new ArrayList<>();
    // References of all accepting providers are pooled in registration order, and the indexes
    // below rely on that order.
    for (PsiReferenceProvider provider : registrations.providersFor(value)) {
      references.addAll(List.of(provider.getReferencesByElement(value, new ProcessingContext())));
    }
    assertEquals(2, references.size());
    // The first reference covers the whole outcome, parameter included.
    assertEquals("home?faces-redirect=true", references.get(0).getCanonicalText());
    // In the quoted text the opening quote is index 0, home is 1 to 4 and '?' is 5, so the second
    // reference's range must be 6 to 25, just the parameter.
    assertEquals("faces-redirect=true", references.get(1).getRangeInElement().substring(value.getText()));
    // Its variants are the two redirect settings, true first.
    assertEquals(List.of("faces-redirect=true", "faces-redirect=false"), List.of(references.get(1).getVariants()));
  }

  /** A JSF 2 page's {@code action="registration"} names the page registration.xhtml beside it. */
  @Test
  void aJsf2ActionOutcomeResolvesToThePageOfThatNameBesideIt(@TempDir Path dir) throws Exception {
    // Both pages are written to disk so the content root found below has them as children.
    final List<String> names = List.of("index.xhtml", "registration.xhtml");
    for (String name : names) Files.writeString(dir.resolve(name), "<html/>");
    final VirtualFile root = LocalFileSystem.getInstance().findFileByPath(dir.toString());
    // A one-slot array filled only once the module exists, because the project's ModuleManager
    // must hand out a module that itself needs the project.
    final Module[] module = new Module[1];
    // JSF 2 is on the module's class path
    final JavaPsiFacade facade = new JavaPsiFacade() {
      public PsiClass findClass(String name, GlobalSearchScope scope) { return Dom.of(PsiClass.class, Map.of()); }
    };
    final ModuleManager modules = new ModuleManager() {
      public Module[] getModules() { return module; }
    };
    // The project answers getComponent by the requested class: the facade for JavaPsiFacade and
    // the module manager for anything else.
    final Project project = Dom.of(Project.class, Map.of("getComponent", (Function<Object[], Object>)args -> args[0] == JavaPsiFacade.class ? facade : modules));
    final ModuleRootManager roots = Dom.of(ModuleRootManager.class, Map.of("getContentRoots", new VirtualFile[]{root}));
    // The module reaches its content root, the temp directory, through ModuleRootManager; any
    // other component it is asked for is null.
    module[0] = Dom.of(Module.class, Map.of("getProject", project, "getComponent", (Function<Object[], Object>)args -> args[0] == ModuleRootManager.class ? roots : null));
    final List<PsiFile> pages = new ArrayList<>();
    // The folder lists whatever pages holds at the time it is asked, so it sees both pages
    // although they are added after it is built.
    final PsiDirectory folder = Dom.of(PsiDirectory.class, Map.of("getFiles", (Function<Object[], Object>)args -> pages.toArray(new PsiFile[0])));
    for (String name : names) {
      final VirtualFile file = root.findChild(name);
      // A one-slot array lets getOriginalFile answer the page itself, which does not exist yet
      // when its answers are written.
      final PsiFile[] page = new PsiFile[1];
      page[0] = Dom.of(PsiFile.class, Map.of("getName", name, "getVirtualFile", file, "getProject", project, "getContainingDirectory", folder,
                                             "getOriginalFile", (Function<Object[], Object>)args -> page[0], "getFileType", file.getFileType()));
      pages.add(page[0]);
    }
    final XmlTag tag = Dom.of(XmlTag.class, Map.of("getNamespace", "http://java.sun.com/jsf/html", "getLocalName", "commandButton"));
    final XmlAttribute attribute = Dom.of(XmlAttribute.class, Map.of("getName", "action", "getLocalName", "action", "getParent", tag));
    // The outcome sits in index.xhtml, the first page, and registration.xhtml, the second, is what
    // it must resolve to.
    final XmlAttributeValue value = Dom.of(XmlAttributeValue.class, Map.of("getParent", attribute, "getValue", "registration", "getText", "\"registration\"",
                                                                           "getContainingFile", pages.get(0), "getProject", project));
    final Registrations registrations = new Registrations();
    new JsfReferenceContributor().registerReferenceProviders(registrations);
    // Only the first reference of the first accepting provider is taken as the outcome.
    final PsiReference outcome = registrations.providersFor(value).get(0).getReferencesByElement(value, new ProcessingContext())[0];
    assertSame(pages.get(1), outcome.resolve());
  }

  /** {@code <composite-library-name> mylib </composite-library-name>}: the library name is referenced without the blanks around it. */
  @Test
  void aCompositeLibraryNameIsReferencedWithoutItsBlanks() {
    final String text = "<composite-library-name> mylib </composite-library-name>";
    // The opening tag takes 24 characters, so the value with its blanks spans 24 to 31, and mylib
    // alone spans 25 to 30 of the text.
    final XmlTagValue value = Dom.of(XmlTagValue.class, Map.of("getText", " mylib ", "getTextRange", new TextRange(24, 31)));
    final XmlTag tag = Dom.of(XmlTag.class, Map.of("getLocalName", "composite-library-name", "getText", text, "getValue", value,
                                                   "getTextRange", new TextRange(0, text.length())));
    final Registrations registrations = new Registrations();
    new JsfReferenceContributor().registerReferenceProviders(registrations);
    // Only the first provider accepting the tag is run.
    final PsiReference[] references = registrations.providersFor(tag).get(0).getReferencesByElement(tag, new ProcessingContext());
    assertEquals(1, references.length);
    // The range is applied to the whole tag text, so it is relative to the tag and not to its
    // value.
    assertEquals("mylib", references[0].getRangeInElement().substring(text));
  }

  @Test
  void registeredComponentLibrariesDescribeTheirNumberAndPathAttributes() {
    // Every registered library must describe at least one attribute provider; a failure message
    // names the library's class.
    for (JsfComponentLibraryReferenceProvider library : JsfComponentLibraryReferenceProvider.EP_NAME.getExtensions()) {
      assertFalse(library.getXmlAttrValueProviders().isEmpty(), library.getClass().getName());
    }
    final Registrations registrations = new Registrations();
    new JsfReferenceContributor().registerReferenceProviders(registrations);
    // Each of these attributes gets exactly one provider, the shared number provider instance of
    // its kind, and nothing else.
    assertEquals(List.of(IntegerReferenceProvider.getInstance()), registrations.providersFor(attributeValue("http://java.sun.com/jsf/html", "dataTable", "rows")));
    assertEquals(List.of(DoubleReferenceProvider.getInstance()), registrations.providersFor(attributeValue("http://java.sun.com/jsf/core", "validateDoubleRange", "minimum")));
    assertEquals(List.of(FloatReferenceProvider.getInstance()), registrations.providersFor(attributeValue("http://richfaces.org/rich", "inputNumberSlider", "step")));
    // A path attribute gets a single wrapping path provider, checked by type since no shared
    // instance is compared.
    final List<PsiReferenceProvider> paths = registrations.providersFor(attributeValue("http://richfaces.org/a4j", "include", "viewId"));
    assertEquals(1, paths.size());
    assertInstanceOf(JsfWrappingPathReferenceProvider.class, paths.get(0));
  }

  @Test
  void componentLibraryAttributesGetTheProvidersTheirDescriptionsName(@TempDir Path dir) throws Exception {
    // The extension point holds five libraries in all.
    assertEquals(5, JsfComponentLibraryReferenceProvider.EP_NAME.getExtensions().length);

    // A description with one integer attribute and one path attribute whose data is false.
    final Path description = Files.writeString(dir.resolve("rich.xml"), "<providers>"
      + "<provider namespace='http://richfaces.org/rich' tag='inputNumberSlider' attr='step' provider='integer'/>"
      + "<provider namespace='http://richfaces.org/a4j' tag='include' attr='viewId' provider='path' data='false'/>"
      + "</providers>");
    // Read from the file URL into the attribute beans the library below hands out.
    final Set<XmlAttrValueReferenceProviderBeanInfo> attributes = JsfLoadHelper.getAttributes(description.toUri().toURL());
    final JsfComponentLibraryReferenceProvider library = new JsfComponentLibraryReferenceProvider() {
      public Set<XmlTagValueReferenceProviderBeanInfo> getXmlTagValueProviders() { return Collections.emptySet(); }

      public Set<XmlAttrValueReferenceProviderBeanInfo> getXmlAttrValueProviders() { return attributes; }
    };
    final Registrations registrations = new Registrations();
    // The libraries are passed in directly, here just this one.
    JsfReferenceContributor.registerComponentLibrariesProviders(registrations, new JsfComponentLibraryReferenceProvider[]{library});

    assertEquals(List.of(IntegerReferenceProvider.getInstance()), registrations.providersFor(attributeValue("http://richfaces.org/rich", "inputNumberSlider", "step")));
    // The namespace is part of the match: the same tag and attribute under another namespace get
    // no provider.
    assertTrue(registrations.providersFor(attributeValue("http://richfaces.org/a4j", "inputNumberSlider", "step")).isEmpty());
    final List<PsiReferenceProvider> paths = registrations.providersFor(attributeValue("http://richfaces.org/a4j", "include", "viewId"));
    assertEquals(1, paths.size());
    // The description's data value becomes the path provider's user data.
    assertEquals("false", ((JsfWrappingPathReferenceProvider)paths.get(0)).getUserData());
  }
}
