// Stand-in for the SDK's signed-in user (the SDK is not in this project).
package com.hn.union.hnu.spg.model;

public class UserInfo {

    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "UserInfo{userId=" + userId + ", userName=" + userName + "}";
    }
}
