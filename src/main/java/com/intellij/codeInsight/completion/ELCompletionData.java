/*
 * Registers two EL completion variants that split every position in two. One covers positions
 * right after ".", "[" or ":" and completes references inside EL variables. The other covers all
 * remaining positions and also offers the EL operator and literal keywords. Both variants use the
 * EL function insert handler.
 */
package com.intellij.codeInsight.completion;

import com.intellij.psi.filters.NotFilter;
import com.intellij.psi.filters.TextFilter;
import com.intellij.psi.filters.TrueFilter;
import com.intellij.psi.filters.position.LeftNeighbour;
import com.intellij.psi.jsp.el.ELVariable;

public class ELCompletionData extends CompletionData {

  public ELCompletionData() {
    // The second variant reuses this filter negated, so each position matches exactly one of the
    // two variants.
    final LeftNeighbour afterDot = new LeftNeighbour(
      new TextFilter(new String[]{".", "[", ":"})
    );

    CompletionVariant variant = new CompletionVariant(afterDot);
    variant.includeScopeClass(ELVariable.class, true);
    variant.addCompletionFilter(TrueFilter.INSTANCE);
    variant.setInsertHandler(new ELFunctionInsertHandler());
    registerVariant(variant);

    final String[] keywords = new String[] {"and", "or", "not", "empty", "eq", "ne", "gt", "lt", "le", "ge", "true", "false", "null", "empty", "div", "mod"};
    variant = new CompletionVariant(new NotFilter(afterDot));
    variant.addCompletion(keywords);
    variant.includeScopeClass(ELVariable.class, true);
    variant.addCompletionFilter(TrueFilter.INSTANCE);
    variant.setInsertHandler(new ELFunctionInsertHandler());
    registerVariant(variant);
  }

}
