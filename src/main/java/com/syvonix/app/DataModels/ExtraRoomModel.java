/*
 * Holds one room's values, set only in the constructor and read through getters; nothing here
 * checks or derives them.
 */
package com.syvonix.app.DataModels;

/**
 * A room that can be added to a reservation: name, beds, capacity, extra persons and its id.
 */
public class ExtraRoomModel {
    private String roomName;
    private String roomDescription;
    private int roomCapacity;
    private int roomExtraPerson;
    private int roomId;

    /**
     * Arguments are stored as given and in this order; capacity and extra persons are plain ints
     * with no range check.
     */
    public ExtraRoomModel(String roomName, String roomDescription, int roomCapacity, int roomExtraPerson, int roomId) {
        this.roomName = roomName;
        this.roomDescription = roomDescription;
        this.roomCapacity = roomCapacity;
        this.roomExtraPerson = roomExtraPerson;
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomDescription() {
        return roomDescription;
    }

    public int getRoomCapacity() {
        return roomCapacity;
    }

    public int getRoomExtraPerson() {
        return roomExtraPerson;
    }

    public int getRoomId() {
        return roomId;
    }
}
