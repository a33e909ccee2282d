// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.core.expr;

import java.io.Serializable;
import java.util.Objects;

public final class Id implements Serializable {
  private static final long serialVersionUID = 1L;

  private final Domain domain;
  private final String name;

  public Id(Domain domain, String name) {
    this.domain = domain;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof Id && ((Id) other).domain == domain && ((Id) other).name.equals(name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(domain, name);
  }
}
