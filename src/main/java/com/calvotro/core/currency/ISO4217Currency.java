/*
 * Looks up currencies in the currencies-iso4217.xml resource by three-character code or by numeric
 * code and returns an immutable pair of both. Each call parses the file again and finds the first
 * CcyNtry element anywhere in the document whose Ccy or CcyNbr child matches. It then reads the
 * other value from that element's children. Every failure, including a parse error, ends in
 * IllegalArgumentException.
 */
package com.calvotro.core.currency;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ISO4217Currency {
    private final String currencyCode;
    private final int numericCode;

    private ISO4217Currency(String currencyCode, int numericCode) {
        this.currencyCode = currencyCode;
        this.numericCode = numericCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public int getNumericCode() {
        return numericCode;
    }

    public static ISO4217Currency getInstance(String cur) {
        // A quote would break out of the XPath string literal
        if (cur == null || cur.length() != 3 || cur.indexOf('\'') >= 0) {
            throw new IllegalArgumentException("Invalid currency code");
        }

        try {
            Document currencyDoc = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder()
                    .parse(ISO4217Currency.class.getResourceAsStream("currencies-iso4217.xml"));

            XPath xpath = XPathFactory.newInstance().newXPath();
            XPathExpression expr = xpath.compile("//CcyNtry[Ccy = '" + cur + "'][1]");

            NodeList nodes = (NodeList) expr.evaluate(currencyDoc, XPathConstants.NODESET);
            if (nodes != null && nodes.getLength() > 0) {
                Node currencyNode = nodes.item(0);
                NodeList currencyInfo = currencyNode.getChildNodes();

                // -1 marks not found. An entry without CcyNbr, or one whose number parses to zero
                // or less, fails the numericCode > 0 test below and ends in the exception. A
                // non-numeric CcyNbr makes parseInt throw, and the catch turns that into the same
                // exception.
                int numericCode = -1;
                for (int j = 0; j < currencyInfo.getLength(); j++) {
                    Node child = currencyInfo.item(j);
                    if (child.getNodeName() != null && child.getNodeName().equals("CcyNbr")) {
                        // Text such as "008" parses to 8, so the leading zeros are lost in the
                        // stored int. getInstanceFromNumericCode pads them back for its query.
                        numericCode = Integer.parseInt(child.getTextContent());
                    }
                }

                if (numericCode > 0) {
                    return new ISO4217Currency(cur, numericCode);
                }
            }
        } catch (Exception e) {

        }

        throw new IllegalArgumentException("Unknown country code");
    }

    public static ISO4217Currency getInstanceFromNumericCode(Integer numericCode) {
        // The Integer is unboxed here only after the null test, so a null argument gives the
        // "Invalid numeric code" exception and not a NullPointerException.
        if (numericCode == null || numericCode <= 0) {
            throw new IllegalArgumentException("Invalid numeric code");
        }

        try {
            Document currencyDoc = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder()
                    .parse(ISO4217Currency.class.getResourceAsStream("currencies-iso4217.xml"));

            XPath xpath = XPathFactory.newInstance().newXPath();
            // The XPath comparison is on exact text, so the number is padded to three digits: 8
            // becomes '008'.
            XPathExpression expr = xpath.compile("//CcyNtry[CcyNbr = '" + String.format("%03d", numericCode) + "'][1]");

            NodeList nodes = (NodeList) expr.evaluate(currencyDoc, XPathConstants.NODESET);
            if (nodes != null && nodes.getLength() > 0) {
                Node currencyNode = nodes.item(0);
                NodeList currencyInfo = currencyNode.getChildNodes();

                String currencyCode = null;
                for (int j = 0; j < currencyInfo.getLength(); j++) {
                    Node child = currencyInfo.item(j);
                    if (child.getNodeName() != null && child.getNodeName().equals("Ccy")) {
                        currencyCode = child.getTextContent();
                    }
                }

                if (currencyCode != null) {
                    // The returned object keeps the caller's number, not text parsed from the
                    // file.
                    return new ISO4217Currency(currencyCode, numericCode);
                }
            }
        } catch (Exception e) {

        }

        throw new IllegalArgumentException("Unknown numeric code");
    }

}
