// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.rpa;

import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/** The settings rpa.internalName and rpa.token are read on each call; both default to this machine. */
@Configuration
public class TalsatraRpaSharedSpringConfig {
  public static final String DEFAULT_TOKEN = "local-rpa-token";

  @Bean
  public RpaInternalNameSupplier rpaInternalNameSupplier() {
    return () -> System.getProperty("rpa.internalName", "http://localhost:8090");
  }

  @Bean
  public TokenSupplier tokenSupplier() {
    return () -> System.getProperty("rpa.token", DEFAULT_TOKEN);
  }
}
