/*
 * Tests how the plug-in reads, creates and replaces a resource's security role map, and how that
 * map sets the acting user's role flags. roleMap turns the answer of getRpaResourceSecurity into
 * one line of text, and flag reads one flag of one resource from a queryRpaResources page. Tests
 * switch the acting user through host.user, which the base class clears before each test.
 */
package com.talsatra.operationsconsole;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.appiancorp.core.data.Record;
import com.appiancorp.core.data.Variant;
import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;
import com.talsatra.operationsconsole.standin.HostExample;
import com.talsatra.operationsconsole.standin.StandInTestSupport;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Each test gets a fresh server from the base class, so two tests can both create resource 5
 * without clashing.
 */
class SecurityRoleMapTest extends StandInTestSupport {
  /**
   * The third entry names no user or group; the create test expects it to be dropped.
   */
  private static final String ROLE_MAP = "{\"defaultForAllUsers\": \"viewer\", \"entries\": ["
      + "{\"userOrGroup\": {\"user\": \"jane\"}, \"roleName\": \"editor\"},"
      + "{\"userOrGroup\": {\"group\": 7}, \"roleName\": \"administrator\"},"
      + "{\"userOrGroup\": null, \"roleName\": \"viewer\"}]}";

  /** The role map as "default; role=user or group, ..." in the order the server keeps. */
  private static String roleMap(String resourceId) throws Exception {
    Value map = run("getRpaResourceSecurity", resourceId);
    // For resource 2 this builds "viewer; editor=jane; administrator=12": the default role first,
    // then each entry in server order.
    StringBuilder text = new StringBuilder((String) at(map, "defaultRole"));
    for (Object entry : (Object[]) at(map, "roleMapEntries")) {
      Map<String, Value> fields = ((com.appiancorp.core.data.ImmutableDictionary) entry).asMap();
      text.append("; ").append(fields.get("rolename")).append('=').append(fields.get("userOrGroup"));
    }
    return text.toString();
  }

  private static Object flag(String flag, String resourceId) throws Exception {
    // Lists the first ten resources by ascending id and takes index id - 1, so it relies on ids 1,
    // 2, 3 and so on without gaps; id "5" is index 4.
    return at(run("queryRpaResources", "0", "10", "id", "ASC", "\"\"", "null"), "resourceList",
        Integer.parseInt(resourceId) - 1, flag);
  }

  @Test
  void readsAResourcesRoleMap() throws Exception {
    assertEquals("viewer; editor=jane; administrator=12", roleMap("2"));
    assertEquals("none", roleMap("1"));
  }

  @Test
  void createsAResourceWithARoleMapThatDecidesTheUsersRole() throws Exception {
    createWithoutAutoLogin("secure-bot", ROLE_MAP);
    // Counting the ";" separators counts the entries: two, not three, since the entry with no
    // principal is gone.
    assertEquals(2, roleMap("5").split(";").length - 1, "the entry with no user or group is skipped");
    // With host.user cleared the acting user has no entry, so the default role viewer applies.
    assertEquals(1, flag("isViewer", "5"));
    System.setProperty("host.user", "jane");
    assertEquals(1, flag("isEditor", "5"));
    assertEquals(1, at(run("getRpaResourceDetails", "5"), "isEditor"));
    // bob has no user entry, so his administrator flag rests on the group 7 entry.
    System.setProperty("host.user", "bob");
    assertEquals(1, flag("isAdmin", "5"));
  }

  @Test
  void replacesAResourcesRoleMap() throws Exception {
    assertEquals(Value.TRUE, run("rpa_resource_update_security_reaction", "2",
        "{\"defaultForAllUsers\": \"none\", \"entries\": [{\"userOrGroup\": {\"user\": \"bob\"}, \"roleName\": \"viewer\"}]}"));
    assertEquals("none; viewer=bob", roleMap("2"));
    // The acting user is not bob, so with default none the viewer flag drops to 0.
    assertEquals(0, flag("isViewer", "2"));
    assertEquals(Value.FALSE, run("rpa_resource_update_security_reaction", "99", ROLE_MAP));
  }

  @Test
  void sendsANullRoleMapAsNull() throws Exception {
    createWithoutAutoLogin("open-bot", "null");
    assertEquals(0, flag("usesSecurityRoleMaps", "5"));
    // A null map on an existing resource turns role maps off and leaves only the default role
    // none.
    run("rpa_resource_update_security_reaction", "2", "null");
    assertEquals(0, flag("usesSecurityRoleMaps", "2"));
    assertEquals("none", roleMap("2"));
  }

  @Test
  void refusesAnotherPrincipalType() {
    // A Text variant is built by hand because the JSON route makes only user and group variants.
    Record entry = new Record(Map.of("userOrGroup", new Variant(Type.STRING, "jane"), "roleName", "viewer"));
    Value roleMap = Type.RECORD.valueOf(new Record(Map.of("defaultForAllUsers", "none", "entries", new Record[] {entry})));
    Exception refused = assertThrows(RuntimeException.class,
        () -> HostExample.run(context, "rpa_resource_update_security_reaction", Type.STRING.valueOf("2"), roleMap));
    assertEquals("Invalid type - Not user or group!", refused.getMessage());
    assertThrows(RuntimeException.class, () -> HostExample.run(context, "rpa_create_resource_reaction", Type.STRING.valueOf("x"),
        Type.STRING.valueOf("Linux"), Type.STRING.valueOf("/jre"), Type.LIST_OF_STRING.valueOf(new String[0]), Value.FALSE,
        Value.getNull(), Value.getNull(), Value.getNull(), Value.getNull(), Value.FALSE, roleMap));
  }
}
