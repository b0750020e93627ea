// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.JavaLightStubBuilder.
package com.intellij.psi.impl.source;

public class JavaLightStubBuilder extends com.intellij.psi.stubs.LightStubBuilder {
}
