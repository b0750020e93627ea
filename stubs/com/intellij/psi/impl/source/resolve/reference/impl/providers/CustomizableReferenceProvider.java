// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.providers.CustomizableReferenceProvider.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import java.util.Map;

/** A reference provider whose behaviour is tuned by options. */
public interface CustomizableReferenceProvider {
  void setOptions(Map<CustomizationKey, Object> options);

  Map<CustomizationKey, Object> getOptions();

  final class CustomizationKey<T> {
    private final String myOptionDescription;

    public CustomizationKey(String optionDescription) {
      myOptionDescription = optionDescription;
    }

    @SuppressWarnings("unchecked")
    public T getValue(Map<CustomizationKey, Object> options) {
      return options == null ? null : (T)options.get(this);
    }

    public boolean getBooleanValue(Map<CustomizationKey, Object> options) {
      return Boolean.TRUE.equals(getValue(options));
    }

    public void putValue(Map<CustomizationKey, Object> options, T value) {
      options.put(this, value);
    }

    public String toString() {
      return myOptionDescription;
    }
  }
}
