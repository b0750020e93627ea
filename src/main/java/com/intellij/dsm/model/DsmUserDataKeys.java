/*
 * Keys for user data attached to DSM objects, here the analysis scope.
 */
package com.intellij.dsm.model;

import com.intellij.analysis.AnalysisScope;
import com.intellij.openapi.util.Key;

public interface DsmUserDataKeys {
  Key<AnalysisScope> ANALYSIS_SCOPE = Key.create("DSM_ANALYSIS_SCOPE");
}
