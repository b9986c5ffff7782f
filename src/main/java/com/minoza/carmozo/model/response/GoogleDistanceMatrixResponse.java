/*
 * Gson model of the distance matrix answer, nested as rows, then elements, then text pairs. Only
 * the "text" key of each duration and distance is mapped, and Gson ignores any other keys. A key
 * absent from the JSON leaves its field null.
 */
package com.minoza.carmozo.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The distance matrix web API's answer: one row per origin, one element per destination.
 */
public class GoogleDistanceMatrixResponse {
    @SerializedName("rows")
    private List<Row> locationList;

    public List<Row> getLocationList() {
        return locationList;
    }

    public static class Row {
        @SerializedName("elements")
        private List<LocationInfo> locationInfo;

        public List<LocationInfo> getLocationInfo() {
            return locationInfo;
        }
    }

    /**
     * Either TextValue is null when the element lacks that key, so callers must check before
     * calling getText().
     */
    public static class LocationInfo {
        @SerializedName("duration")
        private TextValue duration;

        @SerializedName("distance")
        private TextValue distance;

        public TextValue getDistance() {
            return distance;
        }

        public TextValue getDuration() {
            return duration;
        }
    }

    public static class TextValue {
        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }
    }
}
