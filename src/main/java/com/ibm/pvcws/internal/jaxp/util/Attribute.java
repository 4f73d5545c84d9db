package com.ibm.pvcws.internal.jaxp.util;

import javax.xml.namespace.QName;

/**
 * One attribute of an element: a qualified name and a value.
 */
public class Attribute {

  private QName qname = null;

  private String value = null;

  public Attribute(QName qname, String value) {
    this.qname = qname;
    this.value = value;
  }

  public QName getQName() {
    return qname;
  }

  public String getValue() {
    return value;
  }

  /**
   * Equal when both the qualified name and the value are.
   */
  public boolean equals(Object o) {
    if (!(o instanceof Attribute))
      return false;
    Attribute a = (Attribute) o;
    return qname.equals(a.qname) && value.equals(a.value);
  }

  public int hashCode() {
    return qname.hashCode() ^ value.hashCode();
  }
}
