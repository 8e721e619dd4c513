/*
 * Turns an exception into text.
 */
package com.talvonex.hry.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常的完整堆栈文字
 */
public class TryCatchExceptionString {

    public static String getException(Exception e) {
        StringWriter writer = new StringWriter();
        // printStackTrace includes the cause chain, so the string holds the full nested trace.
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
