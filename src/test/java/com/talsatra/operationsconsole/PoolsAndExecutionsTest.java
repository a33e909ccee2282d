/*
 * Tests robot pool listings, execution pages, time windows and member updates by calling named
 * functions through run and reading results with at. Rows come back as arrays of
 * ImmutableDictionary, which column flattens into text so they can be compared as arrays. Member
 * updates are verified by reading the member names back, and a change that should do nothing is
 * verified by the pool's unchanged last-modified value.
 */
package com.talsatra.operationsconsole;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.appiancorp.core.data.ImmutableDictionary;
import com.appiancorp.core.expr.exceptions.ScriptException;
import com.appiancorp.core.expr.portable.Value;
import com.talsatra.operationsconsole.standin.StandInTestSupport;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.Test;

class PoolsAndExecutionsTest extends StandInTestSupport {
  private static final String FINANCE = "6f1b2a4e-8c3d-4e5f-9a6b-7c8d9e0f1a2b";
  /**
   * Robots that may be added, given in the shape the member update takes as its known list.
   */
  private static final String KNOWN = "[{\"id\":\"1\",\"name\":\"invoice-bot\"},{\"id\":\"3\",\"name\":\"report-bot\"},"
      + "{\"id\":\"4\",\"name\":\"archive-bot\"}]";
  /**
   * The pool's two current members, both Direct; each update call compares its requested list
   * against this one.
   */
  private static final String CURRENT = "[{\"id\":\"1\",\"name\":\"invoice-bot\",\"type\":\"Direct\"},"
      + "{\"id\":\"3\",\"name\":\"report-bot\",\"type\":\"Direct\"}]";

  /**
   * String.valueOf turns a null cell into the text null and a number into digits, so every column
   * compares as strings.
   */
  private static String[] column(Object rows, String key) {
    return Arrays.stream((Object[]) rows).map(row -> String.valueOf(((ImmutableDictionary) row).get(key))).toArray(String[]::new);
  }

  /**
   * Fixes the page at the first ten rows sorted by executionId ascending and leaves the status and
   * task filters null, so only the time arguments vary.
   */
  private static Value poolExecutions(String timeChoice, String from, String to) throws Exception {
    return run("queryRpaExecutionsForRobotPool", FINANCE, "0", "10", "executionId", "ASC", "0", "null", "null",
        timeChoice, from, to);
  }

  private static String[] members() throws Exception {
    return column(at(run("queryMemberRobotsDataForRobotPool", FINANCE), "currentMemberRobots"), "name");
  }

  /**
   * Reads lastModifiedAt of the first pool by name descending, compared as text before and after
   * an update to show that nothing changed.
   */
  private static String financeLastModified() throws Exception {
    return String.valueOf(at(run("queryRpaRobotPools", "0", "1", "name", "DESC", "0"), "robotPools", 0, "lastModifiedAt"));
  }

  @Test
  void listsAResourcesRoboticTaskExecutions() throws Exception {
    // Statuses go in as one text separated by a semicolon. totalCount 3 counts every match, while
    // the page of 2 holds only 104 and 103, and the still-running 104 has no end time.
    Value page = run("getRpaRoboticTaskExecutions", "1", "\"\"", "\"Finished; Running\"", "\"\"", "0", "2",
        "executionNumber", "DESC", "0");
    assertEquals(3, at(page, "totalCount"));
    assertArrayEquals(new String[] {"104", "103"}, column(at(page, "executionsList"), "executionNumber"));
    assertNull(at(page, "executionsList", 0, "endDateTime"), "a running execution has no end time");
    // The search text and a 720-minute window keep 102 and 104 in start order, and
    // numExecutionsNotVisible is 1.
    Value lastHours = run("getRpaRoboticTaskExecutions", "1", "invoice", "\"\"", "720", "0", "10", "startDateTime", "ASC", "0");
    assertArrayEquals(new String[] {"102", "104"}, column(at(lastHours, "executionsList"), "executionNumber"));
    assertEquals(1, at(lastHours, "numExecutionsNotVisible"));
  }

  @Test
  void listsRobotPools() throws Exception {
    Value pools = run("queryRpaRobotPools", "0", "1", "numOfMemberRobots", "DESC", "0");
    assertEquals(2, at(pools, "totalCount"));
    assertArrayEquals(new String[] {"Finance pool"}, column(at(pools, "robotPools"), "name"));
    assertEquals("", at(run("queryRpaRobotPools", "1", "1", "name", "DESC", "0"), "robotPools", 0, "description"));
  }

