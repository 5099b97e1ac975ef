package com.androidnetworking.common;

/**
 * Stand-in (see AndroidNetworking): how urgent a request is; a LOW one runs at the lowest thread
 * priority.
 */
public enum Priority {
    LOW,
    MEDIUM
}
