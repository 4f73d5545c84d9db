/*
 * Converts between DOM Elements and Elem trees by serializing one form to markup and parsing it
 * into the other, and compares two trees by structure. compareElements first converts both DOM
 * elements to Elem, then compareElems walks them recursively: qualified name, then attributes in
 * enumeration order, then child count, then each child pair, where texts are compared after
 * trimming and elements recursively. Both conversion methods print any exception's stack trace and
 * return null, and compareElements treats a null result as a difference.
 */
package com.ibm.pvcws.internal.util;

import com.ibm.pvcws.internal.jaxp.util.Attribute;
import com.ibm.pvcws.internal.jaxrpc.soap.Elem;
import com.ibm.pvcws.internal.jaxrpc.soap.Text;
import com.ibm.pvcws.internal.jaxrpc.soap.sax.MessageContentHandler;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DOMElementUtils {
    
    public DOMElementUtils(){
        super();      
    }
    
    public static Elem getElemFromElement(Element element) {
		Elem elem = null;
		try {

            // The element is serialized to markup, trimmed, encoded as UTF-8 bytes and parsed into
            // an Elem; any failure on the way leaves elem null.
            String s = NodeProcessor.nodeToString(element, true );
            elem = MessageContentHandler.parseElem(s.trim().getBytes("UTF8"), "UTF-8");
		
        } catch (Exception e) {
            e.printStackTrace();
		}
			
		return elem;
    }
    
    public static Element getElementFromElem(Elem elem) {
        Element ret = null;
        try {
            // A new factory is made on each call and its features are set before
            // newDocumentBuilder, because a builder only takes the factory settings in force when
            // it is created.
            DocumentBuilderFactory fact =  DocumentBuilderFactory.newInstance();
            disableExternalEntities(fact);
            DocumentBuilder docBuild = fact.newDocumentBuilder();
            String xmlStr = elem.toXMLString();
            ByteArrayInputStream bis = new ByteArrayInputStream(xmlStr.trim().getBytes("UTF8"));
            Document doc = docBuild.parse(bis);
            // The result is the root of a newly parsed document, so its owner document is doc and
            // not any document the Elem came from.
            ret = doc.getDocumentElement();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    // Keeps the parser from resolving external entities and DTDs
    private static void disableExternalEntities(DocumentBuilderFactory fact) {
        String[] features = {
            "http://xml.org/sax/features/external-general-entities",
            "http://xml.org/sax/features/external-parameter-entities",
            "http://apache.org/xml/features/nonvalidating/load-external-dtd"
        };
        for (int i = 0; i < features.length; i++) {
            try {
                // Each feature is set in its own try, so a parser that rejects one feature still
                // gets the remaining ones turned off.
                fact.setFeature(features[i], false);
            } catch (ParserConfigurationException e) {
                // feature not supported by this parser
            }
        }
    }
    
    /**
     * Attributes are compared pairwise in enumeration order. Lists of different lengths differ.
     */
    private static boolean compareAttributes(Enumeration sourceEnumeration, Enumeration targetEnumeration) {
        Attribute targetAttr, sourceAttr;
        boolean result=true;
        
        //Compare attributes
        while (targetEnumeration.hasMoreElements()) {
            targetAttr = (Attribute) targetEnumeration.nextElement();
            // When the source runs out first, the target attribute is compared against null.
            sourceAttr = sourceEnumeration.hasMoreElements() ? (Attribute) sourceEnumeration.nextElement() : null;
            if (!targetAttr.equals(sourceAttr)) {
                result = false;
                break;
            }
        }
        // Catches a source with extra attributes: source [a, b] and target [a] match on a, the
        // loop ends, and b is still pending, so the result is false.
        return result && !sourceEnumeration.hasMoreElements();
    }
    
    public static boolean compareElements(Element element1, Element element2){
        //temporary Elem
        Elem sourceElem = getElemFromElement(element1);
        Elem targetElem = getElemFromElement(element2);
        
        // An element that could not be converted compares as different.
        if (sourceElem == null || targetElem == null) {
            return false;
        }
        return compareElems(sourceElem, targetElem);
    }
    public static boolean compareElems(Elem sourceElem, Elem targetElem){
        
        //qualified names
        if (!targetElem.getQName().equals(sourceElem.getQName())) {
            return false;
        }
        
        //attributes
        Enumeration targetAttributesEnumeration=null, sourceAttributesEnumeration=null;
        
        sourceAttributesEnumeration=sourceElem.getAttributes();
        targetAttributesEnumeration=targetElem.getAttributes();
        
        boolean attributeResult = compareAttributes(sourceAttributesEnumeration, targetAttributesEnumeration);
        if( attributeResult == false) {
            return false;
        }
    
        //children
        Enumeration targetChildrenEnumeration=null, sourceChildrenEnumeration=null;
        
        targetChildrenEnumeration=targetElem.getChildren();
        sourceChildrenEnumeration=sourceElem.getChildren();
        
        // Checking the counts first means the pairwise loop below visits every child of both
        // elements; otherwise trailing extra children on one side would go unchecked.
        if (targetElem.getNbrChildren() != sourceElem.getNbrChildren()) {
            return false;
        }
        
        boolean resultElem = true;
        boolean resultText = true;
        
        // The loop does not stop at the first mismatch; the two flags only record whether any text
        // pair or element pair differed.
        while (sourceChildrenEnumeration.hasMoreElements() && targetChildrenEnumeration.hasMoreElements())
        {
            Object sourceChild = sourceChildrenEnumeration.nextElement();
            Object targetChild = targetChildrenEnumeration.nextElement();

            if (sourceChild instanceof Text && targetChild instanceof Text) {
                resultText = resultText && compareTexts((Text) sourceChild, (Text) targetChild);
            }else if (sourceChild instanceof Elem && targetChild instanceof Elem){
                resultElem = resultElem && compareElems((Elem)sourceChild, (Elem)targetChild);
            } else {
                // A text and an element at the same position differ.
                resultElem = false;
            }
        }
        if( !resultElem || !resultText ) {
            return false;
        }
        return true;
    }
    
    public static boolean compareTexts(Text sourceText, Text targetText) {
        
        // check for null
        if ((sourceText == null) || (targetText == null)) {
            return false;
        }
        
        // check for a difference
          if (sourceText.getValue().trim().equals(targetText.getValue().trim()))
              return true;
           return false;
     }
    
}
