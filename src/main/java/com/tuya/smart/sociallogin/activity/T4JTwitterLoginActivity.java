/*
 * Runs a whole Twitter authorization inside onCreate and then finishes at once. An empty consumer
 * secret or a null token cancels. Otherwise the token and the secret looked up for it are wrapped
 * in a twitter4j AccessToken, saved through TwitterTokenStore, and both strings are returned in
 * the result extras.
 */
package com.tuya.smart.sociallogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syteno.stencil.base.activity.BaseActivity;

import standin.SignInServices;
import twitter4j.auth.AccessToken;
import unnamed.TwitterTokenStore;

/**
 * Asks Twitter to let the app in with the consumer key and secret given ("twitter_consumer_key",
 * "twitter_consumer_secret"), keeps the access token, and returns it ("twitter_token",
 * "twitter_token_secret") with RESULT_OK.
 */
public class T4JTwitterLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getIntent().getStringExtra("twitter_consumer_key");
        String secret = getIntent().getStringExtra("twitter_consumer_secret");
        // Twitter's authorization page (a stand-in here): the user lets the app in.
        String token = TextUtils.isEmpty(secret) ? null : SignInServices.authorize("twitter", key);
        if (token == null) {
            setResult(RESULT_CANCELED);
        } else {
            AccessToken accessToken = new AccessToken(token, SignInServices.secret(token));
            TwitterTokenStore.saveTwitterToken(accessToken);
            Intent data = new Intent();
            data.putExtra("twitter_token", accessToken.getToken());
            data.putExtra("twitter_token_secret", accessToken.getTokenSecret());
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
