// Stand-in for the host's sign-in: the signed-in user.
package com.calbedor.mainlib.common.user;

public class User {
    private final int userId;
    private final String userToken;
    private final String userName;
    private final String userPicUrl;

    public User(int userId, String userToken, String userName, String userPicUrl) {
        this.userId = userId;
        this.userToken = userToken;
        this.userName = userName;
        this.userPicUrl = userPicUrl;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPicUrl() {
        return userPicUrl;
    }
}
