package com.talsatra.operationsconsole.standin;

import com.appiancorp.core.data.ImmutableDictionary;
import com.appiancorp.core.expr.portable.Value;

import java.io.IOException;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Joins the plug-in as the host example does, against a fresh RPA server stand-in on a free port
 * for each test.
 */
public abstract class StandInTestSupport {
  protected static AnnotationConfigApplicationContext context;
  private RpaServerStandIn standIn;

  @BeforeAll
  static void startHost() {
    context = HostExample.start();
  }

  @AfterAll
  static void stopHost() {
    context.close();
  }

  @BeforeEach
  void startStandIn() throws IOException {
    standIn = RpaServerStandIn.start(0);
    System.setProperty("rpa.internalName", "http://localhost:" + standIn.getPort());
    System.clearProperty("host.user");
  }

  @AfterEach
  void stopStandIn() {
    standIn.stop();
  }

  /** Runs a function or reaction by name on arguments written as the host example takes them. */
  protected static Value run(String name, String... jsonArguments) throws Exception {
    return HostExample.run(context, name, Arrays.stream(jsonArguments).map(HostExample::toValue).toArray(Value[]::new));
  }

  /** Creates a resource with no tags and no auto-login; the role map is given as JSON. */
  protected static Value createWithoutAutoLogin(String name, String roleMap) throws Exception {
    return run("rpa_create_resource_reaction", name, "Linux", "/jre", "[]", "false", "null", "null", "null", "null",
        "false", roleMap);
  }

  /** The entry at a path of keys and list indexes, such as ("resourceList", 0, "id"). */
  protected static Object at(Value value, Object... path) {
    Object current = value.getValue();
    for (Object step : path) {
      current = step instanceof Integer ? ((Object[]) current)[(Integer) step] : ((ImmutableDictionary) current).get((String) step);
    }
    return current;
  }

  protected void robotManagementAvailable(boolean available) {
    standIn.data.robotManagementAvailable = available;
  }
}
