/*
 * Holds one promoted game as Gson reads it: with the default Gson that PromoService uses, each
 * field is filled from the JSON key of the same name, so renaming a field breaks that mapping.
 */
package io.evroro.crosspromolib.api.model;

/**
 * A game to promote, as the cross-promotion server lists it.
 */
public class CrossPromoGame {
    /**
     * Keys missing from the reply leave the String fields null.
     */
    private String name;
    private String packageName;
    private String iconUrl;
    private String verticalUrl;
    private String horizontalUrl;
    private String universalUrl;
    private String buttonUrl;
    /**
     * rating is kept as text, not as a number.
     */
    private String rating;
    /**
     * priority stays 0 when the key is absent.
     */
    private int priority;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getVerticalUrl() {
        return verticalUrl;
    }

    public void setVerticalUrl(String verticalUrl) {
        this.verticalUrl = verticalUrl;
    }

    public String getHorizontalUrl() {
        return horizontalUrl;
    }

    public void setHorizontalUrl(String horizontalUrl) {
        this.horizontalUrl = horizontalUrl;
    }

    public String getUniversalUrl() {
        return universalUrl;
    }

    public void setUniversalUrl(String universalUrl) {
        this.universalUrl = universalUrl;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
