package com.talsatra.operationsconsole.client.models;

import java.util.List;

/**
 * One page of a query: where it starts, how long it is, how it is sorted and searched. The search
 * and the property list may be null; the list is kept by reference.
 */
public class Pagination {
  private final int start;
  private final int length;
  private final String orderProperty;
  private final Order order;
  private final String search;
  private final List<String> properties;

  public Pagination(int start, int length, String orderProperty, Order order, String search, List<String> properties) {
    this.start = start;
    this.length = length;
    this.orderProperty = orderProperty;
    this.order = order;
    this.search = search;
    this.properties = properties;
  }

  public int getStart() {
    return this.start;
  }

  public int getLength() {
    return this.length;
  }

  public String getOrderProperty() {
    return this.orderProperty;
  }

  public Order getOrder() {
    return this.order;
  }

  public String getSearch() {
    return this.search;
  }

  public List<String> getProperties() {
    return this.properties;
  }
}
