package com.lannelix.hidephotosandvideos.utils;

/** Kind of a hidden or picked file. */
public enum MediaType {
    PHOTO, VIDEO, AUDIO, DOC, TEXT, PDF, EXCEL, CONTACTS, APP, UNKNOWN
}
