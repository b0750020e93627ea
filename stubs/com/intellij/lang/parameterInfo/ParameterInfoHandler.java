// Stand-in for the host IDE (not rebuilt): com.intellij.lang.parameterInfo.ParameterInfoHandler.
package com.intellij.lang.parameterInfo;

import com.intellij.codeInsight.lookup.LookupElement;

/** Shows the parameters of the call at the caret. */
public interface ParameterInfoHandler<ParameterOwner, ParameterType> {
  boolean couldShowInLookup();

  Object[] getParametersForLookup(LookupElement item, ParameterInfoContext context);

  Object[] getParametersForDocumentation(ParameterType p, ParameterInfoContext context);

  ParameterOwner findElementForParameterInfo(CreateParameterInfoContext context);

  void showParameterInfo(ParameterOwner element, CreateParameterInfoContext context);

  ParameterOwner findElementForUpdatingParameterInfo(UpdateParameterInfoContext context);

  void updateParameterInfo(ParameterOwner parameterOwner, UpdateParameterInfoContext context);

  String getParameterCloseChars();

  boolean tracksParameterIndex();

  void updateUI(ParameterType p, ParameterInfoUIContext context);
}
