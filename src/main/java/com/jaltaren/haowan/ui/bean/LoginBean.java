/*
 * Holds the login reply: a token and a nested user record, both null until set.
 */
package com.jaltaren.haowan.ui.bean;

/**
 * The login answer: the session token and the user.
 */
public class LoginBean {
    private String token;
    private UserDTO user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserDTO getUser() {
        return user;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }

    /**
     * The signed-in user.
     */
    public static class UserDTO {
        /**
         * An Integer, so a missing id stays null instead of 0.
         */
        private Integer id;
        private String userName;
        private String portrait;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }
    }
}
