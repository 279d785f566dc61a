/*
 * Describes a category by id, name, optional sort order and a list of item strings, and supplies
 * request classes that carry a whole category, just its items, or just a new name. Each request
 * type is built through static newInstance factories, which either wrap a given
 * CategoryDescription as is or construct one from separate field values.
 */
package com.calvotro.core.api;

import com.calvotro.core.CoreBaseRequest;

import java.util.ArrayList;
import java.util.List;

public class CategoryDescription {
  
  public String id;
  
  /** Name */
  public String name;

  public Integer sortOrder;

  public List<String> items;

  public CategoryDescription() {}

  public CategoryDescription(String id, String name, Integer sortOrder, List<String> items) {

    this.id = id;
    this.name = name;
    this.sortOrder = sortOrder;
    this.items = items;
  }
  public static class CreateRequest extends CoreBaseRequest {
    
    /** Category Object */
    public CategoryDescription category;

    public static CreateRequest newInstance(String id, String name) {
      CreateRequest request = new CreateRequest();
      // Creation leaves sortOrder null and starts with an empty, mutable item list rather than
      // null, so callers can add to request.category.items straight away.
      request.category = new CategoryDescription(id, name, null, new ArrayList<String>());
      return request;
    }
    
    public static CreateRequest newInstance(CategoryDescription category) {
      CreateRequest request = new CreateRequest();
      request.category = category;
      return request;
    }
  }

  public static class UpdateRequest extends CoreBaseRequest {
    
    /** Category Object */
    public CategoryDescription category;

    /**
     * Unlike the create factory, every field including sortOrder and items is passed through as
     * given, so a null items list stays null.
     */
    public static UpdateRequest newInstance(String id, String name, Integer sortOrder, List<String> items) {
      UpdateRequest request = new UpdateRequest();
      request.category = new CategoryDescription(id, name, sortOrder, items);
      return request;
    }
    
    public static UpdateRequest newInstance(CategoryDescription category) {
      UpdateRequest request = new UpdateRequest();
      request.category = category;
      return request;
    }
  }

  public static class UpdateItemsRequest extends CoreBaseRequest{
    
    /** items to update*/
    public List<String> items;
    
    public static UpdateItemsRequest newInstance(List<String> items) {
      UpdateItemsRequest request = new UpdateItemsRequest();
      request.items = items;
      return request;
    }
  }

  public static class NameRequest extends CoreBaseRequest {

    /** Name to update Category */
    public String name;
    
    public static NameRequest newInstance(String name) {
      NameRequest request = new NameRequest();
      request.name = name;
      return request;
    }
  }
  
}
