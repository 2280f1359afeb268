// Stand-in for a class of the Etsy v2 client, which no registry serves: written from the plug-in's calls.
package com.etsy.etsyCore;

import com.etsy.etsyRequests.EtsyRequest;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.DefaultApi10a;
import org.scribe.exceptions.OAuthException;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;
import org.scribe.utils.OAuthEncoder;

/**
 * Signs in through OAuth 1.0a and runs signed API requests. The API's address comes from the
 * system property etsy.api.url, by default Etsy's own.
 */
public class EtsyRequestManager {
    public static final String BASE_URL_PROPERTY = "etsy.api.url";
    private static final String ACCESS_TOKEN = "access_token";

    private final String baseUrl = System.getProperty(BASE_URL_PROPERTY, "https://openapi.etsy.com/v2");
    private final OAuthService service;
    private BaseTokenStorage tokenStorage;
    private Token requestToken;
    private Token accessToken;

    public EtsyRequestManager(String key, String secret, String callback, PermissionScope scope) {
        service = new ServiceBuilder().provider(new EtsyApi()).apiKey(key).apiSecret(secret)
                .callback(callback).scope(scope.toString()).build();
    }

    public void setTokenStorage(BaseTokenStorage tokenStorage) {
        this.tokenStorage = tokenStorage;
    }

    /** Takes the storage's access token for later requests; it may have none. */
    public Token retrieveAccessToken() {
        accessToken = tokenStorage.getToken(ACCESS_TOKEN);
        return accessToken;
    }

    /** Asks for a request token and answers the sign-in page's address. */
    public String startAuthentication() {
        requestToken = service.getRequestToken();
        return service.getAuthorizationUrl(requestToken);
    }

    /** Trades the verifier for an access token, keeps it and puts it into storage. */
    public boolean finishAuthentication(String verifier, BaseTokenStorage storage) {
        accessToken = service.getAccessToken(requestToken, new Verifier(verifier));
        storage.putToken(ACCESS_TOKEN, accessToken);
        return true;
    }

    /** Parameters go in the query for GET and in the form body otherwise. */
    public EtsyResult runRequest(EtsyRequest request) {
        Verb verb = Verb.valueOf(request.getMethod());
        OAuthRequest http = new OAuthRequest(verb, baseUrl + request.getUrl());
        for (Map.Entry<String, String> param : request.getParams().entrySet()) {
            if (verb == Verb.GET)
                http.addQuerystringParameter(param.getKey(), param.getValue());
            else
                http.addBodyParameter(param.getKey(), param.getValue());
        }
        if (accessToken != null)
            service.signRequest(accessToken, http);
        Response response = http.send();
        return new EtsyResult(response.getCode(), response.getBody(), request.getModelClass());
    }

    private class EtsyApi extends DefaultApi10a {
        @Override
        public String getRequestTokenEndpoint() {
            return baseUrl + "/oauth/request_token";
        }

        @Override
        public String getAccessTokenEndpoint() {
            return baseUrl + "/oauth/access_token";
        }

        /** The sign-in page is the login_url that came with the request token. */
        @Override
        public String getAuthorizationUrl(Token token) {
            Matcher loginUrl = Pattern.compile("login_url=([^&]+)").matcher(token.getRawResponse());
            if (!loginUrl.find())
                throw new OAuthException("No login_url in " + token.getRawResponse());
            return OAuthEncoder.decode(loginUrl.group(1));
        }
    }
}
