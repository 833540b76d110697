/*
 * Thin wrapper that forwards the user ID, custom keys, logs and exceptions to static methods on
 * the imported a_2. It also turns JavaScript error text into a Throwable before passing it on.
 */
package game.puzzlestar.popstar.service;

import com.crashlytics.android.a_2;

import java.util.ArrayList;
import java.util.List;

public class CrashlyticsService extends SdkClass {
    public void setUserId(String _id) { 
        a_2.b(_id); 
    }

    public void setBool(String _key, boolean _value) {
        a_2.a(_key, _value);
    }

    public void setFloat(String _key, float _value) {
        a_2.a(_key, _value);
    }

    public void setInt(String _key, int _value) {
        a_2.a(_key, _value);
    }

    public void setString(String _key, String _value) {
        a_2.a(_key, _value);
    }

    public void reportException(Exception _ex) {
        a_2.a(_ex);
    }

    public void reportJSException(String _location, String _msg, String _stackTrace) {
        List<StackTraceElement> stackTraceElements = new ArrayList<>();
        // For example, "at f\nat g" gives two frames. An empty string gives one frame with an
        // empty file name, and a null _stackTrace throws here.
        for (String item : _stackTrace.split("\n")) {
            stackTraceElements.add(new StackTraceElement("javascript", "null", item, 0));
        }

        // The location and message go into the Throwable text, since the frames carry only the raw
        // stack lines.
        Throwable exception = new Throwable("javascript error  location:" + _location + " message:" + _msg);
        exception.setStackTrace(stackTraceElements.toArray(new StackTraceElement[stackTraceElements.size()]));
        a_2.a(exception);
    }

    public void reportLog(String _msg) {
        a_2.a(_msg);
    }    

    public void testCrash() {
        a_2.s().q();
    }

}
