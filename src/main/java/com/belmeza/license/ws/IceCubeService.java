package com.belmeza.license.ws;

import java.util.List;

/**
 * Activation codes can be looked up by email or by the user ID that register returns.
 */
public interface IceCubeService {
    /**
     * Register a new user
     * @param user user details
     * @return The user's ID
     */
    public String register(IceCubeUser user);

    /**
     * Get a list of activation codes related to an email address or user ID
     * @param email email address
     * @param userId user ID
     * @return Activation codes list
     */
    public List<String> getActivationCodes(String email, String userId);
}
