// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.features;

import com.appiancorp.features.internal.FeatureToggleDefinition;

import java.util.List;

/** Answers from the toggle definitions in the context: their key and default. */
public class FeatureToggleClient {
  private final List<FeatureToggleDefinition> definitions;

  public FeatureToggleClient(List<FeatureToggleDefinition> definitions) {
    this.definitions = definitions;
  }

  public boolean isFeatureEnabled(String key) {
    return definitions.stream().anyMatch(definition -> definition.getKey().equals(key) && definition.getDefaultValue());
  }
}
