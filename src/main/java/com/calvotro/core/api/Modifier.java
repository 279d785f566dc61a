/*
 * Describes a modifier by id, name, optional price and alternate name, plus request classes for
 * creating or updating a whole modifier and for changing a single field. Each request is built
 * through a static newInstance factory that either wraps a given Modifier or builds one from
 * separate values.
 */
package com.calvotro.core.api;

import com.calvotro.core.CoreBaseRequest;

public class Modifier {
  
  /** ID */
  public String id;

  /** Name */
  public String name;
  
  /** Price */
  public Long price;
  
  /** Alternate name */
  public String alternateName;

  public Modifier() {
  }
  
  public Modifier(String id, String name, Long price, String alternateName) {
    this.id = id;
    this.name = name;
    this.price = price;
    this.alternateName = alternateName;
  }
  
  /**
   * Leaves id null; UpdateRequest's field-based factory uses this form, so update payloads built
   * that way carry no id.
   */
  public Modifier(String name, Long price, String alternateName) {
    this.name = name;
    this.price = price;
    this.alternateName = alternateName;
  }
  
  public static class CreateRequest extends CoreBaseRequest {
    
    /** Modifier Object */
    public Modifier modifier;

    /**
     * The create factory takes an explicit id, unlike the update factory, which has no id
     * parameter.
     */
    public static CreateRequest newInstance(String id, String name, Long price, String alternateName) {
      CreateRequest request = new CreateRequest();
      request.modifier = new Modifier(id, name, price, alternateName);
      return request;
    }
    
    public static CreateRequest newInstance(Modifier modifier) {
      CreateRequest request = new CreateRequest();
      request.modifier = modifier;
      return request;
    }
  }

  public static class UpdateRequest extends CoreBaseRequest {
    
    /** Modifier Object */
    public Modifier modifier;

    public static UpdateRequest newInstance(String name, Long price, String alternateName) {
      UpdateRequest request = new UpdateRequest();
      request.modifier = new Modifier(name, price, alternateName);
      return request;
    }
    
    public static UpdateRequest newInstance(Modifier modifier) {
      UpdateRequest request = new UpdateRequest();
      request.modifier = modifier;
      return request;
    }
  }

  public static class NameRequest extends CoreBaseRequest {

    /** Name */
    public String name;
    
    public static NameRequest newInstance(String name) {
      NameRequest request = new NameRequest();
      request.name = name;
      return request;
    }
  }

  public static class PriceRequest extends CoreBaseRequest {

    /** Price */
    public Long price;
    
    /**
     * Price stays a boxed Long throughout, so a null price passes through unchanged.
     */
    public static PriceRequest newInstance(Long price) {
      PriceRequest request = new PriceRequest();
      request.price = price;
      return request;
    }
  }

  public static class AlternateNameRequest extends CoreBaseRequest{
    /** Alternate Name */
    public String alternateName;
    
    public static AlternateNameRequest newInstance(String alternateName) {
      AlternateNameRequest request = new AlternateNameRequest();
      request.alternateName = alternateName;
      return request;
    }
  }
}
