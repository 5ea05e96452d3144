/*
 * Pairs a material group's display name with its id, both plain strings with no setters. The
 * constructor takes the name first.
 */
package com.torrarix.desirematerialtracker.model;

public class MaterialGroup {
    private String materialGroupName;
    private String materialGroupId;

    public MaterialGroup(String materialGroupName, String materialGroupId) {
        this.materialGroupName = materialGroupName;
        this.materialGroupId = materialGroupId;
    }

    public String getMaterialGroupName() {
        return materialGroupName;
    }

    public String getMaterialGroupId() {
        return materialGroupId;
    }
}
