package standin;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.user.bean.User;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the user part of the vendor's cloud: accounts (by phone number or e-mail),
 * verification codes sent by SMS or mail, sign-in by password, by code or by a sign-in
 * service's grant, password reset, phone binding, sign-out, and the app's common config (the web
 * pages it names: privacy, help, the voice assistants' and services' pages, the shop).
 */
public final class UserApis {

    /** Kinds of verification code; a code only serves its own kind. */
    public static final int CODE_REGISTER = 1;
    public static final int CODE_LOGIN = 2;
    public static final int CODE_RESET = 3;
    public static final int CODE_BIND = 4;

    private static final class Account {
        final User user = new User();
        String password;
        final Map<String, String> social = new HashMap<>();
    }

    private final List<Account> accounts = new ArrayList<>();
    /** key -> {code, kind} of the last code sent to it. */
    private final Map<String, String[]> codes = new HashMap<>();
    /** account as typed -> the last code the SMS or mail carried. */
    private final Map<String, String> outbox = new HashMap<>();
    private final Map<String, String> commonConfig = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Cloud cloud;

    private UserApis(Cloud cloud) {
        this.cloud = cloud;
        commonConfig.put("privacy", "https://www.smarthome.example/privacy");
        commonConfig.put("faq", "https://www.smarthome.example/faq");
        commonConfig.put("echo", "https://www.smarthome.example/echo");
        commonConfig.put("googleHome", "https://www.smarthome.example/google-home");
        commonConfig.put("ifttt", "https://www.smarthome.example/ifttt");
        commonConfig.put("mall", "https://www.smarthome.example/shop");
    }

    static UserApis install(final Cloud cloud) {
        final UserApis users = new UserApis(cloud);
        cloud.install("user.code.send", p -> users.sendCode(p));
        cloud.install("user.register", p -> users.signIn(users.register(p)));
        cloud.install("user.login.password", p -> users.signIn(users.byPassword(p)));
        cloud.install("user.login.code", p -> users.signIn(users.byCode(p)));
        cloud.install("user.login.social", p -> users.signIn(users.bySocial(p)));
        cloud.install("user.password.reset", p -> users.resetPassword(p));
        cloud.install("user.mobile.bind", p -> users.bindMobile(p));
        cloud.install("user.logout", p -> {
            cloud.currentUser = null;
            return true;
        });
        cloud.install("app.common.config", p -> users.commonConfig);
        return users;
    }

    /** The last verification code sent to this phone number or e-mail address, or null. */
    public String lastCode(String account) {
        return outbox.get(account);
    }

    private static String text(ApiParams params, String name) {
        Object value = params.getPostData().get(name);
        return value == null ? "" : String.valueOf(value);
    }

