// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.XHtmlCompletionData.
package com.intellij.codeInsight.completion;

/** The completion rules of XHTML; the stand-in host registers none of its own. */
public class XHtmlCompletionData extends CompletionData {
}
