/*
 * Carries one flag telling whether a list scroll moved up.
 */
package com.pelmeria.newsroom.event;

public class RecycleScrollEvent {

    boolean isUp;

    public RecycleScrollEvent(boolean isUp) {
        this.isUp = isUp;
    }

    public boolean isUp() {
        return isUp;
    }
}
