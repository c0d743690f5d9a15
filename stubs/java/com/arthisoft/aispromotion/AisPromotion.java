/*
 * Stand-in for the publisher's promotion library (com.arthisoft.aispromotion), which is not served
 * by any registry: only the store code that the app reads. Its strings are in stubs/res.
 */
package com.arthisoft.aispromotion;

public class AisPromotion {
  /** Store the build is published on: "3" is Amazon, "1" Google Play. */
  public static String myStore = "1";
}
