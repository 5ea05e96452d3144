/*
 * Pairs a material's name with its id, with the name first in the constructor and no setters.
 */
package com.torrarix.desirematerialtracker.model;

public class MaterialName {
    private String materialName;
    private String materialId;

    public MaterialName(String materialName, String materialId) {
        this.materialName = materialName;
        this.materialId = materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialId() {
        return materialId;
    }
}
