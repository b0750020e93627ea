// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.converters.SpringResourceConverter.
package com.intellij.spring.model.converters;

public class SpringResourceConverter {
}
