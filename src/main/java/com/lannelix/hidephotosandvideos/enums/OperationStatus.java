/*
 * Lists the three ways an operation can end: succeeded, cancelled, failed.
 */
package com.lannelix.hidephotosandvideos.enums;

public enum OperationStatus {
    SUCCESS,
    CANCELLED,
    FAIL
}
