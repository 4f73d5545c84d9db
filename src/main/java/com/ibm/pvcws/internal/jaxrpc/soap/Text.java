package com.ibm.pvcws.internal.jaxrpc.soap;

/**
 * Character content of an element.
 */
public class Text {

  private String value = null;

  public Text(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
