/*
 * Contract behind the create-family screen: fetch the suggested room names, then create a family
 * with the chosen rooms passed as plain strings.
 */
package com.tuya.smart.family.model;

import java.util.List;

/**
 * Creating a family: the room names offered, and the family itself.
 */
public interface IAddFamilyModel {

    void queryDefaultRoomList();

    void createFamily(String familyName, double lon, double lat, String address, List<String> rooms);
}
