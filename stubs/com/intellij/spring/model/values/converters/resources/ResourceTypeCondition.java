// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.values.converters.resources.ResourceTypeCondition.
package com.intellij.spring.model.values.converters.resources;

public class ResourceTypeCondition {
}
