/*
 * Mutable query request for resources: a user id, a current view name, paging settings and a list
 * of localized status filters, each null until set.
 */
package com.talsatra.operationsconsole.client.models;

import java.util.List;

public class ResourceQueryRequest {
  private String userUuid;
  private String currentView;
  /**
   * Paging object stored by reference; this class neither creates a default nor checks its values.
   */
  private Pagination pagination;
  /**
   * Stored and returned by reference, so a null list and an empty list are kept distinct here.
   */
  private List<String> localizedStatusFilters;

  public String getUserUuid() {
    return this.userUuid;
  }

  public void setUserUuid(String userUuid) {
    this.userUuid = userUuid;
  }

  public String getCurrentView() {
    return this.currentView;
  }

  public void setCurrentView(String currentView) {
    this.currentView = currentView;
  }

  public Pagination getPagination() {
    return this.pagination;
  }

  public void setPagination(Pagination pagination) {
    this.pagination = pagination;
  }

  public List<String> getLocalizedStatusFilters() {
    return this.localizedStatusFilters;
  }

  public void setLocalizedStatusFilters(List<String> localizedStatusFilters) {
    this.localizedStatusFilters = localizedStatusFilters;
  }
}
