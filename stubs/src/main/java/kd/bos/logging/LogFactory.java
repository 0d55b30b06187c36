// Stand-in for the host platform's logging: loggers that print to stderr.
package kd.bos.logging;

/**
 * Debug output is dropped and isDebugEnabled is always false, unlike the platform's configurable
 * loggers; other levels print to standard error.
 */
public class LogFactory {

    public static Log getLog(Class<?> type) {
        String name = type.getSimpleName();
        return new Log() {
            public void info(String msg, Object... args) {
                print("INFO", msg, args);
            }

            public void debug(String msg, Object... args) {
            }

            public void warn(String msg, Object... args) {
                print("WARN", msg, args);
            }

            public void warn(Throwable e) {
                print("WARN", String.valueOf(e));
            }

            public void error(String msg, Object... args) {
                print("ERROR", msg, args);
            }

            public boolean isDebugEnabled() {
                return false;
            }

            private void print(String level, String msg, Object... args) {
                StringBuilder sb = new StringBuilder(msg == null ? "null" : msg);
                for (Object arg : args) {
                    int at = sb.indexOf("{}");
                    if (at < 0) {
                        sb.append(' ').append(arg);
                    } else {
                        sb.replace(at, at + 2, String.valueOf(arg));
                    }
                }
                System.err.println(level + " " + name + ": " + sb);
            }
        };
    }
}
