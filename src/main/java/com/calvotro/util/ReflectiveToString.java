/*
 * Fills the inherited field builder through reflection. toString gathers the declared fields of
 * the target's class and of every superclass into one set, drops fields whose names match the
 * ignore patterns, and passes each readable value to addField. It then lets the parent class
 * format the result. Because the fields sit in a HashSet, their order in the output is not fixed.
 */
package com.calvotro.util;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Formats the specified object as "ClassName{name=value, name=value}" (attempts to access
 * the object's fields via reflection).
 */
public final class ReflectiveToString extends ObjectToStringBuilder {

  /**
   * The first pattern matches the hidden enclosing-instance reference of an inner class, such as
   * this$0. The second drops serialVersionUID, and other static fields are still listed.
   */
  private static final Pattern[] ignoredFieldPatterns = {
      Pattern.compile("^this\\$\\d+$"),
      Pattern.compile("^serialVersionUID$")
  };

  public ReflectiveToString(Object object) {
    super(object);
  }

  @Override
  public final String toString() {

    /*
     * java.lang.Class.getDeclaredFields() does not include inherited fields.
     */
    Set<Field> fields = new HashSet<Field>();
    Class<? extends Object> type = target.getClass();
    Class<? extends Object> parentType = type.getSuperclass();
    if (parentType != null) {
      // getDeclaredFields covers one class only, so walking up the superclass chain is what brings
      // inherited fields into the output.
      collectFields(parentType, fields);  // Include fields defined by superclasses
    }
    fields.addAll(Arrays.asList(type.getDeclaredFields()));

    for (Field field : fields) {
      String fieldName = field.getName();

      boolean ignored = false;
      for (Pattern pattern : ignoredFieldPatterns) {
        if (pattern.matcher(fieldName).matches()) {
          ignored = true;
          break;
        }
      }
      if (ignored) {
        continue;
      }

      // setAccessible lets private fields be read. A field whose value cannot be read is skipped,
      // so the rest of the string is still produced.
      field.setAccessible(true);
      try {
        addField(fieldName, field.get(target));
      } catch (IllegalArgumentException e) {
        // Ignore
      } catch (IllegalAccessException e) {
        // Ignore
      }
    }
    return super.toString();
  }

  /**
   * Recurses until getSuperclass returns null, adding the declared fields of each class on the way
   * back down.
   */
  private static void collectFields(Class<? extends Object> type, Set<Field> fields) {
    Class<? extends Object> parentType = type.getSuperclass();
    if (parentType != null) {
      collectFields(parentType, fields);
    }
    fields.addAll(Arrays.asList(type.getDeclaredFields()));
  }
}
