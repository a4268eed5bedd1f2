package net.tallabex.apps.loger;

public class Log {

    public Log() {
    }

    /**
     * Accepts a message and discards it, so calls to it produce no output.
     */
    public static void log(String msg){
        // debug output is disabled
    }
}
