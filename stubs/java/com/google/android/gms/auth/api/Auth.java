// Stand-in for play-services-auth's Auth: the served class cannot load (its set-up needs play-services-auth-base, which no build here serves) and its Google sign-out never answers without the Google Play services app. This one builds the Google sign-in API as the real class does, and its GoogleSignInApi.signOut answers at once with success.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API =
            new Api("Auth.GOOGLE_SIGN_IN_API", new zbb(), new Api.ClientKey());

    public static final SignInApi GoogleSignInApi = new SignInApi();

    private Auth() {
    }

    public static final class SignInApi {
        public PendingResult<Status> signOut(GoogleApiClient client) {
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    }
}
