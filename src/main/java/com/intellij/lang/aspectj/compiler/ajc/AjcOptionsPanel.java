/*
 * Builds and drives the Swing form where a project's ajc settings are edited: the compiler jar
 * path, a maximum heap size, extra command-line parameters, and an optional explicit aspect path.
 * The constructor lays out the components first and only then attaches listeners, because every
 * component field is null until layout assigns it. Callers fill the form through the setters and
 * read it back through the getters, which trim text. The Test button checks the jar and the heap
 * value locally, then hands all three values to AjcCompiler.testCompiler and shows either the
 * returned version text or the failure message in a dialog.
 */
package com.intellij.lang.aspectj.compiler.ajc;

import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.compiler.AjClassPathContext;
import com.intellij.lang.aspectj.compiler.AjClassPathEntries;
import com.intellij.lang.aspectj.compiler.AjClassPathPanel;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.IdeBorderFactory.BoldSmallWithIndent;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjcOptionsPanel {
  /**
   * Jar entries use '/' separators, so the class name becomes the entry path
   * org/aspectj/tools/ajc/Main.class, which is what checkCompilerJar looks up.
   */
  private static final String AJC_MAIN_CLASS_ENTRY = "org.aspectj.tools.ajc.Main".replace('.', '/') + ".class";

  private final Project myProject;
  private JPanel myPanel;
  private TextFieldWithBrowseButton myAjcPath;
  private JTextField myHeapSize;
  private RawCommandLineEditor myCmdLineParams;
  private JButton myTestButton;
  private JCheckBox myExplicitAspectPathCheckBox;
  private JPanel myAspectPathPanel;

  public AjcOptionsPanel(@NotNull Project project) {
    myProject = project;

    final Object[] messageArgs = {AjcSettings.AJ_COMPILER_JAR};
    // Must run before any listener is added below, since it creates myAjcPath, myTestButton,
    // myExplicitAspectPathCheckBox and (through createUIComponents) myAspectPathPanel.
    $$$setupUI$$$();

    final String description = AspectJBundle.message("compiler.ajc.select.path", messageArgs);
    // With these flags the chooser accepts a jar as a plain file rather than browsing into it, and
    // permits a single selection, which is why only files[0] is validated; an exception thrown
    // from the validator rejects the choice with its message.
    FileChooserDescriptor descriptor = new FileChooserDescriptor(false, false, true, true, false, false) {
      public void validateSelectedFiles(VirtualFile[] files) throws Exception {
        checkCompilerJar(files[0].getPath());
      }
    };
    myAjcPath.addBrowseFolderListener(null, description, null, descriptor);

    myTestButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        testCompiler();
      }
    });

    myExplicitAspectPathCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Keeps the aspect path editor enabled exactly while the checkbox is ticked, whenever the
        // user toggles it.
        if (e.getID() == ActionEvent.ACTION_PERFORMED) {
          myAspectPathPanel.setEnabled(isExplicitAspectPath());
        }
      }
    });
  }

  @SuppressWarnings({"UnusedDeclaration"})
  private void createUIComponents() {
    // Created here, ahead of layout, because $$$setupUI$$$ places this panel in row 5; the getters
    // and setters for aspect path entries cast it back to AjClassPathPanel and depend on this
    // concrete type.
    myAspectPathPanel = new AjClassPathPanel(new AjClassPathContext(myProject));
  }

  private void testCompiler() {
    final String path = getAjcPath();
    final String heapSize = getHeapSize();
    final String params = getCmdLineParams();
    try {
      // Path check comes first, so a bad jar is reported before the heap value is looked at.
      checkCompilerJar(path);
      // An empty heap field skips validation and is passed on as-is; otherwise the value must be a
      // positive integer.
      if (!StringUtil.isEmpty(heapSize)) {
        // The -1 default makes unparsable text fall into the same rejection as zero or negative
        // numbers: "abc", "0" and "-5" all raise the bad-heap error, while "512" passes.
        int value = -1;
        try {
          value = Integer.parseInt(heapSize);
        }
        catch (NumberFormatException ignore) {
        }
        if (value <= 0) {
          throw new IllegalArgumentException(AspectJBundle.message("compiler.ajc.bad.heap"));
        }
      }
      final String version = AjcCompiler.testCompiler(myProject, path, heapSize, params);
      Messages.showInfoMessage(version, AspectJBundle.message("compiler.ajc.test.ok"));
    }
    catch (Exception e) {
      // Every failure, whether from the jar check, the heap check or the compiler run itself, ends
      // up here and is shown using only the exception's message.
      Messages.showErrorDialog(e.getMessage(), AspectJBundle.message("compiler.ajc.error"));
    }
  }

  /**
   * Accepts a path only if it names an existing regular file that opens as a jar and contains the
   * ajc main class entry; a missing file or missing entry both raise an IOException with the same
   * bad-path message.
   */
  private static void checkCompilerJar(String path) throws Exception {
    String errorMessage = AspectJBundle.message("compiler.ajc.bad.path", path);
    File file = new File(path);
    if (!file.isFile()) throw new IOException(errorMessage);
    // A file that is not a valid zip archive fails here with the jar library's own IOException
    // rather than the bad-path message.
    JarFile jarFile = new JarFile(file);
    ZipEntry entry = null;
    try {
      entry = jarFile.getEntry(AJC_MAIN_CLASS_ENTRY);
    }
    finally {
      // The jar is closed before the result is checked, so the handle is released whether or not
      // the entry exists.
      jarFile.close();
    }
    if (entry == null) {
      throw new IOException(errorMessage);
    }
  }

  @NotNull
  public JPanel getComponent() {
    return myPanel;
  }

  @NotNull
  public String getAjcPath() {
    return myAjcPath.getText().trim();
  }

  public void setAjcPath(@NotNull String ajcPath) {
    myAjcPath.setText(ajcPath);
  }

  @NotNull
  public String getHeapSize() {
    return myHeapSize.getText().trim();
  }

  public void setHeapSize(@NotNull String heapSize) {
    myHeapSize.setText(heapSize);
  }

  @NotNull
  public String getCmdLineParams() {
    return myCmdLineParams.getText().trim();
  }

  public void setCmdLineParams(@NotNull String cmdLineParams) {
    myCmdLineParams.setText(cmdLineParams);
  }

  public boolean isExplicitAspectPath() {
    return myExplicitAspectPathCheckBox.isSelected();
  }

  public void setExplicitAspectPath(boolean value) {
    myExplicitAspectPathCheckBox.setSelected(value);
    // JCheckBox.setSelected does not deliver an ActionEvent, so the listener in the constructor
    // never sees this change; the panel's enabled state has to be set directly here.
    myAspectPathPanel.setEnabled(value);
  }

  @NotNull
  public List<AjClassPathEntries.Entry> getAspectPathEntries() {
    // The cast relies on createUIComponents having created an AjClassPathPanel.
    return ((AjClassPathPanel) myAspectPathPanel).getEntries();
  }

  public void setAspectPathEntries(@Nullable List<? extends AjClassPathEntries.Entry> entries) {
    ((AjClassPathPanel) myAspectPathPanel).setEntries(entries);
  }

  // Builds the panel layout and its components.
  private void $$$setupUI$$$() {
    createUIComponents();
    final JPanel panel = new JPanel();
    myPanel = panel;
    // Six rows and two columns: labels sit in column 0 and editors in column 1, while the checkbox
    // and aspect path panel in rows 4 and 5 span both columns.
    panel.setLayout(new GridLayoutManager(6, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$BoldSmallWithIndent");
    final Font font = panel.getFont();
    // The titled border gets a fresh Font copied from the panel's current name, style and size.
    panel.setBorder(BoldSmallWithIndent.createTitledBorder(null, "Ajc Options", 0, 0,
      new Font(font.getName(), font.getStyle(), font.getSize()), null));

    final JLabel pathLabel = new JLabel();
    pathLabel.setText("Path to Ajc compiler:");
    // Anchor 4 is GridConstraints.ANCHOR_EAST, so each label in column 0 is right-aligned against
    // its editor.
    panel.add(pathLabel, new GridConstraints(0, 0, 1, 1, 4, 0, 0, 0, null, null, null));
    final TextFieldWithBrowseButton pathField = new TextFieldWithBrowseButton();
    myAjcPath = pathField;
    pathField.setText("");
    // Fill 1 stretches the path field horizontally; the 150-pixel preferred width is its size hint
    // before the row grows.
    panel.add(pathField, new GridConstraints(0, 1, 1, 1, 0, 1, 7, 0, null, new Dimension(150, -1), null));

    final JLabel heapLabel = new JLabel();
    heapLabel.setText("Maximum heap size (MB):");
    panel.add(heapLabel, new GridConstraints(1, 0, 1, 1, 4, 0, 0, 0, null, null, null));
    final JTextField heapField = new JTextField();
    myHeapSize = heapField;
    heapField.setColumns(0);
    panel.add(heapField, new GridConstraints(1, 1, 1, 1, 8, 0, 0, 0, null, new Dimension(100, -1), null));

    final JLabel paramsLabel = new JLabel();
    paramsLabel.setText("Command line parameters:");
    panel.add(paramsLabel, new GridConstraints(2, 0, 1, 1, 4, 0, 0, 0, null, null, null));
    final RawCommandLineEditor paramsEditor = new RawCommandLineEditor();
    myCmdLineParams = paramsEditor;
    paramsEditor.setDialogCaption("Command line parameters");
    panel.add(paramsEditor, new GridConstraints(2, 1, 1, 1, 0, 1, 7, 0, null, null, null));

    final JButton testButton = new JButton();
    myTestButton = testButton;
    testButton.setText("Test");
    testButton.setMnemonic('T');
    testButton.setDisplayedMnemonicIndex(0);
    panel.add(testButton, new GridConstraints(3, 1, 1, 1, 8, 0, 3, 0, null, null, null));

    final JCheckBox explicitCheckBox = new JCheckBox();
    myExplicitAspectPathCheckBox = explicitCheckBox;
    explicitCheckBox.setText("Explicit aspect path");
    panel.add(explicitCheckBox, new GridConstraints(4, 0, 1, 2, 8, 0, 3, 0, null, null, null));
    // Fill 3 and size policies 3 let the aspect path panel take both the remaining width and
    // height of the bottom row.
    panel.add(myAspectPathPanel, new GridConstraints(5, 0, 1, 2, 0, 3, 3, 3, null, null, null));
  }

  public JComponent $$$getRootComponent$$$() {
    // Returns the same root panel as getComponent.
    return myPanel;
  }
}
