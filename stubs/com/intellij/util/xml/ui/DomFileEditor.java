// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomFileEditor.
package com.intellij.util.xml.ui;

public class DomFileEditor<T> extends PerspectiveFileEditor {
    private String myName;
    private com.intellij.util.xml.DomElement myElement;
    private CaptionComponent myCaption;
    private com.intellij.openapi.util.Factory<? extends CommittablePanel> myPanelFactory;
    /** Stand-in: an editor named name over element, with caption above the panel the factory makes. */
    public static DomFileEditor createDomFileEditor(String name, com.intellij.util.xml.DomElement element, CaptionComponent caption, com.intellij.openapi.util.Factory<? extends CommittablePanel> panel) {
      DomFileEditor editor = new DomFileEditor();
      editor.myName = name;
      editor.myElement = element;
      editor.myCaption = caption;
      editor.myPanelFactory = panel;
      return editor;
    }
    /** Stand-in: as above with an already made panel. */
    public static DomFileEditor createDomFileEditor(String name, com.intellij.util.xml.DomElement element, CaptionComponent caption, final CommittablePanel panel) {
      return createDomFileEditor(name, element, caption, (com.intellij.openapi.util.Factory<CommittablePanel>) () -> panel);
    }
    public String getName() { return myName; }
}
