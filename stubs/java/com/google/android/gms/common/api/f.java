package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services' GoogleApiClient (the app calls it `f`), of the Google sign-in
 * stand-in: a plain client that the sign-in API is handed; there is no Play services to connect to.
 */
public class f {

    private final Context context;

    private f(Context context) {
        this.context = context;
    }

    /** The context that the client was built with. */
    public Context getContext() {
        return context;
    }

    /** OnConnectionFailedListener */
    public interface c_2 {

        /** onConnectionFailed */
        void a(ConnectionResult connectionResult);
    }

    /** Builder */
    public static class a_2 {

        private final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        /** enableAutoManage */
        public a_2 a(FragmentActivity activity, c_2 listener) {
            return this;
        }

        /** addApi */
        public a_2 a(Api<GoogleSignInOptions> api, GoogleSignInOptions options) {
            return this;
        }

        /** build */
        public f b() {
            return new f(context);
        }
    }
}
