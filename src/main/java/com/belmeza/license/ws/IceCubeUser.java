/*
 * Serializable holder of a user's contact and address details, passed to IceCubeService.register.
 */
package com.belmeza.license.ws;

import java.io.Serializable;

public class IceCubeUser implements Serializable {
    private static final long serialVersionUID = 1L;

    public String firstName;
    public String lastName;
    public String email;
    public String address;
    public String city;
    public String zipcode;
    public String country;
    public String phone;
}
