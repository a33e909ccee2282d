// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.security;

import com.appiancorp.expr.server.environment.epex.binding.UsernameToUuidTransformer;
import com.appiancorp.security.auth.SecurityContextProvider;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SecuritySpringConfig {
  /** The current user is the setting host.user, read on each call. */
  @Bean
  public SecurityContextProvider securityContextProvider() {
    return () -> {
      String uuid = new UsernameToUuidTransformer().transform(System.getProperty("host.user", "admin"));
      return () -> uuid;
    };
  }
}
