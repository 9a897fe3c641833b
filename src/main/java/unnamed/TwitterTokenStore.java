/*
 * Saves a twitter4j access token's token and secret under two preference keys,
 * "twitter_oauth_token" and "twitter_oauth_token_secret".
 */
package unnamed;

import com.syteno.stencil.utils.PreferencesUtil;

import twitter4j.auth.AccessToken;

public class TwitterTokenStore {
    public static void saveTwitterToken(AccessToken asToken) {
        PreferencesUtil.set("twitter_oauth_token",
                asToken.getToken());
        PreferencesUtil.set("twitter_oauth_token_secret",
                asToken.getTokenSecret());
    }
}
