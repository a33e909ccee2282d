package com.talsatra.operationsconsole.client.models;

import java.util.List;

/**
 * Holds the tag names as passed in; the list is neither copied nor checked for null.
 */
public class TagsResponse {
  private final List<String> tags;

  public TagsResponse(List<String> tags) {
    this.tags = tags;
  }

  public List<String> getTags() {
    return this.tags;
  }
}
