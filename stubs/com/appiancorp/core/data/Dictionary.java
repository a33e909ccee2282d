// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.core.data;

import com.appiancorp.core.expr.portable.Value;

public interface Dictionary {
  /** The entry as a Value; a missing key gives a null value. */
  Value getValue(String key);

  /** What the entry holds, unwrapped. */
  Object get(String key);

  boolean containsKey(String key);
}
