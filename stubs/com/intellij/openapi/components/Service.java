// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.components.Service.
package com.intellij.openapi.components;

/**
 * Invisible to reflection here.
 */
public @interface Service {
}
