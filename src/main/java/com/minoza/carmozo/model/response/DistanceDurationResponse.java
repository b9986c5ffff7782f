package com.minoza.carmozo.model.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Distance and duration texts, one pair per destination, in destination order.
 */
public class DistanceDurationResponse {
    private List<String> distance = new ArrayList<>();
    private List<String> duration = new ArrayList<>();

    public List<String> getDistance() {
        return distance;
    }

    public List<String> getDuration() {
        return duration;
    }
}
