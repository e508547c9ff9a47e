// Stand-in for Fast Android Networking (com.androidnetworking), which no registry here serves.
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
