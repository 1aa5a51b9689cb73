/*
 * Calls a public no-argument method, found by name on the argument's runtime class, and returns
 * its result as a String.
 */
package com.crystal.psp.cc.clean.storage.util;

import com.crystal.psp.cc.clean.app.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveStringReader {

    public static String readString(Object arg) {

        // Any failure, including a null argument or a non-String result, is printed and leaves
        // this empty string; a method that returns null yields null.
        String result = "";

        try {
            Class<?> valueCls = arg.getClass();
            Method method = valueCls.getMethod(StringDecoder.decode(""));
            result = (String) method.invoke(arg);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
