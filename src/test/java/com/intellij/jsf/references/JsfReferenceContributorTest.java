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
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.WebPathReferenceProvider;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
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

import static org.junit.jupiter.api.Assertions.*;

class JsfReferenceContributorTest {
  /** Each provider registered, with the pattern of the elements it is for. */
  private static final class Registrations implements PsiReferenceRegistrar {
    final List<ElementPattern<?>> patterns = new ArrayList<>();
    final List<PsiReferenceProvider> providers = new ArrayList<>();

    public void registerReferenceProvider(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider) {
      patterns.add(pattern);
      providers.add(provider);
    }

    public void registerReferenceProvider(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider, double priority) {
      registerReferenceProvider(pattern, provider);
    }

    List<PsiReferenceProvider> providersFor(Object element) {
      final List<PsiReferenceProvider> result = new ArrayList<>();
      for (int i = 0; i < patterns.size(); i++) if (patterns.get(i).accepts(element)) result.add(providers.get(i));
      return result;
    }
  }

  /** The value of the attribute on a tag of the namespace. */
  private static XmlAttributeValue attributeValue(String namespace, String tagName, String attributeName) {
    final XmlTag tag = Dom.of(XmlTag.class, Map.of("getNamespace", namespace, "getLocalName", tagName));
    final XmlAttribute attribute = Dom.of(XmlAttribute.class, Map.of("getLocalName", attributeName, "getParent", tag));
    return Dom.of(XmlAttributeValue.class, Map.of("getParent", attribute));
  }

  @Test
  void faceletsTemplatePathsGetWebPathReferences() {
    final Registrations registrations = new Registrations();
    new JsfReferenceContributor().registerReferenceProviders(registrations);
    assertFalse(registrations.providers.contains(null));
    final List<PsiReferenceProvider> providers = registrations.providersFor(attributeValue("http://java.sun.com/jsf/facelets", "composition", "template"));
    assertEquals(1, providers.size());
    assertInstanceOf(WebPathReferenceProvider.class, providers.get(0));
  }

  /** {@code <h:commandButton action="home?faces-redirect=true"/>}: the outcome and, after the '?', the redirect parameter. */
  @Test
  void anActionOutcomeIsReferencedInsideItsQuotesAndItsRedirectParameterApart() {
    final XmlTag tag = Dom.of(XmlTag.class, Map.of("getNamespace", "http://java.sun.com/jsf/html", "getLocalName", "commandButton"));
    final XmlAttribute attribute = Dom.of(XmlAttribute.class, Map.of("getName", "action", "getLocalName", "action", "getParent", tag));
    final XmlAttributeValue value = Dom.of(XmlAttributeValue.class, Map.of("getParent", attribute, "getValue", "home?faces-redirect=true",
                                                                           "getText", "\"home?faces-redirect=true\""));
    final Registrations registrations = new Registrations();
    new JsfReferenceContributor().registerReferenceProviders(registrations);
    final List<PsiReference> references = new ArrayList<>();
    for (PsiReferenceProvider provider : registrations.providersFor(value)) {
      references.addAll(List.of(provider.getReferencesByElement(value, new ProcessingContext())));
    }
    assertEquals(2, references.size());
    assertEquals("home?faces-redirect=true", references.get(0).getCanonicalText());
    assertEquals("faces-redirect=true", references.get(1).getRangeInElement().substring(value.getText()));
    assertEquals(List.of("faces-redirect=true", "faces-redirect=false"), List.of(references.get(1).getVariants()));
  }

  @Test
  void registeredComponentLibrariesDescribeTheirNumberAndPathAttributes() {
    for (JsfComponentLibraryReferenceProvider library : JsfComponentLibraryReferenceProvider.EP_NAME.getExtensions()) {
      assertFalse(library.getXmlAttrValueProviders().isEmpty(), library.getClass().getName());
    }
    final Registrations registrations = new Registrations();
    new JsfReferenceContributor().registerReferenceProviders(registrations);
    assertEquals(List.of(IntegerReferenceProvider.getInstance()), registrations.providersFor(attributeValue("http://java.sun.com/jsf/html", "dataTable", "rows")));
    assertEquals(List.of(DoubleReferenceProvider.getInstance()), registrations.providersFor(attributeValue("http://java.sun.com/jsf/core", "validateDoubleRange", "minimum")));
    assertEquals(List.of(FloatReferenceProvider.getInstance()), registrations.providersFor(attributeValue("http://richfaces.org/rich", "inputNumberSlider", "step")));
    final List<PsiReferenceProvider> paths = registrations.providersFor(attributeValue("http://richfaces.org/a4j", "include", "viewId"));
    assertEquals(1, paths.size());
    assertInstanceOf(JsfWrappingPathReferenceProvider.class, paths.get(0));
  }

  @Test
  void componentLibraryAttributesGetTheProvidersTheirDescriptionsName(@TempDir Path dir) throws Exception {
    assertEquals(5, JsfComponentLibraryReferenceProvider.EP_NAME.getExtensions().length);

    final Path description = Files.writeString(dir.resolve("rich.xml"), "<providers>"
      + "<provider namespace='http://richfaces.org/rich' tag='inputNumberSlider' attr='step' provider='integer'/>"
      + "<provider namespace='http://richfaces.org/a4j' tag='include' attr='viewId' provider='path' data='false'/>"
      + "</providers>");
    final Set<XmlAttrValueReferenceProviderBeanInfo> attributes = JsfLoadHelper.getAttributes(description.toUri().toURL());
    final JsfComponentLibraryReferenceProvider library = new JsfComponentLibraryReferenceProvider() {
      public Set<XmlTagValueReferenceProviderBeanInfo> getXmlTagValueProviders() { return Collections.emptySet(); }

      public Set<XmlAttrValueReferenceProviderBeanInfo> getXmlAttrValueProviders() { return attributes; }
    };
    final Registrations registrations = new Registrations();
    JsfReferenceContributor.registerComponentLibrariesProviders(registrations, new JsfComponentLibraryReferenceProvider[]{library});

    assertEquals(List.of(IntegerReferenceProvider.getInstance()), registrations.providersFor(attributeValue("http://richfaces.org/rich", "inputNumberSlider", "step")));
    assertTrue(registrations.providersFor(attributeValue("http://richfaces.org/a4j", "inputNumberSlider", "step")).isEmpty());
    final List<PsiReferenceProvider> paths = registrations.providersFor(attributeValue("http://richfaces.org/a4j", "include", "viewId"));
    assertEquals(1, paths.size());
    assertEquals("false", ((JsfWrappingPathReferenceProvider)paths.get(0)).getUserData());
  }
}
