/*
 * Event holding one text message, delivered to Otto subscribers such as signature_page.
 */
package com.example.e_signature;

public class Message_bus {

  private String msg;

  public Message_bus(String msg) {
    this.msg = msg;
  }

  public String getMsg() {
    return msg;
  }
}
