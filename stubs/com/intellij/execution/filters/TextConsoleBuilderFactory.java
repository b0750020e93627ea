// Stand-in for the host IDE (not rebuilt): com.intellij.execution.filters.TextConsoleBuilderFactory.
package com.intellij.execution.filters;

import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.util.Key;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Makes the plain text consoles of run windows: the process's output appended to a text area.
 */
public abstract class TextConsoleBuilderFactory {
  private static final TextConsoleBuilderFactory ourInstance = new TextConsoleBuilderFactory() {
  };

  public static TextConsoleBuilderFactory getInstance() {
    return ourInstance;
  }

  public TextConsoleBuilder createBuilder(com.intellij.openapi.project.Project project) {
    return new TextConsoleBuilder() {
      public ConsoleView getConsole() {
        return new PlainConsole();
      }

      // The filter is dropped in this stub; the IDE builder applies each added filter to the
      // console text.
      public void addFilter(Filter filter) {
      }

      // Ignored in this stub; in the IDE it makes the console a viewer that takes no input.
      public void setViewer(boolean isViewer) {
      }
    };
  }

  private static class PlainConsole implements ConsoleView {
    private final JTextArea myText = new JTextArea();
    private final JScrollPane myComponent = new JScrollPane(myText);

    PlainConsole() {
      myText.setEditable(false);
    }

    public JComponent getComponent() {
      return myComponent;
    }

    public JComponent getPreferredFocusableComponent() {
      return myText;
    }

    public AnAction[] createConsoleActions() {
      return AnAction.EMPTY_ARRAY;
    }

    public void clear() {
      SwingUtilities.invokeLater(() -> myText.setText(""));
    }

    public void attachToProcess(ProcessHandler processHandler) {
      processHandler.addProcessListener(new ProcessAdapter() {
        public void onTextAvailable(ProcessEvent event, Key outputType) {
          final String text = event.getText();
          SwingUtilities.invokeLater(() -> myText.append(text));
        }
      });
    }

    public void dispose() {
    }
  }
}
