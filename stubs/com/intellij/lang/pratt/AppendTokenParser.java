// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.AppendTokenParser.
package com.intellij.lang.pratt;

import com.intellij.psi.tree.IElementType;

/** Consumes the token, parses further, and wraps just that (not the results before it) into the returned type. */
public abstract class AppendTokenParser extends TokenParser {
  public static final AppendTokenParser JUST_APPEND = new AppendTokenParser() {
    protected IElementType parseAppend(PrattBuilder builder) {
      return null;
    }
  };

  public boolean parseToken(PrattBuilder builder) {
    MutableMarker marker = builder.mark();
    builder.advance();
    IElementType type = parseAppend(builder);
    if (type != null) marker.finish(type);
    else marker.drop();
    return true;
  }

  protected abstract IElementType parseAppend(PrattBuilder builder);
}
