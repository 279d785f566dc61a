/*
 * Builds a toString from every field declared on the subject's class and all its superclasses.
 * Each field is read by reflection and its name and value are passed to addField, then the
 * helper's toString() is returned.
 */
package com.calvotro.taskqueue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public final class ReflectiveToString extends ToStringHelper {
  /**
   * Skips synthetic outer-instance fields such as this$0, and serialVersionUID; a name like this$
   * with no digits does not match and is kept.
   */
  private static final Pattern[] IGNORED_FIELD_PATTERNS = {
      Pattern.compile("^this\\$\\d+$"),
      Pattern.compile("^serialVersionUID$"),
  };

  public ReflectiveToString(Object subject) {
    super(subject);
  }

  @Override
  public final String toString() {
    // A HashSet has no fixed iteration order, so field order in the output can vary. Same-named
    // fields in a superclass and a subclass are distinct Field objects, and both appear.
    Set<java.lang.reflect.Field> fields = new HashSet<java.lang.reflect.Field>();
    Class<?> klass = this.subject.getClass();
    Class<?> superClass = klass.getSuperclass();
    if (superClass != null) {
      collectFields(superClass, fields);
    }
    fields.addAll(Arrays.asList(klass.getDeclaredFields()));

    for (java.lang.reflect.Field f : fields) {
      String name = f.getName();
      boolean ignored = false;
      for (Pattern pattern : IGNORED_FIELD_PATTERNS) {
        if (pattern.matcher(name).matches()) {
          ignored = true;
          break;
        }
      }
      if (ignored) {
        continue;
      }
      f.setAccessible(true);
      try {
        // Access errors are swallowed, so such a field is simply left out rather than failing the
        // whole string.
        addField(name, f.get(this.subject));
      } catch (IllegalArgumentException ignore) {
      } catch (IllegalAccessException ignore) {
      }
    }

    return super.toString();
  }

  private static void collectFields(Class<?> klass, Set<java.lang.reflect.Field> fields) {
    Class<?> superClass = klass.getSuperclass();
    if (superClass != null) {
      collectFields(superClass, fields);
    }
    fields.addAll(Arrays.asList(klass.getDeclaredFields()));
  }
}
