/*
 * Shop entry that holds display data for one purchasable gem pack. It stores an SKU, two int
 * resource identifiers, text for the gem count, description, price and discount, and an enabled
 * flag. Every field has a plain getter and setter, and nothing is validated or derived.
 */
package com.jalsario.smart.brain.games.model;

public class ShopItem {

    private int gemsImageResId;
    private int buttonResId;
    /**
     * Counts, prices and discounts are stored as display text, not numbers.
     */
    private String gemsCount;
    private String itemDescription;
    private String itemPrice;
    private String discountAmount;
    private String itemSku;
    /**
     * Starts true and is not set by the constructor, so only setEnabled changes it.
     */
    private boolean isEnabled = true;

    /**
     * The parameter order differs from the field order: the SKU comes first. Each value is stored
     * exactly as passed, with no parsing or null checks.
     */
    public ShopItem(String itemSku, int gemsImageResId, int buttonResId, String gemsCount,
                    String itemDescription, String itemPrice, String discountAmount) {
        this.gemsImageResId = gemsImageResId;
        this.buttonResId = buttonResId;
        this.gemsCount = gemsCount;
        this.itemDescription = itemDescription;
        this.itemPrice = itemPrice;
        this.discountAmount = discountAmount;
        this.itemSku = itemSku;
    }

    public String getItemSku() {
        return itemSku;
    }

    public void setItemSku(String itemSku) {
        this.itemSku = itemSku;
    }

    public int getGemsImageResId() {
        return gemsImageResId;
    }

    public void setGemsImageResId(int gemsImageResId) {
        this.gemsImageResId = gemsImageResId;
    }

    public int getButtonResId() {
        return buttonResId;
    }

    public void setButtonResId(int buttonResId) {
        this.buttonResId = buttonResId;
    }

    public String getGemsCount() {
        return gemsCount;
    }

    public void setGemsCount(String gemsCount) {
        this.gemsCount = gemsCount;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }
}
