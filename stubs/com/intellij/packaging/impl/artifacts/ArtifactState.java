// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.artifacts.ArtifactState.
package com.intellij.packaging.impl.artifacts;

/** The stored form of an artifact: name, type, output path and the root packaging element. */
public class ArtifactState {
  private String myName;
  private String myOutputPath;
  private String myArtifactType = "plain";
  private boolean myBuildOnMake;
  private org.jdom.Element myRootElement;

  public String getName() { return myName; }
  public void setName(String name) { myName = name; }
  public String getOutputPath() { return myOutputPath; }
  public void setOutputPath(String outputPath) { myOutputPath = outputPath; }
  public String getArtifactType() { return myArtifactType; }
  public void setArtifactType(String artifactType) { myArtifactType = artifactType; }
  public boolean isBuildOnMake() { return myBuildOnMake; }
  public void setBuildOnMake(boolean buildOnMake) { myBuildOnMake = buildOnMake; }
  public org.jdom.Element getRootElement() { return myRootElement; }
  public void setRootElement(org.jdom.Element rootElement) { myRootElement = rootElement; }

  /** The artifact element as saved: attributes type, name, build-on-make; children output-path and root. */
  public org.jdom.Element toElement() {
    org.jdom.Element element = new org.jdom.Element("artifact");
    element.setAttribute("type", myArtifactType);
    element.setAttribute("name", myName);
    if (myBuildOnMake) element.setAttribute("build-on-make", "true");
    if (myOutputPath != null) element.addContent(new org.jdom.Element("output-path").setText(myOutputPath));
    if (myRootElement != null) element.addContent((org.jdom.Element)myRootElement.clone());
    return element;
  }
}
