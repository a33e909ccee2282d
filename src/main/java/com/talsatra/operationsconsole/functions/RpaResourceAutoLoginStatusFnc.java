/*
 * Looks up the autologin session status of one resource for the calling user and returns it as a
 * string. The single argument becomes the resource identifier through toString. That identifier
 * and the user's UUID from the security context go into a request sent with a fresh token to the
 * REST service under the internal base URL. Errors during the call are not replaced by a default
 * value; they surface as a ScriptException.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.ResourceAutoLoginRequest;
import com.talsatra.operationsconsole.client.models.ResourceAutoLoginStatusResponse;
import com.appiancorp.core.expr.TalsatraScriptContext;
import com.appiancorp.core.expr.Domain;
import com.appiancorp.core.expr.EvalPath;
import com.appiancorp.core.expr.Id;
import com.appiancorp.core.expr.exceptions.ScriptException;
import com.appiancorp.core.expr.fn.Function;
import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContext;
import com.appiancorp.security.auth.SecurityContextProvider;

public class RpaResourceAutoLoginStatusFnc extends Function {

    private static final long serialVersionUID = 1L;


    public static final String FN_NAME = "getAutoLoginSessionStatus";
    public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);


    private transient SecurityContextProvider securityContextProvider;
    private transient RpaRestClient rpaRestClient;
    private transient RpaInternalNameSupplier rpaInternalNameSupplier;
    private transient TokenSupplier tokenSupplier;

    public RpaResourceAutoLoginStatusFnc(SecurityContextProvider securityContextProvider,
                                         RpaRestClient rpaRestClient, RpaInternalNameSupplier rpaInternalNameSupplier,
                                         TokenSupplier tokenSupplier) {
        this.securityContextProvider = securityContextProvider;
        this.rpaRestClient = rpaRestClient;
        this.rpaInternalNameSupplier = rpaInternalNameSupplier;
        this.tokenSupplier = tokenSupplier;
    }

    @Override
    public Value eval(EvalPath evalPath, Value[] value, TalsatraScriptContext talsatraScriptContext) throws ScriptException {
        // Exactly one argument is expected, and it is read as value[0] below.
        check(value, 1, 1);

        SecurityContext securityContext = securityContextProvider.get();
        String userUuid = securityContext.getUserUuid();
        // The argument's toString result is used as the identifier unchanged; nothing here parses
        // or validates it.
        String resourceId = value[0].toString();

        ResourceAutoLoginRequest resourceAutoLoginRequest = new ResourceAutoLoginRequest();
        resourceAutoLoginRequest.setUserUuid(userUuid);
        resourceAutoLoginRequest.setIdentifier(resourceId);

        // A supplier value of rpa-internal gives the base rpa-internal/rpa/rest/.
        String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
        try {
            ResourceAutoLoginStatusResponse resourceAutoLoginStatusResponse =
                    rpaRestClient.getAutoLoginSessionStatus(baseUrl, resourceAutoLoginRequest, tokenSupplier.getToken());
            // The session status from the response is passed through unchanged as a string value.
            return Type.STRING.valueOf(resourceAutoLoginStatusResponse.getSessionStatus());
        } catch (Exception e) {
            // Any exception from the client or from reading a null response is wrapped, so callers
            // see a script error instead of a status string.
            throw new ScriptException(e);
        }

    }
}
