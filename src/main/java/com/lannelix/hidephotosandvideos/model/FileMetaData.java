/*
 * Plain record for one file entry: an int id, name, address, type and path, all private behind
 * getters and setters. Unlike the other models here, it is not Serializable. It has three
 * constructors: empty, full, and one without id.
 */
package com.lannelix.hidephotosandvideos.model;

public class FileMetaData {

    private int id;
    private String name;
    private String address;
    private String type;
    private String pathOFile;

    /**
     * Every String starts null and id starts at 0.
     */
    public FileMetaData() {}

    public String getAddress() {
        return address;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPathOFile() {
        return pathOFile;
    }

    public String getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPathOFile(String pathOFile) {
        this.pathOFile = pathOFile;
    }

    public void setType(String type) {
        this.type = type;
    }

    public FileMetaData(int id, String name, String address, String type, String pathOFile) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.type = type;
        this.pathOFile = pathOFile;
    }

    /**
     * Leaves id at its default of 0 until setId is called; for example, new FileMetaData(n, a, t,
     * p).getId() returns 0.
     */
    public FileMetaData(String name, String address, String type, String pathOFile) {
        this.name = name;
        this.address = address;
        this.type = type;
        this.pathOFile = pathOFile;
    }
}
