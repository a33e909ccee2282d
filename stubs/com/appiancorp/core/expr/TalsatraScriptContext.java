// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.core.expr;

import java.util.TimeZone;

public class TalsatraScriptContext {
  private final TimeZone timeZone;

  public TalsatraScriptContext(TimeZone timeZone) {
    this.timeZone = timeZone;
  }

  public TimeZone getTimeZone() {
    return timeZone;
  }
}
