/*
 * Holds one note's id, timestamps, text, shared flag and display properties as public fields. Only
 * id and contents have setters, and every field can also be written directly.
 */
package com.calvotro.core.api.notes;

import java.sql.Timestamp;

/**
 * Represents a text note from the Note Service
 */
public class Note {

    public String id;
    public Timestamp createdTime;
    public Timestamp modifiedTime;
    public String contents;
    public Boolean shared;
    public String displayProperties;

    public Note() {
    }

    public Note(String id, Timestamp createdTime, Timestamp modifiedTime, String contents, Boolean shared, String displayProperties) {
        this.id = id;
        this.createdTime = createdTime;
        this.modifiedTime = modifiedTime;
        this.contents = contents;
        this.shared = shared;
        this.displayProperties = displayProperties;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setId(String id) {
        this.id = id;
    }
}
