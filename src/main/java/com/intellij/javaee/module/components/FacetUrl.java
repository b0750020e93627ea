/*
 * Builds a two-element path for a facet: the project of its module, followed by the facet itself.
 */
package com.intellij.javaee.module.components;

import com.intellij.facet.Facet;

import org.jetbrains.annotations.NotNull;

public class FacetUrl {

  public static Object[] getPath(@NotNull final Facet facet) {
    return new Object[] { facet.getModule().getProject(), facet };
  }
}
