// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.RoamingTypeDisabled.
package com.intellij.openapi.util;

public interface RoamingTypeDisabled {
}
