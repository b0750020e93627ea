/*
 * String-keyed stub index for inter-type classes, registered under its own key and reached through
 * one shared instance. Callers of get never query the raw scope: it is wrapped in an AspectJ
 * source filter first, so results are limited to files that filter accepts. The key has to match
 * the one that AspectJ stubs are written under.
 */
package com.intellij.lang.aspectj.index.stub;

import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.lang.aspectj.search.AspectJSourceFilterScope;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Index of Java classes defined by ITD declarations and found in AJ source.
 */
public class AspectJInterTypeClassIndex extends StringStubIndexExtension<PsiInterTypeClass> {
  /**
   * Index key under which stub serialization records inter-type classes; lookups return nothing
   * useful if stubs are indexed under a different key.
   */
  public static final StubIndexKey<String, PsiInterTypeClass> KEY = StubIndexKey.createIndexKey("aj.itd.class");
  private final static AspectJInterTypeClassIndex ourInstance = new AspectJInterTypeClassIndex();

  public static AspectJInterTypeClassIndex getInstance() {
    return ourInstance;
  }

  @Override
  @NotNull
  public StubIndexKey<String, PsiInterTypeClass> getKey() {
    return KEY;
  }

  public Collection<PsiInterTypeClass> get(final String s, final Project project, final GlobalSearchScope scope) {
    // The caller's scope is wrapped in AspectJSourceFilterScope before the inherited lookup, so
    // matches outside the files that filter admits are dropped.
    return super.get(s, project, new AspectJSourceFilterScope(scope, project));
  }
}
