/*
 * One call, which loads the dashboard for the home with the given id into the head.
 */
package com.tuya.smart.homepage.family.view;

/**
 * The head of the device list, showing the dashboard of a home.
 */
public interface IHomeHeadView {

    void loadHome(long homeId);
}
