/*
 * Checks the navigation graph models built from faces-config navigation rules.
 * FacesNavigationDataModel turns every from-view-id and target into a node and every case with a
 * non-blank target into an edge; FacesPageGraphDataModel keeps only the cases of rules that match
 * one page and the cases that lead to it. One CONFIG with three rules is shared by both tests.
 */
package com.intellij.jsf.yfilesGraph;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.module.Dom;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FacesGraphDataModelTest {
  private static <T> T dom(Class<T> type, Object... answers) {
    final Map<String, Object> map = new HashMap<>();
    // Answers come as name and value pairs; an odd count fails on answers[i + 1].
    for (int i = 0; i < answers.length; i += 2) map.put((String)answers[i], answers[i + 1]);
    return Dom.of(type, map);
  }

  private static GenericDomValue<?> value(String text) {
    return dom(GenericDomValue.class, "getStringValue", text);
  }

  private static NavigationCase navigationCase(String action, String outcome, String to) {
    // Each case is valid and answers its action, outcome and target as string values, any of which
    // may be null.
    return dom(NavigationCase.class, "isValid", true, "getFromAction", value(action), "getFromOutcome", value(outcome), "getToViewId", value(to));
  }

  private static NavigationRule rule(String from, NavigationCase... cases) {
    return dom(NavigationRule.class, "getFromViewId", value(from), "getNavigationCases", Arrays.asList(cases));
  }

  private static final NavigationCase LOGIN_OK = navigationCase("#{login.check}", "ok", "/home.jsp");
  private static final NavigationCase LOGOUT = navigationCase(null, "logout", "/login.jsp");
  /**
   * With neither action nor outcome, its edge name is empty.
   */
  private static final NavigationCase HELP = navigationCase(null, null, "/help.jsp");
  /**
   * A blank target: this case makes no edge and its target no node.
   */
  private static final NavigationCase BLANK = navigationCase(null, "x", "  ");
  private static final FacesConfig CONFIG = dom(FacesConfig.class, "getNavigationRules", List.of(
      rule("/login.jsp", LOGIN_OK, BLANK), rule("/pages/*", LOGOUT), rule(null, HELP)));

  private static Set<String> edges(AbstractFacesGraphDataModel model) {
    final Set<String> result = new HashSet<>();
    // Edges as source -> target strings, so the set compares them in any order.
    for (NavigationCase c : model.getEdges()) result.add(model.getSourceNode(c) + " -> " + model.getTargetNode(c));
    return result;
  }

  @Test
  void navigationGraphHasANodePerViewIdAndAnEdgePerCaseWithATarget() {
    final FacesNavigationDataModel model = new FacesNavigationDataModel(CONFIG);
    // The blank target of BLANK is not a node, and the missing source is the EMPTY_NODE constant.
    assertEquals(Set.of("/login.jsp", "/home.jsp", "/pages/*", AbstractFacesGraphDataModel.EMPTY_NODE, "/help.jsp"), new HashSet<>(model.getNodes()));
    // The source of the rule without a view id prints as EMPTY_NODE.
    assertEquals(Set.of("/login.jsp -> /home.jsp", "/pages/* -> /login.jsp", "EMPTY_NODE -> /help.jsp"), edges(model));
    // Action and outcome are joined by '/'; an outcome alone stands by itself.
    assertEquals("#{login.check}/ok", model.getEdgeName(LOGIN_OK));
    assertEquals("logout", model.getEdgeName(LOGOUT));
    assertEquals("", model.getEdgeName(HELP));
  }

  @Test
  void pageGraphKeepsTheCasesOfRulesMatchingThePageAndTheCasesLeadingToIt() {
    final FacesPageGraphDataModel model = new FacesPageGraphDataModel("/pages/a.jsp", CONFIG);
    assertEquals(Set.of("/pages/a.jsp", "/pages/*", "/login.jsp", AbstractFacesGraphDataModel.EMPTY_NODE, "/help.jsp"), new HashSet<>(model.getNodes()));
    assertEquals(Set.of("/pages/* -> /login.jsp", "EMPTY_NODE -> /help.jsp"), edges(model));

    final FacesPageGraphDataModel home = new FacesPageGraphDataModel("/home.jsp", CONFIG);
    // getNodes runs before the edges are read, as in the first case.
    home.getNodes();
    assertEquals(Set.of("/login.jsp -> /home.jsp", "EMPTY_NODE -> /help.jsp"), edges(home));
  }
}
