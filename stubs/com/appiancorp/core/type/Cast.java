// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.core.type;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Date;

public final class Cast {
  private Cast() {
  }

  public static Instant toKTimestamp(long millis) {
    return Instant.ofEpochMilli(millis);
  }

  public static LocalDate toKDate(Date date) {
    return date.toInstant().atZone(ZoneOffset.UTC).toLocalDate();
  }
}
