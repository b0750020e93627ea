/*
 * Tests the faces-config DOM model through its annotations and the host's DOM, reading tag names
 * from SubTag and SubTagsList annotations. It instantiates converters and presentation providers
 * declared by Convert and Presentation annotations. It takes implementation classes from the
 * faces-config file description registered as an extension. Elements are mocked with Dom.of, or
 * built from an implementation class with Dom.impl, answering only the named methods. A converter
 * on a managed property's name resolves properties through the enclosing bean's class. The
 * managed-beans inspection then reports a value whose property type disagrees with the declared
 * property class.
 */
package com.intellij.jsf.model.xml;

import com.intellij.ide.presentation.Presentation;
import com.intellij.ide.presentation.PresentationProvider;
import com.intellij.javaee.module.Dom;
import com.intellij.jsf.converters.model.AsteriskPathReferenceConverter;
import com.intellij.jsf.converters.model.FacesPathReferenceConverter;
import com.intellij.jsf.highlighting.xml.JsfManagedBeansInconsistencyInspection;
import com.intellij.jsf.model.xml.converter.JsfDomConverter;
import com.intellij.jsf.model.xml.managedBeans.ManagedBean;
import com.intellij.jsf.model.xml.managedBeans.ManagedProperty;
import com.intellij.jsf.model.xml.managedBeans.PropertyBean;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ListEntries;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ListItem;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ValuableProperty;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.beanProperties.BeanProperty;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.DomFileDescription;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;
import com.intellij.util.xml.SubTagsList;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

/** The model's annotations as the host's DOM reads them: tag names, value converters and presentations. */
class FacesDomAnnotationsTest {
  /**
   * Reads the Convert annotation on the named getter and creates its converter with the
   * no-argument constructor; a getter without Convert makes this throw NullPointerException.
   */
  private static Converter<?> converterOf(Class<?> element, String getter) throws Exception {
    return element.getMethod(getter).getAnnotation(Convert.class).value().getDeclaredConstructor().newInstance();
  }

  private static String nameOf(Class<?> element, Object instance) throws Exception {
    // Creates the provider class named by the element type's Presentation annotation, so the name
    // comes from that provider, not from the mock.
    final PresentationProvider provider = element.getAnnotation(Presentation.class).provider().getDeclaredConstructor().newInstance();
    return provider.getName(instance);
  }

  @Test
  void facesConfigModelIsMappedToItsTagsConvertersAndPresentations() throws Exception {
    // The converter's id element maps to the converter-id tag.
    assertEquals("converter-id", JsfDomConverter.class.getMethod("getId").getAnnotation(SubTag.class).value());

    // A from-view-id uses the asterisk converter so that wildcard paths are accepted.
    assertInstanceOf(AsteriskPathReferenceConverter.class, converterOf(NavigationRule.class, "getFromViewId"));
    final Converter<?> toViewId = converterOf(NavigationCase.class, "getToViewId");
    assertInstanceOf(FacesPathReferenceConverter.class, toViewId);
    // The to-view-id converter must not be the asterisk one used for from-view-id.
    assertFalse(toViewId instanceof AsteriskPathReferenceConverter);

    final GenericDomValue<?> id = Dom.of(GenericDomValue.class, Map.of("getStringValue", "dateTime"));
    // A converter's presentation name is its id's string value, here "dateTime".
    assertEquals("dateTime", nameOf(JsfDomConverter.class, Dom.of(JsfDomConverter.class, Map.of("getId", id))));
    assertEquals("Faces Config", nameOf(FacesConfig.class, Dom.of(FacesConfig.class, Map.of())));
  }

