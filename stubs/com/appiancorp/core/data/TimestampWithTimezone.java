// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.core.data;

import java.io.Serializable;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public class TimestampWithTimezone implements Serializable {
  private static final long serialVersionUID = 1L;
  private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

  private final Instant timestamp;

  public TimestampWithTimezone(Instant timestamp) {
    this.timestamp = timestamp;
  }

  /** The callers have already shifted the time by the user's offset, so it prints as it is. */
  @Override
  public String toString() {
    return FORMAT.format(timestamp);
  }
}
