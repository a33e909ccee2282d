/*
 * Implements the script function getRobotKeyByRobotId. It takes one robot id, asks the RPA REST
 * service for that robot's key on behalf of the current user, and returns a map with the key, its
 * creation date and a has-key flag. The four injected collaborators supply the service base
 * address, the user, the HTTP client and an auth token. eval reads them on every call and keeps no
 * state of its own between calls.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.RobotKeyGetRequest;
import com.talsatra.operationsconsole.client.models.RobotKeyGetResponse;
import com.appiancorp.core.data.ImmutableDictionary;
import com.appiancorp.core.expr.TalsatraScriptContext;
import com.appiancorp.core.expr.Domain;
import com.appiancorp.core.expr.EvalPath;
import com.appiancorp.core.expr.Id;
import com.appiancorp.core.expr.exceptions.ScriptException;
import com.appiancorp.core.expr.fn.Function;
import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.core.type.Cast;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContext;
import com.appiancorp.security.auth.SecurityContextProvider;

import java.util.Date;

/**
 * Get Robot Key for a robot with a specific id
 * <p>
 * getRobotKeyByRobotId(robotid) => map [robotKey, creationDate, hasRobotKey]
 **/

public class GetRobotKeyByRobotIdFnc extends Function {

  /**
   * These three constants are the keys of the returned dictionary; eval pairs them with its three
   * values by position.
   */
  public static final String ROBOT_KEY = "robotKey";

  public static final String CREATION_DATE = "creationDate";

  public static final String HAS_ROBOT_KEY = "hasRobotKey";

  private static final long serialVersionUID = 1L;
  public static final String FN_NAME = "getRobotKeyByRobotId";
  public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

  /**
   * These fields are transient, so a serialized copy of this function is restored with these
   * collaborators null; only the constructor sets them.
   */
  private transient SecurityContextProvider securityContextProvider;
  private transient RpaRestClient rpaRestClient;
  private transient RpaInternalNameSupplier rpaInternalNameSupplier;
  private transient TokenSupplier tokenSupplier;

  public GetRobotKeyByRobotIdFnc(
      SecurityContextProvider securityContextProvider,
      final RpaRestClient rpaRestClient,
      final RpaInternalNameSupplier rpaInternalNameSupplier,
      final TokenSupplier tokenSupplier
  ) {
    this.securityContextProvider = securityContextProvider;
    this.rpaRestClient = rpaRestClient;
    this.rpaInternalNameSupplier = rpaInternalNameSupplier;
    this.tokenSupplier = tokenSupplier;
  }

  @Override
  public Value eval(final EvalPath evalPath, final Value[] value, final TalsatraScriptContext context)
      throws ScriptException {
    // Exactly one argument, the robot id, is allowed; any other count fails here before a request
    // is built.
    check(value, 1, 1);

    // The service path is appended to the internal name on every call, so a changed supplier value
    // takes effect on the next evaluation.
    final String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
    final SecurityContext securityContext = securityContextProvider.get();
    final String userUuid = securityContext.getUserUuid();

    final String robotId = value[0].toString();

    final RobotKeyGetRequest robotKeyGetRequest = new RobotKeyGetRequest();
    robotKeyGetRequest.setUserUuid(userUuid);
    robotKeyGetRequest.setRobotId(robotId);

    try {

      // A token is fetched for each call and sent with the request; any failure from the client or
      // from reading the response lands in the catch below.
      final RobotKeyGetResponse robotKeyGetResponse = rpaRestClient
          .getRobotKeyByRobotId(baseUrl, robotKeyGetRequest, tokenSupplier.getToken());
      // creationTime goes through java.util.Date, so it is taken as milliseconds since the epoch
      // before Cast.toKDate turns it into a date value.
      return Type.MAP.valueOf(
          new ImmutableDictionary(
              new String[]{ROBOT_KEY, CREATION_DATE, HAS_ROBOT_KEY},
              new Value[]{
                  Type.STRING.valueOf(robotKeyGetResponse.getRobotKey()),
                  Type.DATE.valueOf(Cast.toKDate(new Date(robotKeyGetResponse.getCreationTime()))),
                  robotKeyGetResponse.isHasRobotKey() ? Value.TRUE : Value.FALSE
              }
          )
      );
    } catch (Exception e) {
      // Any exception raised inside the try is rethrown wrapped as a ScriptException, so failures
      // of the service call reach the script engine as script errors.
      throw new ScriptException(e);
    }
  }

}
