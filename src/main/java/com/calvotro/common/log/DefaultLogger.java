/*
 * Writes log messages to android.util.Log. For each call it formats the message, lowers network
 * errors to INFO, and finds the first stack frame outside the logger to build a
 * "method(file:line)[thread]" prefix. It picks a tag from the source object's class and splits
 * long output into several entries. Each public method calls log one Android level above its name:
 * logVerbose at DEBUG, logDebug at INFO, logInfo at WARN and logWarning at ERROR. Class names and
 * per-object class lookups are cached in shared structures, each guarded by its own monitor. If
 * any step throws, a single ERROR line under the tag "ALog" describes the failed call instead.
 */
package com.calvotro.common.log;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.calvotro.common.util.LogDelegate;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.net.ssl.SSLException;

public final class DefaultLogger implements LogDelegate {
  /**
   * Types are matched with isInstance, so subclasses count too: SSLHandshakeException through
   * SSLException, or SocketTimeoutException through InterruptedIOException.
   */
  final Set<Class<? extends Throwable>> networkExceptions = new HashSet<Class<? extends Throwable>>() {{
    add(SSLException.class);
    add(UnknownHostException.class);
    add(InterruptedIOException.class);
    add(SocketException.class);
  }};

  /**
   * Holds the same types as networkExceptions; isLoggable iterates it while holding its monitor.
   */
  private final Set<Class<? extends Throwable>> ignoredExceptions = new HashSet<Class<? extends Throwable>>() {{
    addAll(networkExceptions);
  }};

  /**
   * Caches simple names for up to 1000 classes, and LruCache evicts the least recently used beyond
   * that.
   */
  private final LruCache<Class<?>, String> classNameCache = new LruCache<Class<?>, String>(1000);

  /**
   * Weak keys let source objects be garbage collected; keys are compared with equals, so equal
   * objects share one entry.
   */
  private final Map<Object, Class<?>> classByObject = new WeakHashMap<Object, Class<?>>();

  public DefaultLogger() {
  }

  /**
   * Names of this class and its superclasses below Object, used to skip the logger's own stack
   * frames; for this final class that is the single name DefaultLogger.
   */
  private List<String> classHierarchyNames() {
    List<String> result = new ArrayList<String>();
    Class<?> clazz = getClass();
    while (clazz != Object.class) {
      result.add(clazz.getName());
      clazz = clazz.getSuperclass();
    }
    return result;
  }

  /**
   * A null array gives null, and null elements become "null".
   */
  private static List<String> toStrings(Object... objects) {
    if (objects == null)
      return null;

    List<String> result = new ArrayList<String>();
    for (Object object : objects) {
      result.add(object != null ? object.toString() : "null");
    }
    return result;
  }

