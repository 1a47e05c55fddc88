/*
 * One accelerometer reading used in shake detection, holding its event timestamp in nanoseconds
 * and whether it exceeded the shake threshold.
 */
package com.norlano.lw.santami.lite.crosspromo;

class ShakeSample {
    final SensorController controller;
    boolean isShake;
    long timestamp;

    ShakeSample(SensorController controller, long timestamp, boolean isShake) {
        this.controller = controller;
        this.isShake = isShake;
        this.timestamp = timestamp;
    }
}