  @Test
  void listsAPoolsExecutionsWithDurationsAndTaskCounts() throws Exception {
    // Here the status and task filters are JSON arrays; 3 of the pool's executions match, and the
    // page of 2 returns 101 and 103.
    Value page = run("queryRpaExecutionsForRobotPool", FINANCE, "0", "2", "start", "ASC", "0", "[\"Finished\",\"Running\"]",
        "[\"1\"]", "\"\"", "\"\"", "\"\"");
    assertEquals("Finance pool", at(page, "name"));
    assertEquals(1, at(page, "isAdmin"));
    assertEquals(3, at(page, "totalCount"));
    assertArrayEquals(new String[] {"101", "103"}, column(at(page, "executions"), "executionId"));
    // Durations do not roll over into hours: one hour reads as 60 Mins 00 Secs.
    assertArrayEquals(new String[] {"02 Mins 05 Secs", "60 Mins 00 Secs"}, column(at(page, "executions"), "duration"));
    assertArrayEquals(new String[] {"2", "1"}, column(at(page, "roboticTasks"), "executions"));
    // Sorted by start descending, the first execution has a zero end timestamp, so its end is null
    // and its duration is empty.
    Value running = run("queryRpaExecutionsForRobotPool", FINANCE, "0", "1", "start", "DESC", "0", "null", "null", "\"\"", "\"\"", "\"\"");
    assertNull(at(running, "executions", 0, "end"), "a zero timestamp becomes null");
    assertEquals("", at(running, "executions", 0, "duration"));
    assertThrows(ScriptException.class, () -> run("queryRpaExecutionsForRobotPool", "0a9b8c7d-0000-4a3b-2c1d-0e9f8a7b6c5d",
        "0", "10", "start", "ASC", "0", "null", "null", "\"\"", "\"\"", "\"\""));
  }

  @Test
  void windowsPoolExecutionsByCustomDatesOrPresetMinutes() throws Exception {
    SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
    String today = format.format(new Date());
    // Both dates use MM/dd/yyyy in the JVM's zone; 3 * 86,400,000 ms is three days, a window that
    // holds 101 to 104.
    String threeDaysAgo = format.format(new Date(System.currentTimeMillis() - 3 * 86_400_000L));
    assertArrayEquals(new String[] {"101", "102", "103", "104"},
        column(at(poolExecutions("Custom", threeDaysAgo, today), "executions"), "executionId"));
    // The preset 1440 is read as minutes, so one day, which drops 101.
    assertArrayEquals(new String[] {"102", "103", "104"}, column(at(poolExecutions("1440", "\"\"", "\"\""), "executions"), "executionId"));
    // With a blank start no window is applied, so all 5 of the pool's executions count.
    assertEquals(5, at(poolExecutions("Custom", "\"\"", today), "totalCount"), "a blank custom date sets no window");
    assertThrows(RuntimeException.class, () -> poolExecutions("Custom", "yesterday", today));
  }

  @Test
  void listsAPoolsMembersAndTheRobotsThatMayBeAdded() throws Exception {
    // Another pool lists its members with a Direct or Indirect type, and validRobotsToAdd offers
    // ids 1, 3 and 4.
    Value members = run("queryMemberRobotsDataForRobotPool", "0a9b8c7d-6e5f-4a3b-2c1d-0e9f8a7b6c5d");
    assertArrayEquals(new String[] {"hr-bot", "invoice-bot", "report-bot"}, column(at(members, "currentMemberRobots"), "name"));
    assertArrayEquals(new String[] {"Direct", "Indirect", "Indirect"}, column(at(members, "currentMemberRobots"), "type"));
    assertArrayEquals(new String[] {"1", "3", "4"}, column(at(members, "validRobotsToAdd"), "id"));
    assertThrows(IllegalArgumentException.class, () -> run("queryMemberRobotsDataForRobotPool", "not-a-uuid"));
  }

  @Test
  void addsAndRemovesPoolMembersByTheirDifference() throws Exception {
    // A requested name that no known robot or member has is dropped, so no add call touches the pool.
    String modified = financeLastModified();
    run("rpa_pool_update_robot_members_reaction", FINANCE, KNOWN, CURRENT, CURRENT.replace("]", ",{\"name\":\"ghost-bot\"}]"));
    assertEquals(modified, financeLastModified());
    // archive-bot is sent by name only and is found in KNOWN, so it is added; TRUE is compared by
    // its plain value.
    assertEquals(Value.TRUE.getValue(), run("rpa_pool_update_robot_members_reaction", FINANCE, KNOWN, CURRENT,
        "[{\"id\":\"1\",\"name\":\"invoice-bot\",\"type\":\"Direct\"},{\"id\":\"3\",\"name\":\"report-bot\"},{\"name\":\"archive-bot\"}]").getValue());
    assertArrayEquals(new String[] {"archive-bot", "invoice-bot", "report-bot"}, members());
    // CURRENT still lists invoice and report, so requesting only report removes invoice-bot, while
    // archive-bot, which is absent from CURRENT, is left alone.
    run("rpa_pool_update_robot_members_reaction", FINANCE, KNOWN, CURRENT, "[{\"id\":\"3\",\"name\":\"report-bot\",\"type\":\"Direct\"}]");
    assertArrayEquals(new String[] {"archive-bot", "report-bot"}, members());
    // An unchanged list makes no call, so even a pool id that is not a UUID is never read.
    assertEquals(1, run("rpa_pool_update_robot_members_reaction", "not-a-uuid", KNOWN, CURRENT, CURRENT).getValue());
    // Dropping report-bot is a real difference, so a call is made and the non-UUID pool id now
    // throws.
    assertThrows(RuntimeException.class, () -> run("rpa_pool_update_robot_members_reaction", "not-a-uuid", KNOWN, CURRENT,
        "[{\"id\":\"1\",\"name\":\"invoice-bot\",\"type\":\"Direct\"}]"));
  }
}
