package com.cyrivik.callsirenhead.entity;

/**
 * One character of the list: name, picture, phone number and whether it needs the subscription.
 */
public class Item {
    private final String name;
    private final int image;
    private final String phone;
    private final boolean premium;

    public Item(String name, int image, String phone, String type, boolean premium, String id) {
        this.name = name;
        this.image = image;
        this.phone = phone;
        this.premium = premium;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isPremium() {
        return premium;
    }
}
