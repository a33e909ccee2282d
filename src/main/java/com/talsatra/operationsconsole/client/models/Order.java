/*
 * Two sort directions, ascending and descending, as a plain enum.
 */
package com.talsatra.operationsconsole.client.models;

public enum Order {
  ASC,
  DESC,
}
