/*
 * Result of a resource query: a total count, the page of rows, and optionally a count per status.
 * Both constructors store their arguments by reference without copying.
 */
package com.talsatra.operationsconsole.client.models;

import java.util.List;
import java.util.Map;

public class ResourceQueryResponse {
  private final Integer totalCount;
  private final List<ResourceQueryData> resourceQueryDataList;
  private final Map<String, Integer> statusCount;

  /**
   * Shorter constructor for results without status totals; statusCount is set to null rather than
   * an empty map.
   */
  public ResourceQueryResponse(Integer totalCount, List<ResourceQueryData> resourceQueryDataList) {
    this.totalCount = totalCount;
    this.resourceQueryDataList = resourceQueryDataList;
    this.statusCount = null;
  }

  public ResourceQueryResponse(Integer totalCount, List<ResourceQueryData> resourceQueryDataList, Map<String, Integer> statusCount) {
    this.totalCount = totalCount;
    this.resourceQueryDataList = resourceQueryDataList;
    this.statusCount = statusCount;
  }

  public Integer getTotalCount() {
    return this.totalCount;
  }

  public List<ResourceQueryData> getResourceQueryDataList() {
    return this.resourceQueryDataList;
  }

  /**
   * Returns null when the two-argument constructor was used, so callers must check before reading
   * entries.
   */
  public Map<String, Integer> getStatusCount() {
    return this.statusCount;
  }
}
