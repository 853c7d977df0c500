/*
 * Lists the traveler table's columns in schema order, used as the projection when the report
 * service reads all logs.
 */
package com.ixnonia.android.transdata.provider;

public interface TravelerColumns {

    public static final String[] columns = {
            "_id",
            "device_id",
            "latitude",
            "longitude",
            "timestamp",
            "horizontal_accuracy",
            "speed",
            "state"

    };

}
