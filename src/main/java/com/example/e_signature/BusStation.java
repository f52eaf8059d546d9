/*
 * Holds one process-wide Otto Bus, created once at class load.
 */
package com.example.e_signature;

import com.squareup.otto.Bus;

public class BusStation {

  private static Bus bus;

  static {
    bus = new Bus();
  }

  public static Bus getBus() {
    return bus;
  }
}
