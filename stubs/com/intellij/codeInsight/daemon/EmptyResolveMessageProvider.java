// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.EmptyResolveMessageProvider.
package com.intellij.codeInsight.daemon;

public interface EmptyResolveMessageProvider {
  /** The message (a MessageFormat pattern over the reference text) shown when nothing resolves. */
  default String getUnresolvedMessagePattern() { return "Cannot resolve ''{0}''"; }
}
