// Stand-in for the host IDE (not rebuilt): com.intellij.facet.FacetType.
package com.intellij.facet;

public abstract class FacetType<T, U> {
  private final FacetTypeId<T> myId;
  private final String myStringId;
  private final String myPresentableName;
  private final FacetTypeId myUnderlyingFacetType;
  public FacetType(FacetTypeId<T> id, String stringId, String presentableName, FacetTypeId underlyingFacetType) { myId = id; myStringId = stringId; myPresentableName = presentableName; myUnderlyingFacetType = underlyingFacetType; }
  public FacetType(FacetTypeId<T> id, String stringId, String presentableName) { this(id, stringId, presentableName, null); }
  public final FacetTypeId<T> getId() { return myId; }
  public final String getStringId() { return myStringId; }
  public String getPresentableName() { return myPresentableName; }
  public FacetTypeId<?> getUnderlyingFacetType() { return myUnderlyingFacetType; }
}
