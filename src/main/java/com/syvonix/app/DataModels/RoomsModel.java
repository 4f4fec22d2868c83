/*
 * Describes one room: id, name, description, picture, a JSON price object, capacity, extra-person
 * count and three boolean flags for breakfast, lunch or dinner, and online reservation. It is a
 * mutable bean; the price stays a raw JSONObject whose keys are read by callers, not by this
 * class.
 */
package com.syvonix.app.DataModels;

import org.json.JSONObject;

public class RoomsModel {
    private int roomId;
    private String name, description, picture;
    /**
     * Stored and returned by reference, so changes made through getPrice() or to the object passed
     * in are visible to every holder of this model.
     */
    private JSONObject price;
    private int capacity, extraPerson;
    private boolean breakfast, lunch_dinner, online_reserve;

    /**
     * Leaves roomId, capacity and extraPerson at 0, the three flags false and the Strings and
     * price null.
     */
    public RoomsModel() {
    }

    public RoomsModel(int roomId, String name, String description, String picture, JSONObject price, int capacity, int extraPerson, boolean breakfast, boolean lunch_dinner, boolean online_reserve) {
        this.roomId = roomId;
        this.name = name;
        this.description = description;
        this.picture = picture;
        this.price = price;
        this.capacity = capacity;
        this.extraPerson = extraPerson;
        this.breakfast = breakfast;
        this.lunch_dinner = lunch_dinner;
        this.online_reserve = online_reserve;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public JSONObject getPrice() {
        return price;
    }

    public void setPrice(JSONObject price) {
        this.price = price;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getExtraPerson() {
        return extraPerson;
    }

    public void setExtraPerson(int extraPerson) {
        this.extraPerson = extraPerson;
    }

    public boolean isBreakfast() {
        return breakfast;
    }

    public void setBreakfast(boolean breakfast) {
        this.breakfast = breakfast;
    }

    /**
     * Underscore names carry into the accessors, so callers use isLunch_dinner and
     * isOnline_reserve.
     */
    public boolean isLunch_dinner() {
        return lunch_dinner;
    }

    public void setLunch_dinner(boolean lunch_dinner) {
        this.lunch_dinner = lunch_dinner;
    }

    public boolean isOnline_reserve() {
        return online_reserve;
    }

    public void setOnline_reserve(boolean online_reserve) {
        this.online_reserve = online_reserve;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
