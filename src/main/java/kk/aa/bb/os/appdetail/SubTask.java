/*
 * A serializable holder for one offer step, filled through package-private setters by code in this
 * package and read through public getters by callers outside it.
 */
package kk.aa.bb.os.appdetail;

import java.io.Serializable;

/**
 * One step of an offer's "tasks" array (for example a sign-in on a later day).
 */
public class SubTask implements Serializable {

    private static final long serialVersionUID = 1L;

    private int adType;
    private String adText;
    private int points;
    private int status;
    private int expireTime;
    private String eventKey;

    /** The step's type ("at"); 1 is the step that can be done now. */
    public int getType() {
        return adType;
    }

    void setAdType(int adType) {
        this.adType = adType;
    }

    /** The step's text ("adtext"). */
    public String getName() {
        return adText;
    }

    void setAdText(String adText) {
        this.adText = adText;
    }

    /** The step's reward in hundredths of a yuan. */
    public int getPoints() {
        return points;
    }

    /**
     * Returns the same field as getPoints; both names read one value.
     */
    public int getPoint() {
        return points;
    }

    void setPoints(int points) {
        this.points = points;
    }

    int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    /** How long the app must be used for this step, in seconds ("etm"). */
    int getDurationSeconds() {
        // The value is stored as given; neither the setter nor this getter converts its unit.
        return expireTime;
    }

    void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    String getEventKey() {
        return eventKey;
    }
}
