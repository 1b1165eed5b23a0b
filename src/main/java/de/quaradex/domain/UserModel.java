/*
 * Holds a user's id and type, and only the id can be read back, through getUserId.
 */
package de.quaradex.domain;

public class UserModel implements IUserModel {

    private Integer userId;
    // the second value given to ModelHandler.generateUserModel
    private int userType;

    public UserModel(Integer userId, int userType) {
        this.userId = userId;
        this.userType = userType;
    }

    public Integer getUserId() {
        return userId;
    }
}
