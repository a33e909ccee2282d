// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.suite.cfg;

/** This is a trial (community edition) instance, and no setting changes that. */
public class FeatureToggleConfiguration {
  public boolean isCommunityEditionInstanceEnabled() {
    return true;
  }
}
