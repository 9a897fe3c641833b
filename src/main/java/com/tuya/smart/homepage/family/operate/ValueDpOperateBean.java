/*
 * Adds an integer dp's bounds and step to the base bean. Until they are set, min and max are 0 and
 * step is 1, so the range is the single point 0.
 */
package com.tuya.smart.homepage.family.operate;

/**
 * An integer data point: its range and step.
 */
public class ValueDpOperateBean extends DpOperateBean {
    private int min;
    private int max;
    private int step = 1;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
