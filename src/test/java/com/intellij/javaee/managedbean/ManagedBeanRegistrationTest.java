/*
 * Tests that a project yields the managed bean service implementation, and that the EJB annotation
 * contributor gives the right member meta to classes annotated @ManagedBean and to members
 * annotated @WebServiceRef. Each test hands the contributor a SemRegistrar that keeps only
 * registrations under the member meta key. It then checks that the recorded patterns accept an
 * element with the matching annotation and reject one with a different annotation.
 */
package com.intellij.javaee.managedbean;

import com.intellij.jam.JamService;
import com.intellij.javaee.model.annotations.ejb.EjbJamContributor;
import com.intellij.javaee.model.annotations.ejb.ServiceRefImpl;
import com.intellij.javaee.model.annotations.managedbean.ManagedBeanImpl;
import com.intellij.javaee.module.Dom;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierList;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemKey;
import com.intellij.semantic.SemRegistrar;
import com.intellij.util.NullableFunction;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

/** Managed beans: the project service the inspection asks and the annotation model's meta for @ManagedBean classes. */
class ManagedBeanRegistrationTest {
  /**
   * Returns a PsiClass whose modifier list finds an annotation only for the exact qualified name
   * given; findAnnotation receives that name as args[0], and any other name gets null.
   */
  private static PsiClass annotated(String annotation) {
    final PsiModifierList modifiers = Dom.of(PsiModifierList.class, Map.of("findAnnotation", (Function<Object[], Object>)args ->
      annotation.equals(args[0]) ? Dom.of(PsiAnnotation.class, Map.of()) : null));
    return Dom.of(PsiClass.class, Map.of("getModifierList", modifiers));
  }

  @Test
  void managedBeanClassesGetTheManagedBeanMeta() {
    final Project project = Dom.of(Project.class, Map.of());
    // Asking the project for ManagedBeanService must give an instance of ManagedBeanServiceImpl.
    assertInstanceOf(ManagedBeanServiceImpl.class, ServiceManager.getService(project, ManagedBeanService.class));

    // The two lists run in parallel: the pattern at index i belongs to the provider at index i.
    final List<NullableFunction<PsiElement, ?>> metaProviders = new ArrayList<>();
    final List<ElementPattern<?>> places = new ArrayList<>();
    // Records only registrations under JamService.MEMBER_META_KEY; registrations under any other
    // key are dropped.
    final SemRegistrar registrar = new SemRegistrar() {
      @SuppressWarnings("unchecked")
      public <T, V extends PsiElement> void registerSemElementProvider(SemKey<T> key, ElementPattern<? extends V> place, NullableFunction<V, ? extends T> provider) {
        if (key == JamService.MEMBER_META_KEY) {
          places.add(place);
          metaProviders.add((NullableFunction<PsiElement, ?>)provider);
        }
      }
    };
    // Only contributors that are EjbJamContributor instances register into the recorder.
    for (SemContributor contributor : ExtensionPointName.<SemContributor>create("com.intellij.semContributor").getExtensions()) {
      if (contributor instanceof EjbJamContributor) ((EjbJamContributor)contributor).registerSemProviders(registrar);
    }
    final PsiClass bean = annotated("javax.annotation.ManagedBean");
    final PsiClass plain = annotated("javax.annotation.Other");
    boolean found = false;
    for (int i = 0; i < places.size(); i++) {
      // A registration counts only when its provider maps the bean class to the managed bean meta
      // and its pattern accepts that class.
      if (metaProviders.get(i).fun(bean) == ManagedBeanImpl.MANAGED_BEAN_META && places.get(i).accepts(bean)) {
        found = true;
        // The same pattern must reject a class annotated with another name.
        assertFalse(places.get(i).accepts(plain));
      }
    }
    // At least one registration must have matched.
    assertTrue(found);
  }

  /** A member annotated @WebServiceRef gets the service reference meta; a web service endpoint class does not. */
  @Test
  void webServiceRefMembersGetTheServiceReferenceMeta() {
    // The helper builds a PsiClass, which here plays the member carrying @WebServiceRef.
    final PsiClass ref = annotated("javax.xml.ws.WebServiceRef");
    final List<ElementPattern<?>> places = new ArrayList<>();
    final SemRegistrar registrar = new SemRegistrar() {
      @SuppressWarnings("unchecked")
      public <T, V extends PsiElement> void registerSemElementProvider(SemKey<T> key, ElementPattern<? extends V> place, NullableFunction<V, ? extends T> provider) {
        // Each provider is called on ref at registration time, and only the patterns whose
        // provider answers SERVICE_META are kept.
        if (key == JamService.MEMBER_META_KEY && ((NullableFunction<PsiElement, ?>)provider).fun(ref) == ServiceRefImpl.SERVICE_META) places.add(place);
      }
    };
    for (SemContributor contributor : ExtensionPointName.<SemContributor>create("com.intellij.semContributor").getExtensions()) {
      if (contributor instanceof EjbJamContributor) ((EjbJamContributor)contributor).registerSemProviders(registrar);
    }
    // At least one such pattern must have been registered.
    assertFalse(places.isEmpty());
    for (ElementPattern<?> place : places) {
      assertTrue(place.accepts(ref));
      // A class annotated javax.jws.WebService must be rejected by every kept pattern.
      assertFalse(place.accepts(annotated("javax.jws.WebService")));
    }
  }
}
