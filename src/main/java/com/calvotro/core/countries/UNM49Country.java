/*
 * Looks up countries in the countries-unm49.xml resource in both directions: a code string to its
 * numeric code, or a numeric code to its code string. Each lookup parses the whole file again
 * through loadNodes. It then runs an XPath query for the first Country element whose child matches
 * the input and scans that element's children for the other value. Instances come only from these
 * lookups and hold two final strings.
 */
package com.calvotro.core.countries;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UNM49Country {
  private final String countryCode;
  private final String numericCode;

  private UNM49Country(String countryCode, String numericCode) {
    this.countryCode = countryCode;
    this.numericCode = numericCode;
  }

  public String getCountryCode() {
    return countryCode;
  }

  public String getNumericCode() {
    return numericCode;
  }

  /**
   * The input must be exactly three characters, so a two-letter value such as "GB" is rejected
   * before the file is read. A miss and a read or query failure both end in the same "Unknown
   * country code" exception below.
   */
  public static UNM49Country getInstance(String cur) {
    // A quote would break out of the XPath string literal
    if (cur == null || cur.length() != 3 || cur.indexOf('\'') >= 0) {
      throw new IllegalArgumentException("Invalid country code");
    }

    try {
      NodeList nodes = loadNodes("/Countries/Country[CountryCode = '" + cur + "'][1]");

      if (nodes != null && nodes.getLength() > 0) {
        Node countryNode = nodes.item(0);
        NodeList countryInfo = countryNode.getChildNodes();

        String numericCode = null;
        // The loop does not stop at the first match, so if an element has several NumericCode
        // children the last one wins.
        for (int j = 0; j < countryInfo.getLength(); j++) {
          Node child = countryInfo.item(j);
          if (child.getNodeName() != null && child.getNodeName().equals("NumericCode")) {
            numericCode = child.getTextContent();
          }
        }

        if (numericCode != null) {
          return new UNM49Country(cur, numericCode);
        }
      }
    } catch (Exception e) {

    }

    throw new IllegalArgumentException("Unknown country code");
  }

  /**
   * Unlike getInstance, a failure while reading or querying the file is rethrown with its cause
   * attached. Only a real miss gives the "Unknown numeric country code" message.
   */
  public static UNM49Country getCountryByNumericCode(String numericCode)
  {
    // A quote would break out of the XPath string literal
    if (numericCode.length() != 3 || numericCode.indexOf('\'') >= 0) {
      throw new IllegalArgumentException("Invalid numeric country code: " + numericCode);
    }
    try {
      NodeList nodes = loadNodes("/Countries/Country[NumericCode = '" + numericCode + "'][1]");

      if (nodes != null && nodes.getLength() > 0) {
        Node countryNode = nodes.item(0);
        NodeList countryInfo = countryNode.getChildNodes();

        String countryCode = null;
        for (int j = 0; j < countryInfo.getLength(); j++) {
          Node child = countryInfo.item(j);
          if (child.getNodeName() != null && child.getNodeName().equals("CountryCode")) {
            countryCode = child.getTextContent();
          }
        }

        if (countryCode != null) {
          return new UNM49Country(countryCode, numericCode);
        }
      }
    }
    catch (Exception ex)
    {
      throw new IllegalArgumentException("Could not fetch country by given country code " + numericCode + " from file", ex);
    }
    throw new IllegalArgumentException("Unknown numeric country code: " + numericCode);
  }

  /**
   * Opens the resource relative to this class's package, parses it into a DOM Document and
   * evaluates the compiled expression as a node set. The [1] predicate in the callers keeps the
   * result to at most one node.
   */
  private static NodeList loadNodes(String xpathExpression) throws ParserConfigurationException, IOException, SAXException, XPathExpressionException
  {
    Document currencyDoc = DocumentBuilderFactory.newInstance()
      .newDocumentBuilder()
      .parse(UNM49Country.class.getResourceAsStream("countries-unm49.xml"));

    XPath xpath = XPathFactory.newInstance().newXPath();
    XPathExpression expr = xpath.compile(xpathExpression);

    return (NodeList) expr.evaluate(currencyDoc, XPathConstants.NODESET);
  }

}
