/*
 * The expression function getRpaRobotManagementAvailability reports whether robot management is
 * available on the RPA service. The remote check runs behind a Guava memoizing supplier, so one
 * answer is reused by every call on this instance for two minutes before the service is asked
 * again. A failed check counts as unavailable, and that false is cached like any other answer.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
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
import com.appiancorp.security.auth.SecurityContextProvider;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.concurrent.TimeUnit;

@SuppressFBWarnings("REC_CATCH_EXCEPTION")
public class RpaRobotManagementAvailabilityFnc extends Function {
    private static final long serialVersionUID = 1L;
    public static final String FN_NAME = "getRpaRobotManagementAvailability";
    public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

    /**
     * This supplier is built last in the constructor, after the dependencies it reads on its first
     * get are in place.
     */
    private final Supplier<Boolean> robotManagementAvailabilitySupplier;

    private transient SecurityContextProvider securityContextProvider;
    private transient RpaRestClient rpaRestClient;
    private transient RpaInternalNameSupplier rpaInternalNameSupplier;
    private transient TokenSupplier tokenSupplier;

    public RpaRobotManagementAvailabilityFnc(
        SecurityContextProvider securityContextProvider,
        RpaRestClient rpaRestClient,
        RpaInternalNameSupplier rpaInternalNameSupplier,
        TokenSupplier tokenSupplier
    ) {
        this.securityContextProvider = securityContextProvider;
        this.rpaRestClient = rpaRestClient;
        this.rpaInternalNameSupplier = rpaInternalNameSupplier;
        this.tokenSupplier = tokenSupplier;
        // The first get calls getRobotManagementAvailability, and later gets within two minutes
        // return the stored value. For example, calls at 0:00 and 1:59 share one request, and a
        // call at 2:01 triggers a new one.
        robotManagementAvailabilitySupplier = Suppliers.memoizeWithExpiration(this::getRobotManagementAvailability, 2L, TimeUnit.MINUTES);
    }

    @Override
    public Value eval(final EvalPath evalPath, final Value[] args, final TalsatraScriptContext asc) throws ScriptException {
        // No arguments are allowed; check throws on any other count.
        check(args, 0, 0);
        // The cached Boolean is unboxed and turned into 1 or 0 for a BOOLEAN-typed Value.
        return Type.BOOLEAN.valueOf(robotManagementAvailabilitySupplier.get() ? 1 : 0);
    }

    private boolean getRobotManagementAvailability() {
        // The root and the token are read only when the memoized value has expired, not on every
        // eval.
        String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
        try {
            return rpaRestClient.getRobotManagementAvailability(baseUrl, tokenSupplier.getToken());
        } catch (Exception e) {
            return false;
        }
    }

}
