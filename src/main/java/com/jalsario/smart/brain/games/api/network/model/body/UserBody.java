/*
 * Sent only: it has setters and no getters, and Gson writes each field under its own name. Fields
 * left unset go out as 0 or false, and Gson leaves null strings out of the JSON by default.
 */
package com.jalsario.smart.brain.games.api.network.model.body;

/**
 * The profile the app sends to updateProfile.
 */
public class UserBody {
    /**
     * Stays null, and so absent from the body, when no id is set.
     */
    private String pushRegistrationId;
    private int androidApiLevel;
    private String device;
    private boolean adsRemoved;
    private boolean vip;
    private boolean map2Unlocked;
    /**
     * The same name as in LocalUser and SynchronizationInfo, so the value keeps one key in both
     * directions.
     */
    private int map2MaxUnlockedLevel;
    private int stars;
    private int score;
    private int gems;
    /**
     * An int like androidApiLevel; both are 0 in the body unless set.
     */
    private int versionCode;

    public void setPushRegistrationId(String pushRegistrationId) {
        this.pushRegistrationId = pushRegistrationId;
    }

    public void setAndroidApiLevel(int androidApiLevel) {
        this.androidApiLevel = androidApiLevel;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setAdsRemoved(boolean adsRemoved) {
        this.adsRemoved = adsRemoved;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setMap2Unlocked(boolean map2Unlocked) {
        this.map2Unlocked = map2Unlocked;
    }

    public void setMap2MaxUnlockedLevel(int map2MaxUnlockedLevel) {
        this.map2MaxUnlockedLevel = map2MaxUnlockedLevel;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setGems(int gems) {
        this.gems = gems;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
