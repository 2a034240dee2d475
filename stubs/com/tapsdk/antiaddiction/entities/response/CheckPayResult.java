package com.tapsdk.antiaddiction.entities.response;

/**
 * Stand-in for the TapTap anti-addiction kit's pay-limit answer (the kit is not served here).
 */
public class CheckPayResult {
    public boolean status;
    public String title;
    public String description;
}
