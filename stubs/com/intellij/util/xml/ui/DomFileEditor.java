// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomFileEditor.
package com.intellij.util.xml.ui;

public class DomFileEditor<T> extends PerspectiveFileEditor {
    private String myName;
    private com.intellij.util.xml.DomElement myElement;
    private CaptionComponent myCaption;
    private com.intellij.openapi.util.Factory<? extends CommittablePanel> myPanelFactory;
    /** Stand-in: an editor named name over element, with caption above the panel the factory makes. */
    public static DomFileEditor createDomFileEditor(String name, com.intellij.util.xml.DomElement element, CaptionComponent caption, com.intellij.openapi.util.Factory<? extends CommittablePanel> panel) {
      // Builds the editor with no project or file. The IDE's factory takes both from the element's
      // XML file.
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
    private com.intellij.openapi.util.Factory<? extends T> myComponentFactory;
    private T myComponent;
    public DomFileEditor() {
    }
    public DomFileEditor(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file, String name, com.intellij.openapi.util.Factory<? extends T> component) {
      super(project, file);
      myName = name;
      myComponentFactory = component;
    }
    public DomFileEditor(com.intellij.util.xml.DomElement element, String name, final T component) {
      this(element.getManager().getProject(), com.intellij.util.xml.DomUtil.getFile(element) == null ? null : com.intellij.util.xml.DomUtil.getFile(element).getVirtualFile(), name, (com.intellij.openapi.util.Factory<T>)() -> component);
      myElement = element;
    }
    /** The panel under the caption, as a component over the element. */
    public static BasicDomElementComponent createComponentWithCaption(final CommittablePanel committablePanel, final CaptionComponent captionComponent, final com.intellij.util.xml.DomElement element) {
      final javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout());
      panel.add(captionComponent, java.awt.BorderLayout.NORTH);
      panel.add(committablePanel.getComponent(), java.awt.BorderLayout.CENTER);
      BasicDomElementComponent component = new BasicDomElementComponent<com.intellij.util.xml.DomElement>(element) {
        public javax.swing.JComponent getComponent() {
          return panel;
        }
      };
      component.addComponent(committablePanel);
      component.addComponent(captionComponent);
      return component;
    }
    public T getDomComponent() {
      if (myComponent == null && myComponentFactory != null) myComponent = myComponentFactory.create();
      return myComponent;
    }
    protected javax.swing.JComponent createCustomComponent() {
      if (myPanelFactory != null) {
        final javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout());
        if (myCaption != null) panel.add(myCaption, java.awt.BorderLayout.NORTH);
        panel.add(myPanelFactory.create().getComponent(), java.awt.BorderLayout.CENTER);
        return panel;
      }
      T component = getDomComponent();
      return component instanceof CommittablePanel ? ((CommittablePanel)component).getComponent() : super.createCustomComponent();
    }
    public String getName() { return myName; }
}
