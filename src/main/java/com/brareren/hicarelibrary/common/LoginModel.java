package com.brareren.hicarelibrary.common;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user as the login call returns it. It is kept as JSON under the "userdetails"
 * preference, which is the session. A refused login carries only a status and an exception.
 */
public class LoginModel implements Serializable {

    private String status;
    private ExceptionBean exception;
    private int userID;
    private int clientID;
    private int roleID;
    private String userName;
    private String firstName;
    private String lastName;
    private String nickName;
    private String email;
    private String gender;
    private long dateOfBirth;
    private String profileImageURL;
    private String orgNodeID;
    private String orgNodeName;
    private String pcp;
    private String pcpid;
    private List<UserContactsBean> userContacts;

    public static class ExceptionBean extends ExceptionResponse {
    }

    public String getStatus() {
        return status;
    }

    public ExceptionBean getException() {
        return exception;
    }

    public int getUserID() {
        return userID;
    }

    public int getClientID() {
        return clientID;
    }

    public int getRoleID() {
        return roleID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDateOfBirth(long dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    public void setOrgNodeID(String orgNodeID) {
        this.orgNodeID = orgNodeID;
    }

    public void setOrgNodeName(String orgNodeName) {
        this.orgNodeName = orgNodeName;
    }

    public void setPcp(String pcp) {
        this.pcp = pcp;
    }

    public void setPcpid(String pcpid) {
        this.pcpid = pcpid;
    }

    public List<UserContactsBean> getUserContacts() {
        return userContacts;
    }

    public static class UserContactsBean implements Serializable {
        private String mobileNumber;
        private String officeNumber;

        public String getMobileNumber() {
            return mobileNumber;
        }

        public String getOfficeNumber() {
            return officeNumber;
        }
    }
}
