/*
 * Holds a delivery address's name, phone and address as read-only fields; AddressDialog prefills
 * its three inputs from them when one is given.
 */
package com.quatetra.orchard.ui.fruit;

import java.io.Serializable;

/**
 * The user's delivery address.
 */
public class AdressVo implements Serializable {

    private String name;
    private String phone;
    private String address;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