    private static boolean isEmail(String account) {
        return account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static String key(String countryCode, String account) {
        return isEmail(account) ? account.toLowerCase() : countryCode + "-" + account;
    }

    private Account find(String countryCode, String account) {
        for (Account a : accounts) {
            if (isEmail(account) ? account.equalsIgnoreCase(a.user.getEmail())
                    : account.equals(a.user.getMobile()) && countryCode.equals(a.user.getPhoneCode())) {
                return a;
            }
        }
        return null;
    }

    /** The registered user of this phone number (with its country code) or e-mail address, or null. */
    public User findUser(String countryCode, String account) {
        Account a = find(countryCode, account);
        return a == null ? null : a.user;
    }

    private Account existing(String countryCode, String account) throws Cloud.CloudError {
        Account a = find(countryCode, account);
        if (a == null) {
            throw new Cloud.CloudError("USER_NOT_EXISTS", "This account is not registered");
        }
        return a;
    }

    private Account newAccount(String countryCode) {
        Account a = new Account();
        a.user.setUid("u" + (accounts.size() + 1));
        a.user.setPhoneCode(countryCode);
        // The account's region is decided when it is made, from its country: China's is AY.
        a.user.getDomain().setRegionCode("86".equals(countryCode) ? "AY" : "AZ");
        accounts.add(a);
        return a;
    }

    /** "channel" sms needs a phone number, mail an e-mail address. */
    private Object sendCode(ApiParams p) throws Cloud.CloudError {
        String countryCode = text(p, "countryCode");
        String account = text(p, "account");
        boolean mail = "mail".equals(text(p, "channel"));
        if (mail ? !isEmail(account) : !account.matches("\\d{4,15}")) {
            throw new Cloud.CloudError("ILLEGAL_ACCOUNT", mail ? "Not an e-mail address" : "Not a phone number");
        }
        int kind = Integer.parseInt(text(p, "type"));
        boolean exists = find(countryCode, account) != null;
        if (kind == CODE_REGISTER && exists) {
            throw new Cloud.CloudError("USER_EXISTS", "This account is already registered");
        }
        if ((kind == CODE_LOGIN || kind == CODE_RESET) && !exists) {
            throw new Cloud.CloudError("USER_NOT_EXISTS", "This account is not registered");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key(countryCode, account), new String[]{code, String.valueOf(kind)});
        // No SMS or mail goes out from this stub: the code is only kept in outbox for lastCode to
        // read, whereas the real cloud delivers it to the phone or mailbox.
        outbox.put(account, code);
        return true;
    }

    /** Takes the code sent to the account; a code is good for one use. */
    private void useCode(String countryCode, String account, String code, int kind) throws Cloud.CloudError {
        String[] sent = codes.get(key(countryCode, account));
        if (sent == null || !sent[0].equals(code) || Integer.parseInt(sent[1]) != kind) {
            throw new Cloud.CloudError("CODE_WRONG", "Wrong verification code");
        }
        codes.remove(key(countryCode, account));
    }

    private Account register(ApiParams p) throws Cloud.CloudError {
        String countryCode = text(p, "countryCode");
        String account = text(p, "account");
        if (find(countryCode, account) != null) {
            throw new Cloud.CloudError("USER_EXISTS", "This account is already registered");
        }
        useCode(countryCode, account, text(p, "code"), CODE_REGISTER);
        Account a = newAccount(countryCode);
        if (isEmail(account)) {
            a.user.setEmail(account);
        } else {
            a.user.setMobile(account);
        }
        a.user.setUsername(account);
        a.password = text(p, "password");
        return a;
    }

    private Account byPassword(ApiParams p) throws Cloud.CloudError {
        Account a = find(text(p, "countryCode"), text(p, "account"));
        if (a == null || a.password == null || !a.password.equals(text(p, "password"))) {
            throw new Cloud.CloudError("USER_PASSWD_WRONG", "Wrong account or password");
        }
        return a;
    }

    private Account byCode(ApiParams p) throws Cloud.CloudError {
        Account a = existing(text(p, "countryCode"), text(p, "account"));
        useCode(text(p, "countryCode"), text(p, "account"), text(p, "code"), CODE_LOGIN);
        return a;
    }

    /** The sign-in service vouches for the grant; its account gets a cloud account on first use. */
    private Account bySocial(ApiParams p) throws Cloud.CloudError {
        String platform = text(p, "platform");
        String grant = text(p, "grant");
        String account = SignInServices.accountOf(platform, grant);
        if (account == null || (p.getPostData().containsKey("openId") && !account.equals(text(p, "openId")))
                || (p.getPostData().containsKey("secret") && !text(p, "secret").equals(SignInServices.secret(grant)))) {
            throw new Cloud.CloudError("SOCIAL_GRANT_INVALID", "Sign-in was not accepted");
        }
        for (Account a : accounts) {
            if (account.equals(a.social.get(platform))) {
                return a;
            }
        }
        Account a = newAccount(text(p, "countryCode"));
        a.social.put(platform, account);
        a.user.setUsername(account);
        return a;
    }

    private Object resetPassword(ApiParams p) throws Cloud.CloudError {
        Account a = existing(text(p, "countryCode"), text(p, "account"));
        useCode(text(p, "countryCode"), text(p, "account"), text(p, "code"), CODE_RESET);
        a.password = text(p, "password");
        return true;
    }

    private Object bindMobile(ApiParams p) throws Cloud.CloudError {
        String countryCode = text(p, "countryCode");
        String phone = text(p, "account");
        if (find(countryCode, phone) != null) {
            throw new Cloud.CloudError("USER_EXISTS", "This phone number is already bound");
        }
        useCode(countryCode, phone, text(p, "code"), CODE_BIND);
        cloud.currentUser.setMobile(phone);
        cloud.currentUser.setPhoneCode(countryCode);
        return cloud.currentUser;
    }

    /** The user signs in with the region the account was made in, whichever server was reached. */
    private User signIn(Account a) {
        cloud.currentUser = a.user;
        return a.user;
    }
}
