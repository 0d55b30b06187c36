// Stand-in for the host platform's logging: the logger interface.
package kd.bos.logging;

public interface Log {

    void info(String msg, Object... args);

    void debug(String msg, Object... args);

    void warn(String msg, Object... args);

    void warn(Throwable e);

    void error(String msg, Object... args);

    boolean isDebugEnabled();
}
