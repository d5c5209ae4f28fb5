/*
 * Gson root of the popup JSON, holding the alert1 array; the field stays null when that key is
 * absent.
 */
package com.jallerix.fortnitetracker.Common.TextAds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageEntity {

    @SerializedName("alert1")
    @Expose
    private List<Alert1> alert1 = null;

    public List<Alert1> getAlert1() {
        return alert1;
    }

    public void setAlert1(List<Alert1> alert1) {
        this.alert1 = alert1;
    }

}
