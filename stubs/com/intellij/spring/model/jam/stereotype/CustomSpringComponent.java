// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.jam.stereotype.CustomSpringComponent.
package com.intellij.spring.model.jam.stereotype;

public class CustomSpringComponent {
}
