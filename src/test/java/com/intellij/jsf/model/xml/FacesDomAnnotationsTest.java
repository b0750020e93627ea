package com.intellij.jsf.model.xml;

import com.intellij.ide.presentation.Presentation;
import com.intellij.ide.presentation.PresentationProvider;
import com.intellij.javaee.module.Dom;
import com.intellij.jsf.converters.model.AsteriskPathReferenceConverter;
import com.intellij.jsf.converters.model.FacesPathReferenceConverter;
import com.intellij.jsf.model.xml.converter.JsfDomConverter;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The model's annotations as the host's DOM reads them: tag names, value converters and presentations. */
class FacesDomAnnotationsTest {
  private static Converter<?> converterOf(Class<?> element, String getter) throws Exception {
    return element.getMethod(getter).getAnnotation(Convert.class).value().getDeclaredConstructor().newInstance();
  }

  private static String nameOf(Class<?> element, Object instance) throws Exception {
    final PresentationProvider provider = element.getAnnotation(Presentation.class).provider().getDeclaredConstructor().newInstance();
    return provider.getName(instance);
  }

  @Test
  void facesConfigModelIsMappedToItsTagsConvertersAndPresentations() throws Exception {
    assertEquals("converter-id", JsfDomConverter.class.getMethod("getId").getAnnotation(SubTag.class).value());

    assertInstanceOf(AsteriskPathReferenceConverter.class, converterOf(NavigationRule.class, "getFromViewId"));
    final Converter<?> toViewId = converterOf(NavigationCase.class, "getToViewId");
    assertInstanceOf(FacesPathReferenceConverter.class, toViewId);
    assertFalse(toViewId instanceof AsteriskPathReferenceConverter);

    final GenericDomValue<?> id = Dom.of(GenericDomValue.class, Map.of("getStringValue", "dateTime"));
    assertEquals("dateTime", nameOf(JsfDomConverter.class, Dom.of(JsfDomConverter.class, Map.of("getId", id))));
    assertEquals("Faces Config", nameOf(FacesConfig.class, Dom.of(FacesConfig.class, Map.of())));
  }
}
