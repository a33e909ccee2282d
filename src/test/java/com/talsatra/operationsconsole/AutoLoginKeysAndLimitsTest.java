/*
 * Exercises auto-login sessions, robot keys, configuration flags and the trial resource limit
 * through the shared test base. There, run calls a named function with text arguments and at reads
 * one field from the value it returns. Several tests chain calls, so later checks in a method
 * depend on the state that earlier calls in that same method left behind.
 */
package com.talsatra.operationsconsole;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.appiancorp.core.expr.portable.Value;
import com.talsatra.operationsconsole.standin.StandInTestSupport;

import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.jupiter.api.Test;

class AutoLoginKeysAndLimitsTest extends StandInTestSupport {

  @Test
  void signsInAndOutWithAutoLogin() throws Exception {
    // Resource 1 has no active session at first, so the first sign-in succeeds with success 1 and
    // result success.
    Value signIn = run("rpa_auto_login_reaction", "1", "true");
    assertEquals(1, at(signIn, "success"));
    assertEquals("success", at(signIn, "result"));
    assertEquals("ACTIVE", run("getAutoLoginSessionStatus", "1").getValue());
    // A second sign-in while the session is ACTIVE is refused with its own error code rather than
    // reported as success.
    assertEquals("ERROR_EXISTING_ACTIVE_SESSION", at(run("rpa_auto_login_reaction", "1", "true"), "result"));
    // A last argument of false turns the call into a sign-out, which reports isSignIn 0 and leaves
    // the session INACTIVE, so signing in works again.
    assertEquals(0, at(run("rpa_auto_login_reaction", "1", "false"), "isSignIn"));
    assertEquals("INACTIVE", run("getAutoLoginSessionStatus", "1").getValue());
    assertEquals(1, at(run("rpa_auto_login_reaction", "1", "true"), "success"));
  }

  @Test
  void passesKnownErrorCodesAndTurnsOthersIntoUnknown() throws Exception {
    // Resource 2's known error code passes through verbatim; its failed sign-out and the unknown
    // id 99 both come back as ERROR_UNKNOWN.
    assertEquals("ERROR_INVALID_CREDENTIALS", at(run("rpa_auto_login_reaction", "2", "true"), "result"));
    Value signOut = run("rpa_auto_login_reaction", "2", "false");
    assertEquals(0, at(signOut, "success"));
    assertEquals("ERROR_UNKNOWN", at(signOut, "result"));
    assertEquals("ERROR_UNKNOWN", at(run("rpa_auto_login_reaction", "99", "true"), "result"));
  }

  @Test
  void countsOutdatedAutoLoginServices() throws Exception {
    assertEquals(2, run("countOutdatedAutologinServices").getValue());
  }

  @Test
  void showsAndRefreshesRobotKeys() throws Exception {
    // Robot 1 has a key with a creation date; robot 2 has none, so its hasRobotKey is 0.
    Value key = run("getRobotKeyByRobotId", "1");
    assertEquals("3f1c9a7e55d04b8c", at(key, "robotKey"));
    assertEquals(LocalDate.of(2026, 12, 1), at(key, "creationDate"));
    assertEquals(1, at(key, "hasRobotKey"));
    assertEquals(0, at(run("getRobotKeyByRobotId", "2"), "hasRobotKey"));

    // A refresh answers TRUE, replaces the key and stamps today's date, which is compared in UTC
    // so the check does not follow the host zone; an unknown robot answers FALSE.
    assertEquals(Value.TRUE, run("rpa_refresh_robot_key_reaction", "1"));
    Value refreshed = run("getRobotKeyByRobotId", "1");
    assertNotEquals("3f1c9a7e55d04b8c", at(refreshed, "robotKey"));
    assertEquals(LocalDate.now(ZoneOffset.UTC), at(refreshed, "creationDate"));
    assertEquals(Value.FALSE, run("rpa_refresh_robot_key_reaction", "99"));
  }

  @Test
  void readsConfigurationAndCapabilityFlags() throws Exception {
    assertEquals(Value.TRUE, run("isRobotKeyConfigurationEnabled"));
    assertEquals(Value.TRUE, run("isRobotKeyUsedAsAuthSystem"));
    assertEquals(Value.TRUE, run("isRpaLocalVersionsEnabled"));
    assertEquals(Value.FALSE, run("isAutologinServicesMustBeUpdated"));
    assertEquals(Value.FALSE, run("isRpaUsingJava17"));
  }

  @Test
  void answersFalseWhenTheServerFails() throws Exception {
    // Any token the server rejects makes every call fail, and each flag must then answer FALSE and
    // the count -1 instead of throwing.
    System.setProperty("rpa.token", "wrong");
    try {
      for (String flag : new String[] {"isRobotKeyConfigurationEnabled", "isRobotKeyUsedAsAuthSystem",
          "isRpaLocalVersionsEnabled", "isAutologinServicesMustBeUpdated", "isRpaUsingJava17", "isRobotLimitReached"}) {
        assertEquals(Value.FALSE, run(flag), flag);
      }
      assertEquals(-1, run("countOutdatedAutologinServices").getValue());
    } finally {
      // Cleared in finally so that a failed assertion cannot leave the wrong token in place for
      // later tests.
      System.clearProperty("rpa.token");
    }
  }

  @Test
  void flushesRobotSessions() throws Exception {
    assertEquals(Value.TRUE, run("rpa_flush_robot_session_reaction", "\"1\""));
    assertEquals(Value.FALSE, run("rpa_flush_robot_session_reaction", "\"99\""));
  }

  @Test
  void keepsTheTrialLimitAndReportsWhenItIsReached() throws Exception {
    // The limit is 5 and is not yet reached; two more creates reach it, and a third create then
    // throws.
    assertEquals(5, run("getTrialResourceLimit").getValue());
    assertEquals(Value.FALSE, run("isRobotLimitReached"));
    for (String name : new String[] {"bot-a", "bot-b"}) {
      createWithoutAutoLogin(name, "null");
    }
    assertEquals(Value.TRUE, run("isRobotLimitReached"));
    assertThrows(RuntimeException.class, () -> createWithoutAutoLogin("bot-c", "null"));
  }

  @Test
  void reportsRobotManagementAndRoleMapAvailability() throws Exception {
    assertEquals(1, run("getRpaRobotManagementAvailability").getValue());
    assertEquals(1, run("getRpaResourceSecurityAvailability").getValue());
  }
}
