package com.torrarix.desirematerialtracker.model;

/**
 * A transport option: its type id and name.
 */
public class TransList {
    private String id;
    private String name;

    /**
     * Id first, unlike Company and LocationName, which take the name first.
     */
    public TransList(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
