/*
 * Turns XML bytes into an Elem tree by running a namespace-aware SAX parse with itself as the
 * handler. Prefix mappings queue until the next startElement claims them. Open elements sit on a
 * stack whose top receives new children, and character chunks gather in a buffer that becomes a
 * single Text when an element starts or ends. The first element opened becomes the root that
 * parseElem returns.
 */
package com.ibm.pvcws.internal.jaxrpc.soap.sax;

import com.ibm.pvcws.internal.jaxp.namespace.NSDecl;
import com.ibm.pvcws.internal.jaxp.util.Attribute;
import com.ibm.pvcws.internal.jaxrpc.soap.Elem;
import com.ibm.pvcws.internal.jaxrpc.soap.Text;

import java.io.ByteArrayInputStream;
import java.util.Stack;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds an Elem tree from SAX events.
 */
public class MessageContentHandler extends DefaultHandler {

  private Elem root = null;

  private Stack open = new Stack();

  /**
   * Declarations seen before the element that makes them.
   */
  private Vector pendingDecls = new Vector();

  /**
   * Character chunks not yet added, so that adjacent chunks make one Text.
   */
  private StringBuffer text = new StringBuffer();

  /**
   * Parses namespace-aware and returns the root element.
   */
  public static Elem parseElem(byte[] xml, String encoding) throws Exception {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(true);
    InputSource source = new InputSource(new ByteArrayInputStream(xml));
    source.setEncoding(encoding);
    MessageContentHandler handler = new MessageContentHandler();
    factory.newSAXParser().parse(source, handler);
    return handler.root;
  }

  public void startPrefixMapping(String prefix, String uri) {
    pendingDecls.addElement(new NSDecl(prefix, uri));
  }

  public void startElement(String uri, String localName, String qName, Attributes attrs) {
    flushText();
    // prefixOf keeps the prefix from the raw name so that serialisation can write it back;
    // soap:Body gives prefix soap and local part Body.
    Elem elem = new Elem(new QName(uri, localName, prefixOf(qName)));
    for (int i = 0; i < pendingDecls.size(); i++) {
      elem.addNSDecl((NSDecl) pendingDecls.elementAt(i));
    }
    // Cleared so that the declarations belong to this element alone and not to its children or
    // later siblings.
    pendingDecls.removeAllElements();
    for (int i = 0; i < attrs.getLength(); i++) {
      QName an = new QName(attrs.getURI(i), attrs.getLocalName(i), prefixOf(attrs.getQName(i)));
      elem.addAttribute(new Attribute(an, attrs.getValue(i)));
    }
    // An empty stack means this is the document element.
    if (open.empty())
      root = elem;
    else
      ((Elem) open.peek()).addChild(elem);
    open.push(elem);
  }

  public void endElement(String uri, String localName, String qName) {
    // Text that comes before the end tag goes to the element being closed, which is still on top
    // of the stack until the pop.
    flushText();
    open.pop();
  }

  public void characters(char[] ch, int start, int length) {
    text.append(ch, start, length);
  }

  /**
   * Flushing at every start and end tag keeps mixed content in document order; text outside any
   * element is dropped.
   */
  private void flushText() {
    if (text.length() > 0 && !open.empty())
      ((Elem) open.peek()).addChild(new Text(text.toString()));
    text.setLength(0);
  }

  private static String prefixOf(String qName) {
    // idx > 0 rejects a leading colon as a prefix, and a name without a colon gets the empty
    // prefix.
    int idx = qName.indexOf(':');
    return (idx > 0) ? qName.substring(0, idx) : "";
  }
}
