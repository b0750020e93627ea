package com.intellij.javaee.web;

import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.javaee.NewAbstractDataHolder;
import com.intellij.javaee.model.xml.web.Filter;
import com.intellij.javaee.web.facet.WebFacet;

import java.util.Collections;

/**
 * What the filter dialogs collect: the filter's name, its class and where a new class goes. installTo writes what was
 * set into a filter element.
 */
public class FilterDataHolder extends NewAbstractDataHolder {
  private final Filter myFilter;

  /** A new filter of the facet, named uniquely among the facet's filters. */
  public FilterDataHolder(WebFacet facet) {
    // myFilter stays null here, so the name of every existing filter counts as taken.
    super(facet.getModule(), facet.getWebModel().getFilters(), "Filter");
    myFilter = null;
    setName(getUniqueName());
  }

  /** The data of an existing filter (its own name does not count as taken). */
  public FilterDataHolder(Filter filter) {
    // No other filters are passed, so no other filter's name is checked for a clash.
    super(filter.getModule(), Collections.emptyList(), "Filter");
    myFilter = filter;
    setName(filter.getFilterName().getStringValue());
    setClassName(filter.getFilterClass().getStringValue());
  }

  /**
   * Each object must be a CommonFilter or the cast fails; the filter being edited gives null, so
   * its own name never clashes.
   */
  protected String getObjectName(Object object) {
    return object == myFilter ? null : ((CommonFilter)object).getFilterName().getStringValue();
  }

  public String getNamePrefix(JavaeeCodeStyleSettings settings) {
    return settings.FILTER_DD_PREFIX;
  }

  public String getNameSuffix(JavaeeCodeStyleSettings settings) {
    return settings.FILTER_DD_SUFFIX;
  }

  /** Writes the name and the class into the filter; what was not set is left as it is. */
  public void installTo(Filter filter) {
    if (getName() != null) filter.getFilterName().setStringValue(getName());
    if (getClassName() != null) filter.getFilterClass().setStringValue(getClassName());
  }
}
