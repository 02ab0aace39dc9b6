/*
 * Reacts to a Firebase instance-ID token refresh by fetching the current token, storing it and a
 * registered flag in preferences, and passing it to the REST service for upload. All of this
 * happens only once an asset ID above zero is stored. A context set through setmContext before a
 * refresh is used; otherwise the application context is taken on first refresh.
 */
package com.prirofen.fcm;

import android.content.Context;

import com.android.lib.utils.Logger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.prirofen.server.actions.RestService;
import com.prirofen.utils.AppPreferencesUtil;

public class AndroidFirebaseInstanceService extends FirebaseInstanceIdService {

    private static final String TAG = "AndroidFirebaseInstanceService";
    private Context mContext = null;

    @Override
    public void onTokenRefresh() {
        //Getting registration tokens

        if (mContext == null) {
            mContext = getApplicationContext();
        }

        if (mContext != null) {
            Integer assetId = AppPreferencesUtil.getInstance(mContext).getInt("ASSETID", 0);

            // With no stored asset ID the default 0 fails this test, so the token is neither saved
            // nor sent until an asset ID exists.
            if (assetId > 0) {

                String refreshedToken = FirebaseInstanceId.getInstance().getToken();

                Logger.d(TAG, "Refreshed token received", false);
                AppPreferencesUtil.getInstance(mContext).setString("SP_FCM_REGISTRATION_ID", refreshedToken);
                AppPreferencesUtil.getInstance(mContext).setBoolean("SP_FCM_REGISTERED", true);

                //calling the method store token and passing token
                sendRegistrationToServer(refreshedToken);
            }
        }
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    //Sends the token to the server
    private void sendRegistrationToServer(final String token) {
        RestService.get().saveFCMTokenToServer(token);
    }

}
