// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.values.converters.SpringValueConditionFactory.
package com.intellij.spring.model.values.converters;

public interface SpringValueConditionFactory {
}
