// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.suite.cfg;

public final class ConfigurationFactory {
  private ConfigurationFactory() {
  }

  public static <T> T getConfiguration(Class<T> configurationClass) {
    try {
      return configurationClass.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
