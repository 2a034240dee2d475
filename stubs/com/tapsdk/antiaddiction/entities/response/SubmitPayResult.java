package com.tapsdk.antiaddiction.entities.response;

/**
 * Stand-in for the TapTap anti-addiction kit's answer to a reported payment (the kit is not
 * served here).
 */
public class SubmitPayResult {
}
