// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.java.stubs.JavaLightStubBuilder.
package com.intellij.psi.impl.java.stubs;

public class JavaLightStubBuilder extends com.intellij.psi.stubs.LightStubBuilder {
}
