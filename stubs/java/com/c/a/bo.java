// Stand-in for Segment's Traits (obfuscated com.c.a.bo), written for this project: a plain map.
package com.c.a;

import java.util.LinkedHashMap;

public class bo extends LinkedHashMap<String, Object> {
  private static final long serialVersionUID = 1L;

  public bo b(String key, Object value) {
    put(key, value);
    return this;
  }
}
