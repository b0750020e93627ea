package com.intellij.javaee.web.artifact;

public interface WebFacetContextEvaluationService {
}
