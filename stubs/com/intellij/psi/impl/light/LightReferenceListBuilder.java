// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightReferenceListBuilder.
package com.intellij.psi.impl.light;

public class LightReferenceListBuilder {
}