  @Test
  void listEntriesAndManagedPropertyNamesAsTheDomMakesThem() throws Exception {
    assertEquals("value", ListEntries.class.getMethod("addElement", int.class).getAnnotation(SubTagsList.class).tagName());
    assertEquals("null-value", ListEntries.class.getMethod("addNullElement", int.class).getAnnotation(SubTagsList.class).tagName());
    // addElement and addNullElement each create one tag kind, and getValues returns both kinds,
    // listed as value then null-value.
    assertArrayEquals(new String[]{"value", "null-value"}, ListEntries.class.getMethod("getValues").getAnnotation(SubTagsList.class).value());

    // a list entry as the host's DOM makes it from the faces-config description registered in the descriptor
    DomFileDescription<?> faces = null;
    // If several descriptions have FacesConfig as root, the last one wins; if none does, faces
    // stays null and the lookup below throws.
    for (DomFileDescription<?> description : Extensions.getExtensions(new ExtensionPointName<DomFileDescription<?>>("com.intellij.dom.fileDescription"))) {
      if (description.getRootElementClass() == FacesConfig.class) faces = description;
    }
    // getImplementations maps the model interface to the class the DOM instantiates for it.
    final Class<?> itemClass = faces.getImplementations().get(ListItem.class);
    // isNullValue is decided by the element's tag name alone: "null-value" gives true, "value"
    // gives false.
    assertTrue(((ListItem)Dom.impl(itemClass, Map.of("getXmlElementName", "null-value"))).isNullValue());
    assertFalse(((ListItem)Dom.impl(itemClass, Map.of("getXmlElementName", "value"))).isNullValue());

    // a managed property's name: the properties its bean's class sets
    final PsiMethod setter = Dom.of(PsiMethod.class, Map.of("getName", "setName", "getParameterList", Dom.of(PsiParameterList.class, Map.of("getParametersCount", 1))));
    // Only "setName" finds a method; any other name gives an empty array.
    final PsiClass beanClass = Dom.of(PsiClass.class, Map.of("findMethodsByName", (Function<Object[], Object>)args ->
      "setName".equals(args[0]) ? new PsiMethod[]{setter} : PsiMethod.EMPTY_ARRAY));
    final ManagedBean bean = Dom.of(ManagedBean.class, Map.of("getManagedBeanClass", Dom.of(GenericDomValue.class, Map.of("getValue", beanClass))));
    // The name value's parent of type ManagedBean is the bean, whose class is beanClass; the
    // context's invocation element is this name value.
    final GenericDomValue<?> name = Dom.of(GenericDomValue.class, Map.of("getParentOfType", bean));
    final ConvertContext context = Dom.of(ConvertContext.class, Map.of("getInvocationElement", name));
    @SuppressWarnings("unchecked")
    final Converter<Set<BeanProperty>> converter = (Converter<Set<BeanProperty>>)converterOf(ManagedProperty.class, "getPropertyName");
    // "name" is resolved through the bean class: setName with one parameter yields a single
    // property whose method is that setter.
    final Set<BeanProperty> properties = converter.fromString("name", context);
    assertEquals(1, properties.size());
    assertSame(setter, properties.iterator().next().getMethod());
    // toString maps the property set back to the property name.
    assertEquals("name", converter.toString(properties, context));
    // No setAge exists, so the text gives null instead of an empty set.
    assertNull(converter.fromString("age", context));

    // a managed property with a null-value or a value tag, and the inspection's problem on its class
    final Class<?> propertyClass = faces.getImplementations().get(ValuableProperty.class);
    // Builds a tag whose findFirstSubTag returns a child tag only for the given child name.
    final Function<String, XmlTag> tagWith = child -> Dom.of(XmlTag.class, Map.of("findFirstSubTag", (Function<Object[], Object>)args ->
      child.equals(args[0]) ? Dom.of(XmlTag.class, Map.of()) : null));
    // A property with a null-value sub tag reports isNullValue true.
    assertTrue(((ValuableProperty)Dom.impl(propertyClass, Map.of("getXmlTag", tagWith.apply("null-value")))).isNullValue());
    // The property's bean type is int while its declared property class is boolean, which is the
    // mismatch the inspection must report.
    final ValuableProperty count = (ValuableProperty)Dom.impl(propertyClass, Map.of("getXmlTag", tagWith.apply("value"),
      "getPropertyName", Dom.of(GenericDomValue.class, Map.of("getValue", Set.of(Dom.of(BeanProperty.class, Map.of("getPropertyType", PsiType.INT))))),
      "getPropertyClass", Dom.of(GenericDomValue.class, Map.of("getValue", PsiType.BOOLEAN))));
    assertFalse(count.isNullValue());
    // isValid is true so that the inspection looks at the root element and its managed beans.
    final FacesConfig config = Dom.of(FacesConfig.class, Map.of("isValid", true,
      "getManagedBeans", List.of(Dom.of(PropertyBean.class, Map.of("getManagedProperties", List.of(count))))));
    final List<Object> reported = new ArrayList<>();
    // The holder records the first two arguments of each createProblem call, the element and the
    // message, and returns null.
    final DomElementAnnotationHolder holder = Dom.of(DomElementAnnotationHolder.class, Map.of("createProblem", (Function<Object[], Object>)args -> {
      reported.add(args[0]);
      reported.add(args[1]);
      return null;
    }));
    new JsfManagedBeansInconsistencyInspection().checkFileElement(Dom.of(DomFileElement.class, Map.of("getRootElement", config)), holder);
    // Exactly one problem is expected, placed on the property-name value, with a message naming
    // the declared class boolean.
    assertEquals(List.of(count.getPropertyName(), "Incorrect property type: boolean"), reported);
  }
}
