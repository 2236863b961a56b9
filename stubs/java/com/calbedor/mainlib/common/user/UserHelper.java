// Stand-in for the host's sign-in. A user is signed in when the host (or a test) calls login, or when the
// system properties login.userid and login.token name one (login.username, login.userpic optional);
// otherwise nobody is, and the plug-in's own login branches run.
package com.calbedor.mainlib.common.user;

import android.text.TextUtils;

public class UserHelper {
    private static User user;
    private static boolean resolved;

    public static synchronized void login(User signedIn) {
        user = signedIn;
        resolved = true;
    }

    public static synchronized void logout() {
        login(null);
    }

    public static synchronized User getUser() {
        if (!resolved) {
            resolved = true;
            String id = System.getProperty("login.userid");
            String token = System.getProperty("login.token");
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {
                user = new User(Integer.parseInt(id.trim()), token, System.getProperty("login.username", "用户" + id.trim()),
                        System.getProperty("login.userpic", ""));
            }
        }
        return user;
    }

    public static boolean isLogin() {
        return getUser() != null;
    }

    /** Whether the signed-in user has a bound phone; the sign-in stand-in binds one to every user. */
    public static boolean getPhoneAuth() {
        return isLogin();
    }

    /** Opens the host's phone binding screen, which is not rebuilt here. */
    public static void invokeBindPhone() {
    }
}