  /**
   * Checks t, then each cause in turn; a null t gives false.
   */
  private static boolean causedBy(Throwable t, Class<? extends Throwable> c) {
    for (; t != null; t = t.getCause()) {
      if (c.isInstance(t)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean isLoggable(Throwable e) {
    synchronized (ignoredExceptions) {
      for (Class<? extends Throwable> type : ignoredExceptions) {
        boolean ignored = e == null ? false : type.isInstance(e) || causedBy(e.getCause(), type);
        if (ignored) {
          return true;
        }
      }
    }
    return false;
  }

  private void log(int level, Object obj, Throwable e, String format, Object... args) {
    boolean isLogSuccess = false;
    String classTag;
    Exception exception = null;
    try {
      // Null arguments become "null" and Intents become their expanded text before formatting;
      // this rewrites the caller's args array itself.
      if (args != null) {
        for (int i = 0; i < args.length; i++) {
          Object arg = args[i];
          if (arg == null) {
            args[i] = "null";
          } else if (arg instanceof Intent) {
            args[i] = CommonLog.intentToString((Intent)arg);
          }
        }
      }

      // Locale.ROOT keeps number formatting independent of the device locale; a format that does
      // not match its arguments throws and leads to the fallback line.
      String msg = format == null ? "null" : String.format(Locale.ROOT, format, args);
      /*
       * level values:
       * ASSERT = 7;
       * DEBUG = 3;
       * INFO = 4;
       * WARN = 5;
       * ERROR = 6;
       * VERBOSE = 2;
       */

      // network errors are logged at INFO level at most
      if (level > Log.INFO && e != null) {
        if (isLoggable(e)) {
          // For example, logWarning with a SocketException wrapped in a RuntimeException is
          // written at INFO instead of ERROR.
          level = Log.INFO;
        }
      }

      // stack[0] is this log method, so the search starts at 1 and takes the first frame belonging
      // to neither this logger nor CommonLog, that is, the code that asked to log.
      StackTraceElement[] stack = new Exception().fillInStackTrace().getStackTrace();
      List<String> classNames = classHierarchyNames();

      StackTraceElement element = null;
      for (int i=1; i < stack.length; i++)
        if (!classNames.contains(stack[i].getClassName())
            && !CommonLog.class.getName().equals(stack[i].getClassName())) {
          element = stack[i];
          break;
        }

      // Without such a frame the prefix reads "unknown(unknown:-1)".
      String method = element == null ? "unknown" : element.getMethodName();
      String fileName = element == null ? "unknown" : element.getFileName();
      int line = element == null ? -1 : element.getLineNumber();

      String threadInfo = "[" + Thread.currentThread().getName() + "]";
      String methodInfo = method + "(" + fileName + ":" + line + ")" + threadInfo;
      String tag = "null";
      if (obj != null) {
        if (obj instanceof String) {
          // A String source becomes the tag directly, after a WARN under "ALog" reporting the
          // misuse.
          Log.println(Log.WARN, "ALog", String.format(Locale.ROOT, "Incorrect use of String value: \"%s\" as object argument", obj));
          tag = (String)obj;
        } else {
          classTag = getClassTag(classOf(obj));
          // Null only when classOf found no class.
          if (classTag == null) {
            // cannot obtain class tag, let's try to use fileName
            tag = element == null ? "unknown" : element.getFileName();
            String sep = System.getProperty("file.separator");
            // The tag is cut before the last occurrence of the system file separator, or "." when
            // that property is unset, and only if it occurs after the first character.
            int ix = tag.lastIndexOf(sep == null ? "." : sep);
            if (ix > 0)
              tag = tag.substring(0, ix);
          } else {
            tag = classTag;
          }
        }
      }
      String err = e != null ? Log.getStackTraceString(e) : null;
      List<String> arguments = null;
      if (level > Log.INFO)
        arguments = toStrings(args);
      // The stack trace follows the message on a new line.
      String logEntry = err != null ? (msg + "\n" + err) : msg;
      String prefix = methodInfo + ": ";
      // every part carries the prefix, so the parts are shortened by its length
      List<String> splits = splitMessage(logEntry, 4000 - prefix.length());

      for (String part : splits) {
        // Each part becomes its own entry with the same tag, level and prefix.
        Log.println(level, tag, prefix + part);
      }
      isLogSuccess = true;
    } catch (Exception ex) {
      exception = ex;
    }

    if (!isLogSuccess) {
      // using the last worst chance level
      Log.println(Log.ERROR, "ALog", String.format(Locale.ROOT,"Log failed, level: %d, object: %s, throwable: %s, message: %s, args: %s, cause: %s",
          level, obj, e, format, Arrays.toString(args), exception));
    }
  }

  /**
   * Returns the message whole when its char count fits. Otherwise it encodes UTF-8 into a maxBytes
   * buffer, and each overflow ends a part after the last fully encoded character, so every part is
   * at most maxBytes bytes. With maxBytes 3970, 10000 ASCII chars give parts of 3970, 3970 and
   * 2060.
   */
  private static List<String> splitMessage(String message, int maxBytes) {
    CharBuffer input = CharBuffer.wrap(message);
    if (input.length() <= maxBytes) {
      return Collections.singletonList(message);
    }

    Charset cs = Charset.forName("UTF-8");
    CharsetEncoder encoder = cs.newEncoder();
    ByteBuffer result = ByteBuffer.allocate(maxBytes);
    List<String> r = new ArrayList<String>();
    int start = 0;
    while (true) {
      CoderResult cr = encoder.encode(input, result, true);
      // end counts the chars consumed so far, because the input's remaining length shrinks as the
      // encoder reads it.
      int end = message.length() - input.length();
      r.add(message.substring(start, end));
      result.rewind();
      // Stops once input is used up or after 10 parts, so anything beyond 10 parts is dropped.
      if (!cr.isOverflow() || r.size() >= 10) {
        break;
      }
      start = end;
    }
    return r;
  }

  /**
   * An empty simple name is returned but not cached, so it is recomputed on every call.
   */
  private String getClassTag(Class claz) {
    if (claz == null)
      return null;

    String classTag;
    // The lock covers only cache access; two threads may both compute the same name, and the later
    // put stores an equal value.
    synchronized (classNameCache) {
      classTag = classNameCache.get(claz);
    }

    if (classTag == null) {
      classTag = claz.getSimpleName();

      if (!TextUtils.isEmpty(classTag)) {
        // cache not empty classTag only
        synchronized (classNameCache) {
          classNameCache.put(claz, classTag);
        }
      }
    }
    return classTag;
  }

  private Class<?> classOf(Object obj) {
    // A Class passed as the source is used as is, with no caching or anonymous-class resolution.
    if (obj instanceof Class)
      return (Class<?>)obj;

    Class claz;

    synchronized (classByObject) {
      claz = classByObject.get(obj);
      if (claz != null) {
        return claz;
      }
      claz = obj.getClass();

      // anonymous classes are replaced by their enclosing class
      try {
        // For example, an anonymous Runnable declared inside Foo resolves to Foo; nested anonymous
        // classes climb until a named class is reached.
        while (claz != null && claz.isAnonymousClass()) {
          claz = claz.getEnclosingClass();
        }
      } catch (IncompatibleClassChangeError e) {
        // no class found, the caller falls back to the file name
        claz = null;
      }
      if (claz != null) {
        // A null result is not cached, so the lookup is repeated for that object next time.
        classByObject.put(obj, claz);
      }
    }
    return claz;
  }

  @Override
  public final void logVerbose(Object obj, Throwable e, String format, Object... args) {
    log(Log.DEBUG, obj, e, format, args);
  }

  @Override
  public final void logVerbose(Object obj, String format, Object... args) {
    log(Log.DEBUG, obj, null, format, args);
  }

  @Override
  public final void logDebug(Object obj, Throwable e, String format, Object... args) {
    log(Log.INFO, obj, e, format, args);
  }

  @Override
  public final void logDebug(Object obj, String format, Object... args) {
    log(Log.INFO, obj, null, format, args);
  }

  @Override
  public final void logInfo(Object obj, Throwable e, String format, Object... args) {
    log(Log.WARN, obj, e, format, args);
  }

  @Override
  public final void logInfo(Object obj, String format, Object... args) {
    log(Log.WARN, obj, null, format, args);
  }

  @Override
  public final void logWarning(Object obj, Throwable e, String format, Object... args) {
    log(Log.ERROR, obj, e, format, args);
  }

  @Override
  public final void logWarning(Object obj, String format, Object... args) {
    log(Log.ERROR, obj, null, format, args);
  }

}
