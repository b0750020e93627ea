package com.intellij.application.options;

import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.javaee.JavaeeCodeStyleSettingsProvider;
import com.intellij.openapi.options.Configurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;
import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JTextField;

import static org.junit.jupiter.api.Assertions.*;

/** The Java EE names page, as the registered code style settings provider makes it. */
class CodeStyleJ2EENamesConfigurableTest {
  private static void collect(Container container, List<JTextField> fields) {
    for (Component child : container.getComponents()) {
      if (child instanceof JTextField) fields.add((JTextField)child);
      else if (child instanceof Container) collect((Container)child, fields);
    }
  }

  @Test
  void pageShowsAndAppliesTheJavaeeNamingSettings() throws Exception {
    final JavaeeCodeStyleSettingsProvider provider = (JavaeeCodeStyleSettingsProvider)Arrays.stream(CodeStyleSettingsProvider.EXTENSION_POINT_NAME.getExtensions())
      .filter(p -> p instanceof JavaeeCodeStyleSettingsProvider).findFirst().orElseThrow();
    final CodeStyleSettings settings = new CodeStyleSettings();
    final Configurable page = provider.createSettingsPage(settings, settings);
    assertEquals(provider.getConfigurableDisplayName(), page.getDisplayName());

    final List<JTextField> fields = new ArrayList<>();
    collect(page.createComponent(), fields);
    page.reset();
    // session EJB name prefix and suffix come first
    assertEquals("", fields.get(0).getText());
    assertEquals("EJB", fields.get(1).getText());
    assertFalse(page.isModified());

    fields.get(1).setText("Bean");
    fields.get(fields.size() - 1).setText("Listener");
    assertTrue(page.isModified());
    page.apply();
    final JavaeeCodeStyleSettings javaee = settings.getCustomSettings(JavaeeCodeStyleSettings.class);
    assertEquals("Bean", javaee.SESSION_EJB_NAME_SUFFIX);
    assertEquals("Listener", javaee.LISTENER_CLASS_SUFFIX);
    assertFalse(page.isModified());
  }
}
