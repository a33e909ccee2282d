/*
 * Covers resource listing, details, creation and editing, plus the bulk delete, disable, enable,
 * restart and input-block calls, each run by name with text arguments. Many tests read the details
 * or the listing again after a change, so both the return value and the stored effect are checked.
 */
package com.talsatra.operationsconsole;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.appiancorp.core.data.ImmutableDictionary;
import com.appiancorp.core.expr.exceptions.ParameterCountException;
import com.appiancorp.core.expr.exceptions.ScriptException;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.features.FeatureToggleClient;
import com.appiancorp.features.internal.FeatureToggleDefinition;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContextProvider;
import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.functions.RpaResourceListFnc;
import com.talsatra.operationsconsole.standin.HostExample;
import com.talsatra.operationsconsole.standin.StandInTestSupport;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ResourceJobsTest extends StandInTestSupport {

  /**
   * Pulls resourceName from each row of resourceList, in page order.
   */
  private static String[] names(Value list) {
    return Arrays.stream((Object[]) at(list, "resourceList"))
        .map(row -> ((ImmutableDictionary) row).get("resourceName")).toArray(String[]::new);
  }

  /**
   * Fixes every create argument except the name, the tags, the auto-login flag and the resolution.
   */
  private static Value create(String name, String tags, String autoLogin, String resolution) throws Exception {
    return run("rpa_create_resource_reaction", name, "Windows 11", "C:/jre", tags, autoLogin, "CORP", "robot9", "pw",
        resolution, "true", "null");
  }

  @Test
  void listsResourcesPagedSortedSearchedWithStatusCounts() throws Exception {
    // Search bot matches 4 resources; the page of 2 sorted by name descending holds report-bot and
    // invoice-bot, and statusCount counts 1 Disabled.
    Value page = run("queryRpaResources", "0", "2", "resourceName", "DESC", "\"bot\"", "null");
    assertEquals(4, at(page, "totalCount"));
    assertArrayEquals(new String[] {"report-bot", "invoice-bot"}, names(page));
    assertEquals(1, at(page, "statusCount", "Disabled"));
    // Search reaches beyond names: no resource name contains reports, yet one resource matches.
    assertEquals(1, at(run("queryRpaResources", "0", "10", "id", "ASC", "\"reports\"", "null"), "totalCount"));
  }

  @Test
  void filtersByStatus() throws Exception {
    // The status filter is a JSON array; Running or Offline keeps invoice-bot and report-bot.
    Value page = run("queryRpaResources", "0", "10", "id", "ASC", "\"\"", "[\"Running\",\"Offline\"]");
    assertArrayEquals(new String[] {"invoice-bot", "report-bot"}, names(page));
  }

  @Test
  void usesTheFirstEndpointWithMappedSortNamesUnlessRobotManagementIsOnAndAvailable() throws Exception {
    // With robot management unavailable, no statusCount comes back, and sort names such as
    // roboticProcessName still order the list.
    robotManagementAvailable(false);
    Value byName = run("queryRpaResources", "0", "10", "resourceName", "ASC", "\"\"", "null");
    assertNull(at(byName, "statusCount"));
    assertArrayEquals(new String[] {"archive-bot", "hr-bot", "invoice-bot", "report-bot"}, names(byName));
    Value byTask = run("queryRpaResources", "0", "1", "roboticProcessName", "DESC", "\"\"", "null");
    assertArrayEquals(new String[] {"invoice-bot"}, names(byTask));

    // Availability alone is not enough: a function built with the OPSCONSOLE_ROBOT_MANAGEMENT
    // toggle off still omits statusCount.
    robotManagementAvailable(true);
    RpaResourceListFnc toggledOff = new RpaResourceListFnc(context.getBean(SecurityContextProvider.class),
        context.getBean(RpaRestClient.class), context.getBean(RpaInternalNameSupplier.class),
        context.getBean(TokenSupplier.class), new FeatureToggleClient(
            List.of(new FeatureToggleDefinition(OperationsConsoleSpringConfig.OPSCONSOLE_ROBOT_MANAGEMENT, false))));
    // Direct eval needs Value arguments, so the same text inputs that run takes are converted with
    // HostExample.toValue.
    Value[] args = Arrays.stream(new String[] {"0", "10", "resourceName", "ASC", "\"\"", "null"})
        .map(HostExample::toValue).toArray(Value[]::new);
    assertNull(at(toggledOff.eval(null, args, null), "statusCount"));
  }

  @Test
  void listsTagsSentAsUtf8() throws Exception {
    // The accented tag must survive the round trip intact, and it is listed first, before finance.
    create("cafe-bot", "[\"café\"]", "false", "null");
    assertArrayEquals(new String[] {"café", "finance", "hr", "reports", "windows"}, (String[]) run("queryRpaTags").getValue());
  }

  @Test
  void showsResourceDetails() throws Exception {
    Value details = run("getRpaResourceDetails", "1");
    assertEquals("invoice-bot", at(details, "resourceName"));
    // Details format memory as 1.00 Gb and the auto-login resolution as text such as 1920x1080.
    assertEquals("1.00 Gb", at(details, "memory"));
    assertEquals("1920x1080", at(details, "autoLoginResolutionValue"));
    assertEquals("Finance pool", at(details, "pools", 0, "name"));
    assertThrows(ScriptException.class, () -> run("getRpaResourceDetails", "99"));
    // In December Sydney keeps summer time, one hour past its standard offset.
    System.setProperty("host.timeZone", "Australia/Sydney");
    try {
      // lastConnectedTime is formatted in host.timeZone, so the expected text holds only while
      // that property is set; finally clears it.
      assertEquals("12/17/2026 at 8:00pm", at(run("getRpaResourceDetails", "1"), "lastConnectedTime"));
    } finally {
      System.clearProperty("host.timeZone");
    }
  }

  @Test
  void checksResourceNames() throws Exception {
    // Letters, digits, hyphen, underscore and dot pass, while a space or ! fails; the answers are
    // 1 and 0.
    assertEquals(1, run("isValidResourceName", "good-name_1.0").getValue());
    assertEquals(0, run("isValidResourceName", "\"bad name!\"").getValue());
  }

  @Test
  void createsResourcesWithOrWithoutAutoLogin() throws Exception {
    Value created = create("new-bot", "[\"new\"]", "true", "1600x900");
    // The new id comes back in the value field as 5, and the next create gets 6.
    assertEquals("5", at(created, "value"));
    assertEquals("1600x900", at(run("getRpaResourceDetails", "5"), "autoLoginResolutionValue"));
    // With auto-login false the resolution text is ignored, and the details show
    // autoLoginIsEnabled as null and an empty resolution.
    create("plain-bot", "[]", "false", "ignored");
    Value plain = run("getRpaResourceDetails", "6");
    assertNull(at(plain, "autoLoginIsEnabled"));
    assertEquals("", at(plain, "autoLoginResolutionValue"));
    assertEquals(6, at(run("queryRpaResources", "0", "10", "id", "ASC", "\"\"", "null"), "totalCount"));
    // With auto-login on, a resolution without the x separator makes the create throw.
    assertThrows(RuntimeException.class, () -> create("bad-resolution", "[]", "true", "1600"));
  }

  @Test
  void editsResources() throws Exception {
    // TRUE is compared by plain value; the effect is checked through the details, which must
    // return the new name, limits, resolution and tags.
    assertEquals(Value.TRUE.getValue(), run("rpa_update_resource_reaction", "2", "people-bot", "4096", "300", "note",
        "[\"hr\",\"people\"]", "true", "al-2", "h-2", "CORP", "robot02", "pw", "1280x1024", "false").getValue());
    Value details = run("getRpaResourceDetails", "2");
    assertEquals("people-bot", at(details, "resourceName"));
    assertEquals("4096", at(details, "limitMemory"));
    assertEquals("300", at(details, "minimumHardDiskAvailableSpace"));
    assertEquals("1280x1024", at(details, "autoLoginResolutionValue"));
    assertArrayEquals(new String[] {"hr", "people"}, (String[]) at(details, "tags"));
  }

  @Test
  void deletesResourcesAndReportsAnyThatFailed() throws Exception {
    assertEquals(Value.TRUE, run("rpa_delete_resource_reaction", "[\"4\"]"));
    // FALSE means at least one id failed, not that nothing was deleted: the count ends at 2, so 3
    // was removed along with 4 while 99 failed.
    assertEquals(Value.FALSE, run("rpa_delete_resource_reaction", "[\"3\",\"99\"]"));
    assertEquals(2, at(run("queryRpaResources", "0", "10", "id", "ASC", "\"\"", "null"), "totalCount"));
  }

  @Test
  void disablesAndEnablesResources() throws Exception {
    // Disabling 1 and 2 raises the Disabled count to 3, so one other resource was already
    // disabled.
    assertEquals(Value.TRUE, run("rpa_disable_resource_reaction", "[\"1\",\"2\"]"));
    assertEquals(3, at(run("queryRpaResources", "0", "10", "id", "ASC", "\"\"", "null"), "statusCount", "Disabled"));
    // Enable also answers FALSE on a partial failure, yet resource 1 comes back Online.
    assertEquals(Value.FALSE, run("rpa_enable_resource_reaction", "[\"1\",\"99\"]"));
    assertEquals("Online", at(run("getRpaResourceDetails", "1"), "localizedStatus"));
  }

  @Test
  void restartsResources() throws Exception {
    assertEquals(Value.TRUE, run("rpa_restart_resource_reaction", "[\"1\",\"2\"]"));
    assertEquals(Value.FALSE, run("rpa_restart_resource_reaction", "[\"3\"]"));
  }

  @Test
  void blocksAndUnblocksInput() throws Exception {
    // Block and unblock answer 1 and flip isInputBlocked; an unknown id answers 0.
    assertEquals(1, run("rpa_resource_block_input_reaction", "2").getValue());
    assertEquals(1, at(run("getRpaResourceDetails", "2"), "isInputBlocked"));
    assertEquals(1, run("rpa_resource_unblock_input_reaction", "2").getValue());
    assertEquals(0, at(run("getRpaResourceDetails", "2"), "isInputBlocked"));
    assertEquals(0, run("rpa_resource_block_input_reaction", "99").getValue());
  }

  @Test
  void refusesAWrongArgumentCount() {
    // A wrong argument count raises ParameterCountException, including a call with no arguments at
    // all.
    assertThrows(ParameterCountException.class, () -> run("queryRpaResources", "0", "10"));
    assertThrows(ParameterCountException.class, () -> run("rpa_delete_resource_reaction"));
  }
}
