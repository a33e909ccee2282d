/*
 * Serves the queryRpaTags expression function. It takes no arguments, asks the RPA REST service
 * for the tag names for the current user, and returns them as a list of strings in the order
 * received. Any failure is rethrown as a ScriptException.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.TagsRequest;
import com.talsatra.operationsconsole.client.models.TagsResponse;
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

import java.util.List;

public class RpaTagsListFnc extends Function {
    public static final String FN_NAME = "queryRpaTags";
    public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

    private static final long serialVersionUID = 1L;

    /**
     * Set only by the constructor, and transient, so they are left out when the function is
     * serialized.
     */
    private transient SecurityContextProvider securityContextProvider;
    private transient RpaRestClient rpaRestClient;
    private transient RpaInternalNameSupplier rpaInternalNameSupplier;
    private transient TokenSupplier tokenSupplier;

    public RpaTagsListFnc(SecurityContextProvider securityContextProvider, RpaRestClient rpaRestClient, RpaInternalNameSupplier rpaInternalNameSupplier, TokenSupplier tokenSupplier) {
        this.securityContextProvider = securityContextProvider;
        this.rpaRestClient = rpaRestClient;
        this.rpaInternalNameSupplier = rpaInternalNameSupplier;
        this.tokenSupplier = tokenSupplier;
    }

    @Override
    public Value eval(EvalPath evalPath, Value[] value, TalsatraScriptContext context) throws ScriptException {
        // Rejects any argument; the user comes from the security context instead.
        check(value, 0, 0);

        SecurityContext securityContext = securityContextProvider.get();
        String userUuid = securityContext.getUserUuid();
        TagsRequest request = new TagsRequest();
        request.setUserUuid(userUuid);
        // Uses the same base URL form as the other RPA functions: the internal name followed by
        // /rpa/rest/.
        String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
        try {
            TagsResponse tagsResponse = rpaRestClient.getTagsList(baseUrl, request, tokenSupplier.getToken());
            List<String> tags = tagsResponse.getTags();
            // The tags are copied into an array of exactly their count. An empty tag list gives an
            // empty list value.
            return Type.LIST_OF_STRING.valueOf(tags.toArray(new String[tags.size()]));
        } catch (Exception exception) {
            throw new ScriptException(exception);
        }
    }


}
