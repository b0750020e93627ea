// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.jam.stereotype.SpringStereotypeElement.
package com.intellij.spring.model.jam.stereotype;

public class SpringStereotypeElement {
}
