/*
 * Keeps one shared GetUserProfile behind a lazily created static instance. getInstance creates
 * that instance on first use, getOurInstance returns the stored one even when it is null, and
 * setOurInstance replaces it.
 */
package com.brareren.hicarelibrary.profile.model;

import java.io.Serializable;

public class ProfileSingalton implements Serializable {
    private static ProfileSingalton ourInstance;
    GetUserProfile userProfile;

    /**
     * Starts with an empty profile, so getUserProfile returns an object until setUserProfile
     * stores another value.
     */
    public ProfileSingalton(){
        userProfile = new GetUserProfile();
    }

    public static ProfileSingalton getInstance() {
        if(ourInstance == null){
            ourInstance = new ProfileSingalton();
        }
        return ourInstance;
    }

    public static ProfileSingalton getOurInstance() {
        return ourInstance;
    }

    public static void setOurInstance(ProfileSingalton ourInstance) {
        ProfileSingalton.ourInstance = ourInstance;
    }

    public GetUserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(GetUserProfile userProfile) {
        this.userProfile = userProfile;
    }
}
